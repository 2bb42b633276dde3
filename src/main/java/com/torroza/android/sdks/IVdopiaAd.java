/*
 * Wraps an iVdopia video interstitial that is reached only through reflection. The constructor
 * posts CreateInterstitial to the context's handler and then waits on this object for up to
 * precacheTimeout. That task initialises the SDK, asks whether an ad of the chosen type is
 * available, and reports through Listener, which sets m_Status and notifies under the same
 * monitor. The final status goes to the report, and display launches the SDK's activity only when
 * the status is 1. VDOClasses resolves the SDK class and methods once during static
 * initialisation, and SDKLoaded tests whether that lookup succeeded.
 */
package com.torroza.android.sdks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;

import com.torroza.android.Ad;
import com.torroza.android.AdLayout;
import com.torroza.android.TorrozaActivity;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class IVdopiaAd extends Ad {
	private class CreateInterstitial implements Runnable {

		public CreateInterstitial() {
		}

		public void run() {
			VDOClasses.initialize(m_SiteID, m_AppActivity);

			// isAdAvailable returns false when its reflective call fails, so SDK errors end in
			// noAdsAvailable and status -1.
			Listener listener = new ListenerProxy().listener;

			// Check with VDO if an ad is available for this request
			if (VDOClasses.isAdAvailable(m_AdType, m_AppActivity)) {
				listener.adStart(m_AdType);
			} else {
				listener.noAdsAvailable(m_AdType, 0);
			}
		}
	}

	/**
	 * Its view is null. A non-null m_Layout marks success, and the constructor checks it before
	 * deciding whether to finish the activity.
	 */
	private class IVdopiaAdLayout extends AdLayout {

		@Override
		public View getView() {
			return null;
		}
	}

	private static class VDOClasses {

		private static void initialize(String publisherId, Activity appActivity) {
			try {
				initializeMethod.invoke(VDOClass, publisherId, appActivity);
			} catch (Exception e) {
				TorrozaLog.e(SDK_NAME, "AdManager.setAllowUseOfLocation:" + e);
			}
		}

		private static boolean isAdAvailable(int adType, Context appActivity) {
			boolean available = false;

			try {
				available = (Boolean) isAdAvailableMethod.invoke(VDOClass, adType, appActivity);
			} catch (Exception e) {
				TorrozaLog.e(SDK_NAME, "AdManager.setAllowUseOfLocation:" + e);
			}

			return available;
		}

		/**
		 * Any lookup failure logs the error and yields null. Handles assigned before the failure
		 * keep their values, but SDKLoaded looks only at the returned class.
		 */
		private static Class<?> loadVDOClass() {
			Class<?> vdoClass = null;
			try {
				vdoClass = Class.forName("com.vdopia.client.android.VDO");

				AdEventListenerClass = Class.forName("com.vdopia.client.android.VDO$AdEventListener");
				VDOActivityClass = Class.forName("com.vdopia.client.android.VDOActivity");

				initializeMethod = vdoClass.getDeclaredMethod("initialize", String.class, Context.class);
				isAdAvailableMethod = vdoClass.getDeclaredMethod("isAdAvailable", int.class, Context.class);
				setListenerMethod = vdoClass.getDeclaredMethod("setListener", AdEventListenerClass);
			} catch (Exception e) {

				TorrozaLog.e(SDK_NAME, e.toString());

				vdoClass = null;
			}

			return vdoClass;
		}

		private static void setListener(Object listener) {
			try {
				setListenerMethod.invoke(VDOClass, listener);
			} catch (Exception e) {
				TorrozaLog.e(SDK_NAME, "setListener:" + e);
			}
		}

		private static Class<?> AdEventListenerClass;

		private static Class<?> VDOActivityClass;

		private static Method initializeMethod;

		private static Method isAdAvailableMethod;

		private static Method setListenerMethod;

		/**
		 * The other static fields have no initializers, so the values loadVDOClass assigns to them
		 * are kept.
		 */
		private static Class<?> VDOClass = loadVDOClass();
	}

	private class Listener {
		/**
		 * Called when ad request is successful
		 * 
		 */
		void adStart(int adType) {

			TorrozaLog.i(getPosition(), "IVdopiaAd.adStart: " + adType);

			// Locks the outer ad, the same monitor the constructor waits on, so notify wakes that
			// wait.
			synchronized (IVdopiaAd.this) {
				m_Status = 1;

				m_Layout = new IVdopiaAdLayout();

				IVdopiaAd.this.notify();
			}
		}

		/**
		 * Called when no ad is available
		 * 
		 */
		void noAdsAvailable(int adType, int sdkError) {
			TorrozaLog.i(getPosition(), "IVdopiaAd.noAdsAvailable: " + adType);
			synchronized (IVdopiaAd.this) {
				m_Status = -1;

				IVdopiaAd.this.notify();
			}
		}
	}

	/**
	 * Dispatches by method name to Listener and unboxes the Integer arguments. Other method names
	 * are ignored, and errors are logged rather than rethrown.
	 */
	private class ListenerProxy implements InvocationHandler {
		private Listener listener = new Listener();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				if (method.getName().equals("adStart")) {
					listener.adStart((Integer) args[0]);
				} else if (method.getName().equals("noAdsAvailable")) {
					listener.noAdsAvailable((Integer) args[0], (Integer) args[1]);
				}
			} catch (Exception x) {
				TorrozaLog.w(getPosition(), "Listener invoke Exception: " + x);
			}

			return null;
		}
	}

	private static final String INTENT_EXTRA_KEY_AD_TYPE = "vik_adType";

	/**
	 * The ad type is passed both to the SDK's isAdAvailable and as the intent extra read by the
	 * SDK activity.
	 */
	private static final int AD_TYPE_PRE_APP_VIDEO = 0xAD01;
	private static final int AD_TYPE_IN_APP_VIDEO = 0xAD02;
	private static final String SDK_NAME = "IVdopia";
	private int m_AdType;

	private final Activity m_AppActivity;

	private IVdopiaAdLayout m_Layout;

	private TorrozaActivity m_TorrozaActivity;
	private final String m_SiteID;

	/**
	 * -2 means no answer yet, 1 means an ad is available, and -1 means none is available.
	 */
	private int m_Status = -2;

	public IVdopiaAd(TorrozaContext torrozaContext, AdService2 service, 
			Activity appActivity, AdTag tag, int precacheTimeout) {
		super(torrozaContext, service);
		m_SiteID = tag.siteId;
		m_AppActivity = appActivity;
		
		// The comparison ignores case, e.g. "InApp" selects in-app video, while "" or any other
		// text selects pre-app. A null adSpaceId throws out of the constructor.
		if (tag.adSpaceId.length() > 1 && tag.adSpaceId.equalsIgnoreCase("inapp")) {
			m_AdType = AD_TYPE_IN_APP_VIDEO;
		} else {
			m_AdType = AD_TYPE_PRE_APP_VIDEO;
		}
		
		Handler h = torrozaContext.getHandler();

		// Without a handler no task is posted, so the wait runs its full timeout and status -2 is
		// reported.
		if (h != null) {
			h.post(new CreateInterstitial());
		}

		synchronized (this) {
			try {
				// Waits only while no answer has come, since one that came before the wait has
				// already notified. A timeout of 0 waits indefinitely. A negative timeout throws
				// IllegalArgumentException, which is swallowed, leaving status -2.
				if (m_Status == -2) this.wait(precacheTimeout);
				// m_TorrozaActivity is set only by init. When no layout arrived, that activity is
				// finished.
				if ((m_Layout == null) && (m_TorrozaActivity != null)) {
					m_TorrozaActivity.finish();
				}
			} catch (Exception e) {
			}
		}

		// The report receives -2 on timeout or error, -1 for no ad, and 1 for an available ad.
		addRequestToReport(m_Status, tag);
	}
	
	@Override
	public synchronized boolean display() {
		boolean shown = false;
		// Only an available ad is shown. The return value is whatever the interstitial layout's
		// add reports.
		if (m_Status == 1) {
			// show the VDO Activity and passed in the ad type so we launch the right kind of ad
			Intent intent = new Intent(m_AppActivity, VDOClasses.VDOActivityClass);
			intent.putExtra(INTENT_EXTRA_KEY_AD_TYPE, m_AdType);
			shown = m_TorrozaContext.interstitialLayout().add(m_AppActivity, intent, this);
		}
		
		return shown;
	}
	@Override
	public AdLayout getLayout(Activity activity) {
		return m_Layout;
	}

	@Override
	public void init(TorrozaActivity torrozaActivity) {
		// The activity is stored for the constructor's no-ad check and then forced to landscape.
		m_TorrozaActivity = torrozaActivity;
		
		torrozaActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * The first call triggers VDOClasses' static initialisation, which loads the SDK classes.
	 */
	public static boolean SDKLoaded() {
		return VDOClasses.VDOClass != null;
	}
	
}
