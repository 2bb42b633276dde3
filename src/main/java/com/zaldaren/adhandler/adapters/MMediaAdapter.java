/*
 * Adapts MMAdView to the shared adapter contract for both a banner and an interstitial. For the
 * banner, handle builds a 320 by 50 view, adds it to the layout, attaches bannerMMAdListener and
 * calls callForAd. That listener then either resets rollover and posts a ViewAdRunnable to the
 * layout's handler, or calls rollover. For the interstitial, prepareInterstitialAd builds
 * interAdView once and either reports it ready at once or calls fetch, whose caching callback
 * sends INTER_AD_RECEIVED or INTER_AD_FAILED to the handler.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ad.utils.LocationUtil;

import java.util.Hashtable;

public class MMediaAdapter extends AdHandlerAdapter {
	/**
	 * Banner callbacks: only MMAdFailed and MMAdReturned act, and each acts only for a view
	 * carrying the id 1897808289 that handle assigns.
	 */
	private MMAdView.MMAdListener bannerMMAdListener = new MMAdView.MMAdListener() {
		public void MMAdCachingCompleted(MMAdView adView, boolean success) {
		}

		public void MMAdClickedToNewBrowser(MMAdView adView) {

		}

		public void MMAdClickedToOverlay(MMAdView adView) {

		}

		@Override
		public void MMAdFailed(MMAdView adView) {
			Log.i("main", "Millennial Ad View Failed, adViewId = " + adView.getId());

			if (adView.getId() == 1897808289) {
				// The listener is cleared before rollover so a later callback from this same view
				// cannot trigger a second rollover.
				adView.setListener(null);
				AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
				if (adHandlerLayout != null) {
					adHandlerLayout.rollover();
				}
			}
		}

		public void MMAdOverlayLaunched(MMAdView adView) {

		}

		public void MMAdRequestIsCaching(MMAdView adView) {

		}

		public void MMAdReturned(MMAdView adView) {
			Log.i("main", "Millennial Ad View Failed, adViewId = " + adView.getId());

			if (adView.getId() == 1897808289) {
				// The listener is detached so a later callback from this view cannot post it
				// again, and the view is made visible before it is handed to the layout.
				adView.setListener(null);
				adView.setVisibility(View.VISIBLE);
				
				AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
				if (adHandlerLayout != null) {
					// Rollover is reset through the global AdHandlerData.admanager, and the view
					// is shown by posting ViewAdRunnable to the layout's handler rather than being
					// added here.
					AdHandlerData.admanager.resetRollover();
					AdHandlerLayout.ViewAdRunnable viewAdRunnable = new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView);
					adHandlerLayout.handler.post(viewAdRunnable);
					adHandlerLayout.showThreadedDelayed();
				}
			}
		}
	};

	private MMAdView.MMAdListener interstitialMMAdListener = new MMAdView.MMAdListener() {
		@Override
		public void MMAdCachingCompleted(MMAdView adView, boolean success) {
			// Success goes through sendMessage; failure sends INTER_AD_FAILED with network.id as
			// arg1, and either message is dropped when there is no handler.
			if (success) {
				sendMessage();
			} else if (handler != null) {
				Message.obtain(handler, AdHandlerData.INTER_AD_FAILED, network.id, 0).sendToTarget();
			}
		}

		@Override
		public void MMAdClickedToNewBrowser(MMAdView adView) {

		}

		@Override
		public void MMAdClickedToOverlay(MMAdView adView) {

		}

		@Override
		public void MMAdFailed(MMAdView adView) {
		}

		@Override
		public void MMAdOverlayLaunched(MMAdView adView) {
		}

		@Override
		public void MMAdRequestIsCaching(MMAdView adView) {
		}

		@Override
		public void MMAdReturned(MMAdView adView) {
		}
	};

	/**
	 * Built once per adapter, so it reports to that adapter's handler.
	 */
	private MMAdView interAdView = null;

	public MMediaAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public MMediaAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	/**
	 * Keywords are added only when set because Hashtable rejects null values; without keywords the
	 * map starts empty and handle adds the size entries.
	 */
	private Hashtable<String, String> createMetaMap() {
		Hashtable<String, String> metaMap = new Hashtable<String, String>();

		if (network.keywords != null) {
			metaMap.put("keywords", network.keywords);
		}

		return metaMap;
	}

	private void sendMessage() {
		if (handler != null) {
			// INTER_AD_RECEIVED with the network id as arg1 tells the handler this network's
			// interstitial is ready.
			Message msg = Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, network.id, 0);
			msg.sendToTarget();
		}
	}

	public void handle() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout == null) {
			return;
		}
		Activity activity = adHandlerLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		try {
			Hashtable<String, String> metaMap = createMetaMap();
			metaMap.put("height", Integer.toString(50));
			metaMap.put("width", Integer.toString(320));
			MMAdView adView = new MMAdView((Activity) adHandlerLayout.getContext(), network.param1, "MMBannerAdTop", adHandlerLayout.adManager.getExtra().refreshRate,
					metaMap);
			// This id is the value bannerMMAdListener compares against, so the two must change
			// together.
			adView.setId(1897808289);
			adHandlerLayout.addView(adView);
			adView.setListener(bannerMMAdListener);
			if (network.location) {
				LocationUtil.init(activity);
				adView.updateUserLocation(LocationUtil.getCurrentLocation());
			}
			adView.callForAd();
			adView.setHorizontalScrollBarEnabled(false);
			adView.setVerticalScrollBarEnabled(false);
		} catch (IllegalArgumentException e) {
			adHandlerLayout.rollover();
		}
	}

	@Override
	public void prepareInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}

		if (AdHandlerData.admanager != null) {
			if (activity != null) {
				// The view is created on the first call and reused afterwards, keeping its
				// listener and an id (1897808290) distinct from the banner's.
				if (interAdView == null) {
					interAdView = new MMAdView(activity, network.param1, "MMFullScreenAdTransition", true, createMetaMap());
					interAdView.setId(1897808290);
					interAdView.setListener(interstitialMMAdListener);
				}

				// If check reports an ad already available the handler is told at once; otherwise
				// fetch starts caching and the answer arrives later through MMAdCachingCompleted.
				if (interAdView.check()) {
					sendMessage();
				} else {
					interAdView.fetch();
				}
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		// interAdView is only created in prepareInterstitialAd, so that method must run before
		// this one.
		interAdView.display();
	}
}
