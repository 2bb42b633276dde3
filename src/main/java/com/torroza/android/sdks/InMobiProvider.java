/*
 * Binds the SDK's banner view through reflection. initAPI resolves the view, request and listener
 * classes and the methods the adapter calls; createBannerView builds the view for ad unit 15 and
 * gives it a new request, then the listener is set and loadNewAd starts the load. A lookup that
 * throws leaves the provider unloaded in SDKProvider.init.
 */
package com.torroza.android.sdks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torroza.android.TorrozaLog;
import com.torroza.android.sdkmanager.SDKAdapterBase;
import com.torroza.android.sdkmanager.SDKListenerProtocol;
import com.torroza.android.sdkmanager.SDKProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds the InMobi SDK through reflection: banners of the 320x50 ad unit. The site id given to
 * the adapter is the InMobi site id.
 */
public class InMobiProvider extends SDKProvider {

	public static final String LOG_LABEL = "InMobiProvider";
	/** InMobi's ad unit for a 320x50 banner. */
	private static final int c_BannerAdUnit = 15;

	protected Constructor<?> adViewConstructor;
	protected Constructor<?> requestConstructor;
	protected Method setRequestMethod;
	protected Method setListenerMethod;
	protected Method loadNewAdMethod;
	protected Class<?> listenerClass;

	public class InMobiAdapter extends SDKAdapterBase {

		public InMobiAdapter(Context context, int bannerWidth, int bannerHeight, String siteId) {
			super(context, bannerWidth, bannerHeight, siteId);
		}

		/**
		 * Nothing to prepare: a request object is made for each view in createBannerView.
		 */
		protected void initAdapter() {
		}

		protected View createBannerView(Object listener) {
			try {
				// The constructor takes the Activity, the ad unit and the site id; a context that
				// is not an Activity fails the call.
				View view = (View) adViewConstructor.newInstance(context, c_BannerAdUnit, siteId);
				// If attaching the request throws, the view made above is dropped and null
				// returned, so GenericSDKAd answers -1 at once.
				setRequestMethod.invoke(view, requestConstructor.newInstance());
				return view;
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "createBannerView:", e);
				return null;
			}
		}

		protected void setBannerViewListener(Object ad, Object listener) {
			try {
				// Failures here and in loadAd are only logged; the ad then gets no callback and
				// GenericSDKAd ends at -2 when its timeout passes.
				setListenerMethod.invoke(ad, listener);
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "setBannerViewListener:", e);
			}
		}

		protected void loadAd(Object ad) {
			try {
				loadNewAdMethod.invoke(ad);
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "loadAd:", e);
			}
		}
	}

	@Override
	public SDKAdapterBase getAdapter(Context context, int bannerWidth, int bannerHeight, String siteId) {
		return new InMobiAdapter(context, bannerWidth, bannerHeight, siteId);
	}

	@Override
	public SDKListenerProtocol getAdListenerProtocol() {
		return sdkListenerProtocol;
	}

	@Override
	protected Class<?> getBannerListenerClass() {
		return listenerClass;
	}

	@Override
	protected void initAPI() throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		Class<?> viewClass = Class.forName("com.inmobi.androidsdk.IMAdView");
		Class<?> requestClass = Class.forName("com.inmobi.androidsdk.IMAdRequest");
		listenerClass = Class.forName("com.inmobi.androidsdk.IMAdListener");
		// The ad unit parameter is a primitive, so int.class is looked up, and reflection unboxes
		// c_BannerAdUnit on the call.
		adViewConstructor = viewClass.getConstructor(Activity.class, int.class, String.class);
		requestConstructor = requestClass.getConstructor();
		setRequestMethod = viewClass.getMethod("setIMAdRequest", requestClass);
		setListenerMethod = viewClass.getMethod("setIMAdListener", listenerClass);
		loadNewAdMethod = viewClass.getMethod("loadNewAd");
	}

	/** The IMAdListener callbacks. */
	private static SDKListenerProtocol sdkListenerProtocol = new SDKListenerProtocol() {
		public String getOnReceiveAdMethodName() {
			return "onAdRequestCompleted";
		}

		public String getOnFailedToReceiveAdMethodName() {
			return "onAdRequestFailed";
		}

		// Showing and dismissing the ad screen become SDKAdVisible(true) and SDKAdVisible(false)
		// in GenericSDKAd.
		public String getOnFullScreenMethodName() {
			return "onShowAdScreen";
		}

		public String getOnDismissScreenMethodName() {
			return "onDismissAdScreen";
		}

		// With no leave-application name, ListenerProxy never calls addClickToReport for this
		// SDK's ads.
		public String getOnLeaveApplicationMethodName() {
			return null;
		}
	};
}
