/*
 * Holds the log tag, two request URL templates and a close marker, and reads the app's version
 * name. Each template takes four %s values in the order app id, width, height and version.
 */
package com.zaldaren.Zuminja.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {
	public static final String TAG = "CrossReference";

	public static final String BANNER_URL = "https://opt.adserver.example/ad3/api/banner/get/html?platform=android&appid=%s&width=%s&height=%s&version=%s";
	public static final String CONFIG_URL = "http://opt.adserver.example/ad3/api/application/options?platform=android&appid=%s&width=%s&height=%s&version=%s";
	public static final String CLOSE_URL = "closeBanner";

	public static String getAppVersion(Context context) {
		String version = "";
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pInfo != null) {
			// Appending to an empty string turns a null versionName into the text "null", while a
			// failed lookup returns the empty string.
			version += pInfo.versionName;
		}
		return version;
	}
}
