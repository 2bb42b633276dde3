// Stand-in for the Transpera video ad SDK (no usable artifact): a download answers the listener on the main
// looper with 1 (ad available) or 204 (no ad: the app id starts with "noad"); showing plays nothing.
package com.transpera.sdk.android.videoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TransperaAd {
	private static ContextualInfo info;

	public interface Listener {
		void onAdDownloaded(int result);
	}

	public enum Placement {
		Default
	}

	public static void Initialize(Activity activity, ContextualInfo contextualInfo) {
		info = contextualInfo;
	}

	public static void UpdateUserInfo(UserInfo userInfo) {
	}

	public static void DownloadAd(Activity activity, final Listener listener, Placement placement) {
		final boolean noAd = info == null || info.appId == null || info.appId.startsWith("noad");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdDownloaded(noAd ? 204 : 1);
			}
		});
	}

	public static void RegisterAvailableImpression(Activity activity) {
	}

	public static void ShowAd(Activity activity, int requestCode) {
		Log.i("TransperaAd", "video ad shown");
	}
}
