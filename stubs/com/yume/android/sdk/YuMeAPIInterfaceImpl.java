// Stand-in for the YuMe video ad SDK (no usable artifact): events go to the app interface on the main looper.
// An ad is ready unless the query-string parameters start with "noad"; showing it plays nothing and completes.
package com.yume.android.sdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class YuMeAPIInterfaceImpl implements YuMeAPIInterface {
	private final Handler main = new Handler(Looper.getMainLooper());
	private YuMeAdParams params;
	private YuMeAppInterface app;
	private boolean ready;

	public void YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface app) throws YuMeException {
		if (params == null || app == null) {
			throw new YuMeException("not initialized");
		}
		this.params = params;
		this.app = app;
	}

	public void YuMeSDK_DeInit() throws YuMeException {
		app = null;
	}

	public void YuMeSDK_InitAd(YuMeAdBlockType blockType) throws YuMeException {
		check();
		ready = params.qsParams == null || !params.qsParams.startsWith("noad");
		send(blockType, ready ? YuMeAdEvent.YUME_ADEVENT_ADREADY : YuMeAdEvent.YUME_ADEVENT_ADNOTREADY);
	}

	public void YuMeSDK_SetParentView(FrameLayout container, VideoView video, MediaController control)
			throws YuMeException {
		check();
	}

	public void YuMeSDK_ShowAd(YuMeAdBlockType blockType) throws YuMeException {
		check();
		if (!ready) {
			send(blockType, YuMeAdEvent.YUME_ADEVENT_ADABSENT);
			return;
		}
		ready = false;
		send(blockType, YuMeAdEvent.YUME_ADEVENT_ADPRESENT);
		send(blockType, YuMeAdEvent.YUME_ADEVENT_ADPLAYING);
		send(blockType, YuMeAdEvent.YUME_ADEVENT_ADCOMPLETED);
	}

	public void YuMeSDK_StopAd() throws YuMeException {
		check();
	}

	private void check() throws YuMeException {
		if (app == null) {
			throw new YuMeException("not initialized");
		}
	}

	private void send(final YuMeAdBlockType blockType, final YuMeAdEvent event) {
		final YuMeAppInterface target = app;
		main.post(new Runnable() {
			public void run() {
				target.YuMeSDK_EventListener(blockType, event, null);
			}
		});
	}
}
