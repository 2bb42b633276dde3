/*
 * Supports only the interstitial path, through a static IAdManager shared by all instances.
 * prepareInterstitialAd creates the manager from the application, switches on ad hoc registration
 * without making it required, and reports ready at once without loading anything.
 * showInterstitialAd then opens the offer screen, or the registration screen when no valid
 * registration exists and registration-first is on. handle and the receive callbacks do nothing.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pontiflex.mobile.webview.sdk.AdManager;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdManager;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class PontiflexAdapter extends AdHandlerAdapter {

	/**
	 * Static, so each prepareInterstitialAd call replaces it for every instance, and
	 * showInterstitialAd uses the one created last.
	 */
	private static IAdManager adManager;

	/**
	 * A process-wide flag read by showInterstitialAd; it is true until
	 * setPontiflexRegistrationFirst changes it.
	 */
	private static boolean showPontiflexRegistration = true;

	public PontiflexAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public PontiflexAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	/**
	 * Returns false both when registration data is missing and when getInstance throws
	 * IllegalStateException because no instance exists yet.
	 */
	public static boolean isPontiflexRegistered(Application application) {
		boolean isRegistered = false;
		try {
			IAdManager adManager = AdManager.getInstance(application);
			isRegistered = adManager.hasValidRegistrationData();
		} catch (IllegalStateException ex) {
			Log.e("main", "Pontiflex instance is not created yet.", ex);
		}
		return isRegistered;
	}

	public static boolean isPontiflexRegistrationFirst() {
		return showPontiflexRegistration;
	}

	public static void setPontiflexRegistrationFirst(boolean value) {
		showPontiflexRegistration = value;
	}

	@Override
	public void handle() {
	}

	@Override
	public void prepareInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}

		adManager = AdManagerFactory.createInstance(activity.getApplication());
		adManager.setRegistrationRequired(false);
		adManager.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAdHoc);

		if (handler != null) {
			Message msg = Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, network.id, 0);
			msg.sendToTarget();
		}
	}

	public void onFailedToReceiveAd() {
	}

	public void onReceiveAd() {
	}

	@Override
	public void showInterstitialAd() {
		// Any exception from the manager is logged rather than propagated to the caller.
		try {
			if (adManager.isInitialized()) {
				// Offers are shown when registration is valid or registration-first is off; only
				// an unregistered user with registration-first on gets the registration screen.
				if (adManager.hasValidRegistrationData() || !isPontiflexRegistrationFirst()) {
					adManager.startMultiOfferActivity();
				} else {
					adManager.startRegistrationActivity();
				}
			}
		} catch (Exception ex) {
			Log.e("main", "Pontiflex form is not shown.", ex);
		}
	}
}
