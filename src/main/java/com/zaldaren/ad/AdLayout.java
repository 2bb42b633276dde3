/*
 * A RelativeLayout that hosts a transparent, JavaScript-enabled WebView and schedules ad loads on
 * a single-thread executor. checkAndLoadAd queues a manager-setup task when no AdManager exists,
 * then a load task. showReceivedAd renders the returned HTML, notifies the listener and queues the
 * next delayed load. Attach, detach and focus callbacks gate loading through hasWindow and
 * isDisplayed. Detaching shuts the executor down, and the next attach recreates it.
 */
package com.zaldaren.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zaldaren.ad.utils.AdUtils;
import com.zaldaren.ad.utils.LocationUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdLayout extends RelativeLayout {

	private int mWidth;
	private int mHeight;
	private int mOrder;
	private int mAge;
	private int mTextColor;
	private int mBgColor;

	private WeakReference<RelativeLayout> superViewReference;
	private WeakReference<Activity> activityReference;
	private AdManager adManager;
	private WebView mWebView;

	private AdListener listener;
	private String mUserID = "";
	private String mAppID = "";
	private String mGender = "";
	private String mLongitude = "";
	private String mLatitude = "";
	private String mVersion;
	private String userAgent;

	private boolean mAllowLocation = false;
	private boolean mTestMode;

	private boolean autoRefresh = true;
	private boolean isDisplayed;
	private boolean hasWindow;
	private ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	/**
	 * Loading runs only while hasWindow is set and the view is VISIBLE; otherwise isDisplayed is
	 * cleared so that the next focus gain triggers a load.
	 */
	private void checkAndLoadAd(boolean isDelayed) {
		if (!hasWindow || getVisibility() != View.VISIBLE) {
			isDisplayed = false;
			return;
		}

		if (adManager == null) {
			// Both tasks go to the same single-thread executor, so with no delay the manager setup
			// runs before the load task queued below.
			scheduler.schedule(new ManagerInitRunnable(this, mUserID, mAppID,
					mVersion, mTextColor, mOrder, mTestMode), 0,
					TimeUnit.SECONDS);
		}
		long delay = 0;
		if (isDelayed) {
			// For example, with mTimeCycle 45 the next load waits 45 seconds; with no manager yet
			// or a cycle of 0 it waits 30.
			delay = adManager != null && adManager.mTimeCycle > 0 ? adManager.mTimeCycle : 30;
		}
		if (mAllowLocation) {
			// A null location keeps the previous coordinates, which may still be empty strings.
			Location location = LocationUtil.getCurrentLocation();
			if (location != null) {
				mLatitude = Double.toString(location.getLatitude());
				mLongitude = Double.toString(location.getLongitude());
			}
		}

		// Colors, age, gender and coordinates are passed to the runnable now, so later setter
		// calls affect only later loads.
		scheduler.schedule(new LoadAdRunnable(this, mTextColor, mBgColor,
				mAge, mGender, mLatitude, mLongitude), delay, TimeUnit.SECONDS);
	}

	private void init(Context context, int bgcolor, int textcolor) {
		superViewReference = new WeakReference<RelativeLayout>(this);
		activityReference = new WeakReference<Activity>((Activity) context);
		this.mTextColor = textcolor;
		this.mBgColor = bgcolor;
		Activity activity = activityReference.get();
		AdLayout adLayout = (AdLayout) superViewReference.get();
		if (activity != null && adLayout != null) {
			this.mVersion = AdUtils.getAppVersion(activity);
			mWebView = new WebView(activity);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setSaveEnabled(true);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			adLayout.addView(mWebView, params);
			// The WebView's user agent string is stored here and exposed through getUserAgent.
			userAgent = mWebView.getSettings().getUserAgentString();
			isDisplayed = true;
			// Both flags start true so that the loadAd call at the end of the constructor proceeds
			// without waiting for a window callback.
			hasWindow = true;
		}
	}

	/**
	 * Creates the ad layout, sets up its web view and starts loading an ad.
	 */

	public AdLayout(Activity context, String appid, String userid, int width,
			int height, int bgcolor, int textcolor, int order, int age,
			String gender, boolean allowLocation, boolean isTestMode) {
		super(context);
		this.mAge = age;
		this.mGender = gender;
		this.mOrder = order;
		this.mAppID = appid;
		this.mUserID = userid;
		this.mTestMode = isTestMode;
		this.mWidth = width;
		this.mHeight = height;
		init(context, bgcolor, textcolor);
		setAllowLocation(allowLocation);
		loadAd();
	}

	WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	AdManager getAdManager() {
		return adManager;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * Loads an ad without delay.
	 */
	public void loadAd() {
		checkAndLoadAd(false);
	}

	public void loadAdDelayed() {
		// With autoRefresh off, the chain of delayed reloads ends after the current ad.
		if (autoRefresh) {
			checkAndLoadAd(true);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Once shut down, an executor cannot accept tasks, so a fresh one is created before any
		// new task can be scheduled.
		if (scheduler.isShutdown()) {
			scheduler = Executors.newScheduledThreadPool(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		hasWindow = false;
		// the next window focus loads again
		isDisplayed = false;
		// shutdownNow drops queued manager and load tasks and interrupts any task that is running.
		scheduler.shutdownNow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Focus serves as the window flag here: gaining focus loads an ad once until isDisplayed
		// is cleared, and losing it removes the WebView's child views.
		this.hasWindow = hasWindowFocus;
		if (this.hasWindow) {
			if (!isDisplayed) {
				isDisplayed = true;
				loadAd();
			}
		} else {
			mWebView.removeAllViews();
		}
	}

	void setActivityReference(WeakReference<Activity> activityReference) {
		this.activityReference = activityReference;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	void setAdManager(AdManager adManager) {
		this.adManager = adManager;
	}

	/**
	 * @param age - between 1 and 99, other values are ignored
	 */
	public void setAge(int age) {
		if (age > 0 && age < 100) {
			mAge = age;
		}
	}

	/**
	 * @param allowLocation - allows to collect geolocation
	 */
	public void setAllowLocation(boolean allowLocation) {
		mAllowLocation = allowLocation;
		if (mAllowLocation) {
			LocationUtil.init(activityReference.get());
		} else {
			LocationUtil.removeAllLocationListeners();
			mLatitude = "";
			mLongitude = "";
		}
	}

	/**
	 * @param appID - the application id
	 */
	public void setAppID(String appID) {
		this.mAppID = appID;
	}

	/**
	 * @param autoRefresh - default is true
	 *                    allow to refresh ad automatically
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setBGColor(int bgColor) {
		this.mBgColor = bgColor;
	}

	public void setFontColor(int fontColor) {
		mTextColor = fontColor;
	}

	/**
	 * @param gender - only its first letter is kept, in lower case
	 */
	public void setGender(String gender) {
		if (gender != null && gender.length() > 0) {
			// For example, "Male" becomes "m", while null or empty input keeps the previous value.
			mGender = gender.toLowerCase().substring(0, 1);
		}
	}

	/**
	 * @param latitude
	 * @param longitude
	 * Use if you already have geolocation; turns off location collecting
	 */
	public void setLocation(double latitude, double longitude) {
		// Turning collection off clears the coordinates, so the new values must be set after this
		// call.
		setAllowLocation(false);
		mLatitude = Double.toString(latitude);
		mLongitude = Double.toString(longitude);
	}

	public void setUserID(String userID) {
		this.mUserID = userID;
	}

	void showReceivedAd(String html) {
		AdLayout adLayout = (AdLayout) superViewReference.get();
		if (adLayout != null) {
			Log.d("adsdk", "Showing Ad. "
					+ (autoRefresh ? " New ad will be automatically loaded shortly."
							: ""));
			mWebView.clearView();
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			// isResponseNull is a static flag on AdManager, shared by every layout, and it decides
			// which listener callback fires.
			if (!AdManager.isResponseNull) {
				if (listener != null) {
					listener.onReceivedAd(adLayout);
				}
			} else {
				if (listener != null) {
					listener.onFailedToReceiveAd(adLayout);
				}
			}
			// The next load is queued whether the ad was received or failed.
			loadAdDelayed();
		}
	}

	/**
	 * Stops loading further ads until the view regains window focus.
	 */
	public void stopAds() {
		// Clearing hasWindow makes checkAndLoadAd return early, but tasks already queued still
		// run.
		hasWindow = false;
	}
}
