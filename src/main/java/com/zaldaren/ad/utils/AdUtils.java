/*
 * Holds shared constants for the ad view (library version, default timeout, default ad size and
 * colors, request URL templates and the log tag) plus static helpers that read values from an
 * Activity. The size helpers scale fixed base sizes by the display density. The other helpers read
 * the app's version name, the Android ID and the phone device ID, logging or falling back instead
 * of throwing.
 */
package com.zaldaren.ad.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Contains general zaldaren specific constants/parameters used in ad view.
 */
public class AdUtils {

    public static final String LIB_VERSION = "1.0.2";
    
    public static final int DEFAULT_TIMEOUT = 30;

    // Dimension pixels of default ad unit
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    // Default ad colors, including link and text color
    public static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    public static final int DEFAULT_TEXT_COLOR = 255;

    /**
     * Format template with three %s slots filled in order by String.format: app id, app version
     * and library version.
     */
    public static String paramsURL = "https://opt.adserver.example/ad2/ad.php?platform=android&appid=%s&version=%s&lib=%s";
    /**
     * The arguments passed to String.format must match the placeholders in order and type, or a
     * format exception is thrown: two ints for width and height, then strings, an int for age,
     * then a boolean test flag last.
     */
    public static String adURL = "https://opt.adserver.example/internal/?width=%d&height=%d&platform=android&order=%s&userid=%s&app=%s&version=%s&hid=%s&age=%d&gender=%s&lat=%s&lon=%s&lib=%s&test=%b";

    // Tag for logging messages.
    public static final String TAG = "zaldaren";

    /* ~~~ UTILS ~~~ */

    public static int getDefaultWidth(
            final Activity launchActivity) {
        // Scales the base width of 320 by display density and truncates to int; at density 1.5
        // this gives 480 pixels.
        return (int) (DEFAULT_WIDTH * launchActivity.getApplicationContext()
                .getResources().getDisplayMetrics().density);
    }

    /**
     * Initialize default height from screen density.
     */
    public static int getDefaultHeight(
            final Activity launchActivity) {
        // Same scaling for height: 50 at density 2.0 gives 100, while at 1.33 the 66.5 result is
        // truncated to 66.
        return (int) (DEFAULT_HEIGHT * launchActivity.getApplicationContext()
                .getResources().getDisplayMetrics().density);
    }
    
    public static String getAppVersion(Activity launchActivity) {
        // Stays an empty string when the package lookup throws NameNotFoundException.
        String verName = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = launchActivity.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(launchActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            // remains null
        }
        if (packageInfo != null) {
            verName = packageInfo.versionName; 
        }
        return verName;
    }

    public static String getAndroidID(Activity launchActivity) {
        // Reads the secure ANDROID_ID first. Only when that is null does it retry through
        // Settings.System with the same key, and the result may still be null.
        String androidID = Settings.Secure.getString(launchActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            androidID = Settings.System.getString(launchActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidID;
    }

    public static String getDeviceID(Activity launchActivity) {
        // Stays empty when the permission is missing or a SecurityException is caught, so callers
        // get no exception in those cases.
        String deviceID = "";
        try {
            // Checks the permission before calling TelephonyManager; the catch below still handles
            // a SecurityException raised despite the check.
            if (launchActivity.checkCallingOrSelfPermission(
                    Manifest.permission.READ_PHONE_STATE) 
                            == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) launchActivity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceID = tm.getDeviceId();
            } else {
                Log.e(TAG, "1Requires READ_PHONE_STATE permission");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "2Requires READ_PHONE_STATE permission");
        }
        return deviceID;
    }

}
