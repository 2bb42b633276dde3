/*
 * Builds the ad object for an AdTag by switching on its network id, returning null when the
 * network is unsupported, its SDK is not on the classpath, or construction fails. The AdMob,
 * Greystripe and InMobi providers are created lazily and cached in static fields shared by every
 * call. AdMob goes through createAdMobAd, which tries the newer SDK first and then the older one.
 * Any GenericSDKAd whose status is negative after construction is dropped, so callers see null for
 * it.
 */
package com.torroza.android.sdkmanager;

import android.app.Activity;

import com.torroza.android.Ad;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.interstitial.InterstitialLayout;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;
import com.torroza.android.sdks.AdMobAd;
import com.torroza.android.sdks.GoogleAdMobProvider;
import com.torroza.android.sdks.GreystripeProvider;
import com.torroza.android.sdks.IVdopiaAd;
import com.torroza.android.sdks.InMobiProvider;

public class AdFactory {
	
	/**
	 * Cached providers. Each is null until its getter first runs and is then reused for the rest
	 * of the process.
	 */
	private static SDKProvider googleAdMobProvider;
	private static SDKProvider greystripeProvider;
	private static SDKProvider inMobiProvider;
	
	/**
	 * The first call constructs the provider and runs init() once. Later calls return the cached
	 * instance without running init() again.
	 */
	private static SDKProvider getGoogleAdMobProvider() {
		if (googleAdMobProvider == null) {
			googleAdMobProvider = new GoogleAdMobProvider();
			googleAdMobProvider.init();
		}
		return googleAdMobProvider;
	}
	
	private static SDKProvider getGreystripeProvider() {
		if (greystripeProvider == null) {
			greystripeProvider = new GreystripeProvider();
			greystripeProvider.init();
		}
		return greystripeProvider;
	}

	private static SDKProvider getInMobiProvider() {
		if (inMobiProvider == null) {
			inMobiProvider = new InMobiProvider();
			inMobiProvider.init();
		}
		return inMobiProvider;
	}

	
	/**
	 * Network ids are matched with case-sensitive equals, so "admob" falls through to the
	 * unsupported branch. A null networkId throws a NullPointerException, which the generic catch
	 * logs as "Fetch (null) ad exception", and the method returns null.
	 */
	public static Ad createAd(String logLabel, TorrozaContext torrozaContext, AdService2 service,
			Activity appActivity, AdTag tag, int precacheTimeout, InterstitialLayout layout) {
		Ad adObject = null;

		try {
			if (tag.networkId.equals("ADMOB")) {
				adObject = createAdMobAd(torrozaContext, service, appActivity,
						tag, precacheTimeout);

				if (adObject == null) {
					TorrozaLog.e(logLabel,
							"Did you include Google AdMob SDK external jar as a referenced library?");
				}
			} else if (tag.networkId.equals("IVDOPIA")
					&& layout != null) {
				if (IVdopiaAd.SDKLoaded()) {
					adObject = new IVdopiaAd(torrozaContext, service, appActivity,
							tag, precacheTimeout);
				} else {
					TorrozaLog
							.e(logLabel,
									"Did you include 'iVdopia_Android_SDK_v1.4.7.jar' external jar as a referenced library?");
					adObject = null;
				}
			} else if (tag.networkId.equals("INMOBI")) {
				// Both calls return the same cached provider, so init() has already run before the
				// availability check.
				if (getInMobiProvider().sdkLoaded()) {
					adObject = new GenericSDKAd(getInMobiProvider(), torrozaContext, service, appActivity,
							tag, precacheTimeout);
				} else {
					TorrozaLog.e(logLabel,
							"Did you include 'InMobiAndroidSDK.jar' external jar as a referenced library?");
					adObject = null;
				}
			} else if (tag.networkId.equals("GREYSTRIPE")) {
				if (getGreystripeProvider().sdkLoaded()) {
					adObject = new GenericSDKAd(getGreystripeProvider(), torrozaContext, service,
							appActivity, tag, precacheTimeout);
				} else {
					TorrozaLog
							.e(logLabel,
									"Did you include Greystripe external jar as a referenced library?");
					adObject = null;
				}
			} else {
				TorrozaLog.e(logLabel, "'" + tag.networkId + "' "
						+ (layout != null ? "Interstitial Ad" : "Banner Ad")
						+ " is not supported");
				adObject = null;
			}

		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			TorrozaLog.w(logLabel,
					"Fetch (" + tag.networkId + ") ad exception:" + e.getMessage() + ":" + e.toString());
			TorrozaLog.e(logLabel, "", e);
		}

		// A GenericSDKAd with status below zero is treated as a failed request and replaced by
		// null. Other ad types are returned as they are.
		return ((adObject instanceof GenericSDKAd)
				&& (((GenericSDKAd) adObject).getStatus() < 0)) ? null
				: adObject;
	}
	
	/**
	 * Class.forName probes which AdMob SDK is present. If the new SDK's class exists but its
	 * provider reports it is not loaded, the method returns null without trying the old SDK. It
	 * also returns null when neither class is found.
	 */
	public static Ad createAdMobAd(TorrozaContext torrozaContext, AdService2 service,
			Activity appActivity, AdTag tag, int precacheTimeout) {
		// check if this is a new AdMob or old AdMob

		Ad adObject;
		
		try {
			Class.forName("com.google.ads.AdRequest");
			
			if (!getGoogleAdMobProvider().sdkLoaded()) {
				return null;
			}
			
			TorrozaLog.i("creating ad for new AdMob version");
			adObject = new GenericSDKAd(getGoogleAdMobProvider(), torrozaContext, service, appActivity,
					tag, precacheTimeout);
			
		} catch (ClassNotFoundException e) {
			
			// try old AdMob SDK
			try {
				Class.forName("com.admob.android.ads.AdManager");
				
				if (!AdMobAd.SDKLoaded()) {
					return null;
				}
				
				TorrozaLog.i("creating ad for old AdMob version");
				adObject = new AdMobAd(torrozaContext, service, appActivity,
						tag, precacheTimeout);

			} catch (ClassNotFoundException ee) {

				adObject = null;
			}
		}
		
		return adObject;
	}
}
