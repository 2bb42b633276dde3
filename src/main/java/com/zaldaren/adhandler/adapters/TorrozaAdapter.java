/*
 * Shows a TorrozaAdView banner with a 15 second fallback. handle resets the answered flag,
 * configures the view, attaches the listener, posts the view to the layout and schedules
 * timeoutRunnable. Whichever callback comes first sets answered, detaches the listener, and either
 * resets rollover or calls rollover. If no callback has come when the timeout runs, the timeout
 * detaches the listener and calls rollover itself; adView and answered are the state shared by all
 * three.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaAdView;
import com.torroza.android.TorrozaBaseAdView;
import com.torroza.android.TorrozaListener;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class TorrozaAdapter extends AdHandlerAdapter {
	private TorrozaAdView adView;
	/**
	 * False while a request from handle is pending; either callback sets it true so the timeout
	 * then does nothing.
	 */
	private boolean answered = false;

	private TorrozaListener torrozaListener = new TorrozaListener() {

		@Override
		public void onDisplayAd(TorrozaBaseAdView adView) {
		}

		@Override
		public void onFailedToReceiveAd(TorrozaBaseAdView adView) {
			// Setting answered before anything else stops the pending timeout from calling
			// rollover a second time.
			answered = true;
			
			TorrozaAdView torrozaAdView = (TorrozaAdView) adView;
			torrozaAdView.setListener(null);

			Log.d("main", "Torroza failure");

			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.rollover();
			}
		}

		@Override
		public void onReceiveAd(TorrozaBaseAdView adView) {
			answered = true;
			
			TorrozaAdView torrozaAdView = (TorrozaAdView) adView;
			torrozaAdView.setListener(null);

			Log.d("main", "Torroza success");
			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.adManager.resetRollover();
				AdHandlerLayout.ViewAdRunnable viewAdRunnable = new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, torrozaAdView);
				adHandlerLayout.handler.post(viewAdRunnable);
				adHandlerLayout.showThreadedDelayed();
			}
		}

	};

	// Rolls over if no ad callback arrived within the timeout
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Acts only when neither callback arrived, and it detaches the listener from adView,
			// the view built by the latest handle call.
			if (!answered) {
				adView.setListener(null);
				Log.d("main", "Torroza failure");
				AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
				if (adHandlerLayout != null) {
					adHandlerLayout.rollover();
				}
			}
		}
	};


	public TorrozaAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public TorrozaAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	@Override
	public void prepareInterstitialAd() {

	}

	@Override
	public void showInterstitialAd() {
	}

	@Override
	public void handle() {
		answered = false;
		
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout == null) {
			Log.d("main", "Torroza adHandlerLayout null");
			return;
		}
		Activity activity = adHandlerLayout.activityReference.get();
		if (activity == null) {
			Log.d("main", "Torroza activity null");
			return;
		}

		TorrozaAdManager.setDCN(network.param1);
		TorrozaAdManager.setLogging(true);
		adView = new TorrozaAdView(network.param2, activity);
		// refreshRate is multiplied by 1000 for the view, so a rate of 30 becomes 30000.
		adView.setRefreshInterval(adHandlerLayout.adManager.getExtra().refreshRate * 1000);
		adView.setBackgroundColor(Color.WHITE);

		adView.setListener(torrozaListener);
		// The view is posted to the layout at once, before any ad arrives, using the
		// ViewAdRunnable constructor that also takes the network and true.
		adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView, network, true));

		// The new Handler uses the calling thread's looper and runs timeoutRunnable 15 seconds
		// later; it is never cancelled, so only the answered flag keeps it from acting after a
		// callback.
		Handler timeoutHandler = new Handler();
		timeoutHandler.postDelayed(timeoutRunnable, 15 * 1000);
	}
}
