/*
 * Holds ad settings as mutable static fields shared process-wide: Airpush key, app id and test
 * mode, fixed push and icon switches, a banner, an adapter and two flags.
 */
package com.zaldaren.Zuminja;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;

public class AdBanner {
	public static boolean AIRPUSH_TESTMODE = false;
	public static String AIRPUSH_KEY = "YOUR_AIRPUSH_API_KEY";
	public static String AIRPUSH_APPID = "YOUR_AIRPUSH_APP_ID";
	public static final boolean AIRPUSH_ENABLE_PUSH = true;
	public static final boolean AIRPUSH_ENABLE_ICON = true;
	public static String SHORT_NAME = "YOUR_SHORT_NAME";
	public static MyAdHandlerLayout banner;
	public static boolean showInterstitialOnStartup = false;
	public static AdHandlerAdapter pontiflexAdapter = null;
	public static boolean configReady = false;

}
