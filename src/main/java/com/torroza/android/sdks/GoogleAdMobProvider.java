/*
 * Drives the Google AdMob SDK purely through reflection, so the SDK classes are needed only at run
 * time. initAPI resolves classes, constructors and methods by name into the provider's fields, and
 * the inner adapter that getAdapter returns uses those handles to build banner views and
 * interstitials, attach listeners, and load and show ads. Each adapter builds one AdRequest in
 * initAdapter, filled from TorrozaAdManager's birthday, gender and test-mode settings, and both
 * loadAd and loadInterstitial send that same request. Every reflective call in the adapter catches
 * and logs its exceptions, yielding null or no action on failure. The static listener protocol
 * maps generic callback names to AdMob's listener method names.
 */
package com.torroza.android.sdks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.sdkmanager.SDKAdapterBase;
import com.torroza.android.sdkmanager.SDKListenerProtocol;
import com.torroza.android.sdkmanager.SDKProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GoogleAdMobProvider extends SDKProvider {

	public static final String LOG_LABEL = "GoogleAdMobProvider";

	/**
	 * A non-static inner class, so it reads the reflective handles from the enclosing provider. If
	 * initAPI has not set them, each invoke throws a NullPointerException that is caught and
	 * logged.
	 */
	public class GoogleAdMobAdapter extends SDKAdapterBase {		
		/**
		 * Built by initAdapter and shared by every banner and interstitial load from this adapter.
		 * It is null if initAdapter has not run or AdRequest creation failed.
		 */
		Object request;
		/**
		 * Set by createInterstitial. loadInterstitial and showInterstitial act on this field and
		 * ignore their own arguments.
		 */
		Object interstitial;
		
		public GoogleAdMobAdapter(Context context, int bannerWidth, int bannerHeight, String siteId) {
			super(context, bannerWidth, bannerHeight, siteId);
		}

		protected View createBannerView(Object listener) {
			View view = null;
			try {
				// The AdView constructor was resolved with an Activity parameter, so a context
				// that is not an Activity makes newInstance throw. The error is logged and null is
				// returned.
				Object size = adSizeConstructor.newInstance(adWidth,adHeight);
				view = (View)AdConstructor.newInstance(context,size,siteId);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "createBannerView:", e);
			}
			return view;
		}

		protected Object createInterstitial(int appId, Object listener) {
			try {
				// This also requires an Activity context. When newInstance fails, interstitial
				// keeps its previous value, which is then returned.
				interstitial = InterstitialConstructor.newInstance(context,siteId);
				SetInterstitialListenerMethod.invoke(interstitial, listener);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "createInterstitial:", e);
			}
			return interstitial;
		}

		protected void initAdapter() {
			try {
				request = AdRequestClass.newInstance();

				GregorianCalendar cal = TorrozaAdManager.getBirthday();
				if (cal != null) {
					int year = cal.get(Calendar.YEAR);
					// Calendar months are zero-based
					int month = cal.get(Calendar.MONTH) + 1;
					int day = cal.get(Calendar.DAY_OF_MONTH);
					// convert the date to a string in format: yyyyMMdd
					String adDate = year + ((month < 10) ? "0" : "") + month + ((day < 10) ? "0" : "") + day;
					setBirthdayMethod.invoke(request, adDate);
				}

				// The local gender's ordinal indexes the SDK's Gender.values(). An ordinal past
				// the end of that array throws, the catch below logs it, and the test-device step
				// is skipped.
				if (TorrozaAdManager.getGender() != null) {
					// relies on our numbers being the same as the Google Gender enums
					setGenderMethod.invoke(request, genders[TorrozaAdManager.getGender().ordinal()]);
				}
				// will show test ads on a simulator and add the current device to the test device list
				if (TorrozaAdManager.isTestMode()) {
					// The device's MD5 id is registered as a test device on the shared request.
					setTestDevicesMethod.invoke(request,TorrozaContext.getMD5Uuid());
				}
			}
			catch (Exception e) {
				// Any failure stops the remaining steps, which can leave the request only partly
				// filled.
				TorrozaLog.e(LOG_LABEL, "error starting Google Ad Mob SDK integration:", e);
			}
		}

		/**
		 * The adapter always reports the interstitial as not ready.
		 */
		@Override
		protected boolean isInterstitialReady() {
			return false;
		}

		protected void loadAd(Object ad) {
			try {
				// Every banner load sends the same request object built in initAdapter.
				LoadAdMethod.invoke(ad, request);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "loadAd:", e);
			}
		}

		protected Object loadInterstitial(Object listener) {
			try {
				LoadInterstitialMethod.invoke(interstitial, request);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "createInterstitial:", e);
			}
			// Always returns null, including when the load succeeds.
			return null;
		}

		protected void setBannerViewListener(Object ad, Object listener) {
			try {
				SetAdListenerMethod.invoke(ad, listener);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "setBannerViewListener:", e);
			}
		}

		protected Object showInterstitial(Object ad) {
			try {
				ShowInterstitialMethod.invoke(interstitial);
			}
			catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "showInterstitial:", e);
			}
			return null;
		}		
	}
	
	protected Class<?> AdRequestClass;
	protected Method setBirthdayMethod;
	protected Method setGenderMethod;
	protected Method setTestDevicesMethod;
	protected Constructor<?> adSizeConstructor;
	protected Object[] genders;
	protected Method SetInterstitialListenerMethod;
	protected Method LoadInterstitialMethod;
	protected Method ShowInterstitialMethod;
	protected Constructor<?> InterstitialConstructor;
	protected Class<?> InterstitialListenerClass;
	protected Class<?> InterstitialViewClass;
	protected Method SetAdListenerMethod;
	protected Method LoadAdMethod;
	protected Constructor<?> AdConstructor;
	protected Class<?> AdViewClass;
	protected Class<?> AdListenerClass;
	protected Method setTestActionMethod;
	protected Object[] events;
	protected Method setPublisherIdMethod;
	protected Method setInterstitialPublisherIdMethod;
	protected Method setPostalCodeMethod;

	@Override
	public SDKAdapterBase getAdapter(Context context, int bannerWidth,
			int bannerHeight, String siteId) {
		return new GoogleAdMobAdapter(context, bannerWidth, bannerHeight, siteId);
	}

	@Override
	public SDKListenerProtocol getAdListenerProtocol() {
		return sdkListenerProtocol;
	}

	@Override
	protected Class<?> getBannerListenerClass() {
		return AdListenerClass;
	}

	@Override
	protected Class<?> getInterstitialListenerClass() {
		return InterstitialListenerClass;
	}

	@Override
	public SDKListenerProtocol getInterstitialListenerProtocol() {
		return sdkListenerProtocol;
	}

	@Override
	protected void initAPI() throws ClassNotFoundException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {


		AdRequestClass = Class.forName("com.google.ads.AdRequest");
		
		// A missing method makes getDeclaredMethod throw NoSuchMethodException out of initAPI, and
		// the handles that follow stay unset.
		setBirthdayMethod = AdRequestClass.getDeclaredMethod("setBirthday", new Class[] { String.class });

		// AdRequest.Gender inner class
		Class<?> GenderClass = Class.forName("com.google.ads.AdRequest$Gender");

		setGenderMethod = AdRequestClass.getDeclaredMethod("setGender", new Class[] { GenderClass });
		setTestDevicesMethod = AdRequestClass.getDeclaredMethod("addTestDevice", new Class[] { String.class });
		
        // get the gender values
        Method genderValuesMethod = GenderClass.getDeclaredMethod("values");
        // values() is static, so Method.invoke ignores the receiver argument. The result is the
        // SDK's Gender constants in declaration order.
        genders = (Object[]) genderValuesMethod.invoke(genderValuesMethod, new Object[0]);


		AdListenerClass = Class.forName("com.google.ads.AdListener");
		Class<?> AdSizeClass = Class.forName("com.google.ads.AdSize");
		adSizeConstructor = AdSizeClass.getConstructor(new Class[] { int.class, int.class });
        AdViewClass = Class.forName("com.google.ads.AdView");
		AdConstructor = AdViewClass.getConstructor(new Class[] { Activity.class, AdSizeClass, String.class });
        SetAdListenerMethod = AdViewClass.getDeclaredMethod("setAdListener", new Class[] { AdListenerClass });
		LoadAdMethod = AdViewClass.getDeclaredMethod("loadAd", new Class[] { AdRequestClass });

		// The same AdListener class serves both banner and interstitial, so both listener-class
		// getters return one class.
		InterstitialListenerClass = Class.forName("com.google.ads.AdListener");
		Class<?> InterstitialAdClass = Class.forName("com.google.ads.InterstitialAd");
		InterstitialConstructor = InterstitialAdClass.getConstructor(new Class[] { Activity.class, String.class });
		LoadInterstitialMethod = InterstitialAdClass.getDeclaredMethod("loadAd", new Class[] { AdRequestClass });
		ShowInterstitialMethod = InterstitialAdClass.getDeclaredMethod("show");
		SetInterstitialListenerMethod = InterstitialAdClass.getDeclaredMethod("setAdListener", new Class[] { AdListenerClass });
	}
	
	/**
	 * One static instance is shared by all providers and returned for both banner and interstitial
	 * protocols.
	 */
	private static SDKListenerProtocol sdkListenerProtocol = 
			new SDKListenerProtocol() {
				
				@Override
				public String getOnReceiveAdMethodName() {
					return "onReceiveAd";
				}
				
				@Override
				public String getOnLeaveApplicationMethodName() {
					return "onLeaveApplication";
				}
				
				@Override
				public String getOnFullScreenMethodName() {
					// The generic full-screen event maps to AdMob's onPresentScreen callback.
					return "onPresentScreen";
				}
				
				@Override
				public String getOnFailedToReceiveAdMethodName() {
					return "onFailedToReceiveAd";
				}
				
				@Override
				public String getOnDismissScreenMethodName() {
					return "onDismissScreen";
				}
			};
}
