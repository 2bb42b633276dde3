/*
 * Binds the SDK's banner through reflection. initAPI looks up the static initializer, the banner
 * view's constructor and its listener and refresh methods, and the adapter calls them in the order
 * GenericSDKAd uses: initialize, create the view, add the listener, refresh. If any lookup throws,
 * SDKProvider.init leaves the SDK unloaded and some of these fields stay null.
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
 * Binds the Greystripe SDK through reflection: banners only. The site id given to the adapter
 * is the Greystripe application id, with which the SDK is initialized before the banner loads.
 */
public class GreystripeProvider extends SDKProvider {

	public static final String LOG_LABEL = "GreystripeProvider";

	protected Method initializeMethod;
	protected Constructor<?> bannerConstructor;
	protected Method addListenerMethod;
	protected Method refreshMethod;
	protected Class<?> bannerListenerClass;

	public class GreystripeAdapter extends SDKAdapterBase {

		public GreystripeAdapter(Context context, int bannerWidth, int bannerHeight, String siteId) {
			super(context, bannerWidth, bannerHeight, siteId);
		}

		/**
		 * initialize is static, hence the null receiver, and gets the application context with the
		 * site id.
		 */
		protected void initAdapter() {
			try {
				initializeMethod.invoke(null, context.getApplicationContext(), siteId);
			} catch (Exception e) {
				// Failures are logged and dropped, here and in the other adapter methods; a banner
				// that then never calls back leaves GenericSDKAd at -2 once its timeout passes.
				TorrozaLog.e(LOG_LABEL, "initialize:", e);
			}
		}

		protected View createBannerView(Object listener) {
			try {
				// The constructor was looked up with an Activity parameter, so a context that is
				// not an Activity fails here and gives null, which GenericSDKAd records as -1. The
				// listener is not used here; setBannerViewListener adds it.
				return (View) bannerConstructor.newInstance(context);
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "createBannerView:", e);
				return null;
			}
		}

		protected void setBannerViewListener(Object ad, Object listener) {
			try {
				addListenerMethod.invoke(ad, listener);
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "setBannerViewListener:", e);
			}
		}

		protected void loadAd(Object ad) {
			try {
				// refresh starts the request; its result comes back through the listener proxy.
				refreshMethod.invoke(ad);
			} catch (Exception e) {
				TorrozaLog.e(LOG_LABEL, "loadAd:", e);
			}
		}
	}

	@Override
	public SDKAdapterBase getAdapter(Context context, int bannerWidth, int bannerHeight, String siteId) {
		return new GreystripeAdapter(context, bannerWidth, bannerHeight, siteId);
	}

	@Override
	public SDKListenerProtocol getAdListenerProtocol() {
		return sdkListenerProtocol;
	}

	@Override
	protected Class<?> getBannerListenerClass() {
		return bannerListenerClass;
	}

	@Override
	protected void initAPI() throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		// Classes and methods are resolved in this order, and the first one missing throws out of
		// initAPI.
		Class<?> sdkClass = Class.forName("com.greystripe.android.sdk.GSSDK");
		initializeMethod = sdkClass.getMethod("initialize", Context.class, String.class);
		bannerListenerClass = Class.forName("com.greystripe.android.sdk.BannerListener");
		Class<?> bannerClass = Class.forName("com.greystripe.android.sdk.BannerView");
		bannerConstructor = bannerClass.getConstructor(Activity.class);
		addListenerMethod = bannerClass.getMethod("addListener", bannerListenerClass);
		refreshMethod = bannerClass.getMethod("refresh");
	}

	/** The BannerListener callbacks; Greystripe banners have no full-screen or leave callbacks. */
	private static SDKListenerProtocol sdkListenerProtocol = new SDKListenerProtocol() {
		public String getOnReceiveAdMethodName() {
			return "onReceivedAd";
		}

		public String getOnFailedToReceiveAdMethodName() {
			return "onFailedToReceiveAd";
		}

		public String getOnFullScreenMethodName() {
			return null;
		}

		public String getOnDismissScreenMethodName() {
			return null;
		}

		public String getOnLeaveApplicationMethodName() {
			return null;
		}
	};
}
