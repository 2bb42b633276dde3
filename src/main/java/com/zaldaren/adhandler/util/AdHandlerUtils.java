package com.zaldaren.adhandler.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.zaldaren.ad.utils.LocationUtil;
import com.zaldaren.adhandler.AdHandlerData;

public class AdHandlerUtils {

	/**
	 * Collects the basic app and device information kept for usage statistics. No statistics
	 * address is configured, so the information goes to the log.
	 */
	public static void sendZaldarenInfo(Context context) {
		if (context == null) {
			return;
		}
		Location location = LocationUtil.getCurrentLocation();
		Log.i("main", "app=" + context.getPackageName() + " version=" + AdHandlerData.getAppVersion(context)
				+ " device=" + Build.MODEL + " os=" + Build.VERSION.RELEASE
				+ (location != null ? " lat=" + location.getLatitude() + " lon=" + location.getLongitude() : ""));
	}
}
