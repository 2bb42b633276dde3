/*
 * Builds a MobRequest banner and hands it straight to the layout without waiting for a network
 * callback. handle sets the publisher id, makes a full-width view 90 pixels high and calls
 * onReceiveAd itself. onFailedToReceiveAd calls rollover when invoked, and the interstitial
 * methods are empty.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sdk.mobgold.MobManager;
import com.android.sdk.mobgold.MobRequest;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class MobgoldAdapter extends AdHandlerAdapter {
	/**
	 * Holds the banner built by the latest handle call; it is replaced on each call.
	 */
	private MobRequest banner;

	public MobgoldAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public MobgoldAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	@Override
	public void handle() {
		// The publisher id is set globally on MobManager before the layout checks, so it is set
		// even when handle returns early.
		MobManager.setPubId(network.param1);
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout == null) {
			return;
		}
		Activity activity = adHandlerLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		banner = new MobRequest(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 90);
		banner.setLayoutParams(params);
		banner.setVisibility(View.VISIBLE);
		this.onReceiveAd(banner);
	}

	public void onFailedToReceiveAd(MobRequest banner) {
		Log.d("main", "MobGold failure");

		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			adHandlerLayout.rollover();
		}
	}

	/**
	 * Rollover is reset through the global AdHandlerData.admanager and the banner is posted to the
	 * layout's handler; if the layout is gone, the banner is dropped.
	 */
	public void onReceiveAd(MobRequest banner) {
		Log.d("main", "MobGold success ");

		banner.setVisibility(View.VISIBLE);

		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			AdHandlerData.admanager.resetRollover();
			AdHandlerLayout.ViewAdRunnable viewAdRunnable = new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, banner);
			adHandlerLayout.handler.post(viewAdRunnable);
			adHandlerLayout.showThreadedDelayed();
		}
	}

	@Override
	public void prepareInterstitialAd() {
	}

	@Override
	public void showInterstitialAd() {
	}
}
