/*
 * Shows a Zaldaren banner inside an AdHandlerLayout and reports the outcome to that layout. handle
 * builds an AdLayout from banner sizes, colors and user targeting data, then registers this
 * adapter as its listener. The callbacks either roll the layout over to the next network or
 * display the banner; the interstitial methods do nothing.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldaren.ad.AdLayout;
import com.zaldaren.ad.AdListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class ZaldarenAdapter extends AdHandlerAdapter implements AdListener {
	private AdLayout zaldarenAd;
	
	public ZaldarenAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}
	
	public ZaldarenAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	@Override
	public void handle() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		// The layout and activity are held weakly; if either is gone, handle returns without
		// building an ad or rolling over.
		if(adHandlerLayout == null) { return; }
		Activity activity = adHandlerLayout.activityReference.get();
		if(activity == null) { return; }
		
		try {
			int width = AdHandlerData.getBannerWidth(activity);
			int height = AdHandlerData.getBannerHeight(activity);
			int backgroundColor = AdHandlerData.getBackgroundColor();
			int textColor = AdHandlerData.getTextColor();
			// The network's order field, its count among earlier entries with the same id, goes
			// into the ad request.
			int order = network.order;
			int age = AdHandlerData.admanager.getAge();
			String appId = AdHandlerData.admanager.getName();
			String gender = AdHandlerData.admanager.getGender().getGenderString();
			boolean isLocationOn = network.location;
			boolean isTestMode = adHandlerLayout.adManager.getExtra().testMode;
			
			zaldarenAd = new AdLayout(
					activity,
					appId,
					"0",
					width,
					height,
					backgroundColor,
					textColor,
					order,
					age,
					gender,
					isLocationOn,
					isTestMode
			);
	        
			zaldarenAd.setLayoutParams(new RelativeLayout.LayoutParams(width + 1, height + 1));
		} catch(IllegalArgumentException e) {
			adHandlerLayout.rollover();
			return;
		}
        Log.d("main", "ZALDAREN SHOW");
        zaldarenAd.setAdListener(this);
	}

	@Override
	public void prepareInterstitialAd() {
		
	}

	@Override
	public void showInterstitialAd() {
		
	}

	@Override
	public void onFailedToReceiveAd(AdLayout adLayout) {
        Log.d("main", "ZALDAREN failure");
        // The listener is cleared first so no further callback from this banner reaches the
        // adapter, then the layout rolls over if it still exists.
        zaldarenAd.setAdListener(null);
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if(adHandlerLayout != null) {
			adHandlerLayout.rollover();
		}
	}

	@Override
	public void onReceivedAd(AdLayout adLayout) {
        Log.d("main", "ZALDAREN success");
		zaldarenAd.setAdListener(null);
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if(adHandlerLayout != null) {
			adLayout.setVisibility(View.VISIBLE);
			// The rollover count is reset, the banner is posted to the layout's handler to be
			// placed, and the next refresh is scheduled.
			adHandlerLayout.adManager.resetRollover();
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adLayout));
			adHandlerLayout.showThreadedDelayed();
		}
	}

}
