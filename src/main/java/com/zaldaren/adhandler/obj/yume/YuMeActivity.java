/*
 * Hosts full-screen playback of a YuMe preroll ad. On create it registers itself with the shared
 * YuMeAppInterfaceImpl as the play view, which lets the wrapper finish it on SDK end and error
 * events. It then builds a frame with a VideoView and a disabled MediaController, hands them to
 * the SDK and starts the ad. On stop it stops the ad, and on destroy it unregisters itself.
 */
package com.zaldaren.adhandler.obj.yume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.VideoView;

public class YuMeActivity extends Activity {
	private YuMeAppInterfaceImpl yuMeAppInterfaceImpl;
	private FrameLayout frameLayout;
	private VideoView videoView;
	private MediaController mediaController;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateYuMeActivity(savedInstanceState);
    }

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	protected void onCreateYuMeActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yuMeAppInterfaceImpl = YuMeAppInterfaceImpl.getYuMeAppInterfaceImpl();
		yuMeAppInterfaceImpl.setPlayView(this);
		
		frameLayout = new FrameLayout(this);
		LayoutParams frameLayoutParams 
							= new LayoutParams(
									LayoutParams.MATCH_PARENT, 
									LayoutParams.MATCH_PARENT, 
									Gravity.CENTER);
		frameLayout.setLayoutParams(frameLayoutParams);
		
		setContentView(frameLayout);
		
		videoView = new VideoView(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		android.view.ViewGroup.LayoutParams videoViewLayoutParams;
		
		// The video is always sized as landscape with the larger side as width: a 480 by 800
		// portrait screen gives 800 by 480.
		if(dm.widthPixels > dm.heightPixels) {
			videoViewLayoutParams = new android.view.ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
		} else {
			videoViewLayoutParams = new android.view.ViewGroup.LayoutParams(dm.heightPixels, dm.widthPixels);
		}
		
		videoView.setLayoutParams(videoViewLayoutParams);
		
		frameLayout.addView(videoView);
		
		mediaController = new MediaController(this);
		mediaController.setEnabled(false);
		mediaController.setAnchorView(videoView);
		
		// If showing the ad throws, the wrapper finishes this activity, since it is the registered
		// play view.
		yuMeAppInterfaceImpl.sdkSetParentView(frameLayout, videoView, mediaController);
		
		yuMeAppInterfaceImpl.sdkShowAd();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the play view only if it still points to this activity, so a newer YuMeActivity
		// that registered meanwhile is kept.
		if (yuMeAppInterfaceImpl.getActivityContext() == this) {
			yuMeAppInterfaceImpl.setPlayView(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		onStopYuMeActivity();
    }

	protected void onStopYuMeActivity() {
		// The ad is stopped before the framework's own stop handling runs.
		yuMeAppInterfaceImpl.sdkStopAd();
		super.onStop();
	}
}
