/*
 * Holds static device and environment data for ad requests, and declares the abstract contract an
 * ad host implements. Hashed identifiers for the Android ID, IMEI and Wi-Fi MAC are built once, on
 * first use of any getter. They come from s_Context, which must be set before then. The operator
 * name is also read once and cached. Coordinates are re-read from the last known location only
 * when the cached fix is judged stale. launchBrowser opens URLs outside the app, and subclasses
 * supply the activity, position, visibility and ad display callbacks.
 */
package com.torroza.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.torroza.android.interstitial.InterstitialLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class TorrozaContext
{

    /**
     * Every static helper here dereferences this context for system services, permission checks or
     * starting activities.
     */
    static Context s_Context;
    public static volatile String s_UserAgent;
    public static int s_LandscapeWidth;
    public static int s_LandscapeHeight;
    public static float s_Dip2Px;
    /**
     * Built on the first getter call by getHashedIDs and reused afterwards.
     */
    private static HashedIDs hashedIDs;

    /**
     * Each identifier is hashed with both MD5 and SHA-1, and only the hex digests are kept.
     */
    private static class HashedIDs
    {
        String md5Uuid;
        String sha1Uuid;
        String md5imei;
        String sha1imei;
        String md5mac;
        String sha1mac;

        private HashedIDs()
        {
            // GET HASHED UDID

            String androidID = Settings.Secure.getString(s_Context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidID == null)
            {// get emulator identifier
                md5Uuid = "emulator";
                sha1Uuid = "emulator";
            }
            else
            {
                md5Uuid = md5(androidID);
                sha1Uuid = sha1(androidID);
            }

            TorrozaLog.v("MD5 hashed ANDROID_ID=" + md5Uuid);
            TorrozaLog.v("SHA-1 hashed ANDROID_ID=" + sha1Uuid);

            // MD5 HASH THE IMEI

            String imei = null;
            TelephonyManager telephonyManager = (TelephonyManager) s_Context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try
            {
                // getDeviceId may throw without the phone-state permission. The exception is
                // swallowed, leaving both IMEI hashes null and triggering the warning below.
                imei = telephonyManager.getDeviceId();
                if (imei != null)
                {
                    md5imei = md5(imei).toLowerCase();
                    sha1imei = sha1(imei).toLowerCase();
                    TorrozaLog.v("MD5 hashed IMEI=" + md5imei);
                    TorrozaLog.v("SHA-1 hashed IMEI=" + sha1imei);
                }
            } catch (Exception e)
            {
            }
            if (md5imei == null)
            {
                TorrozaLog.w("Unable to get IMEI: No 'android.permission.READ_PHONE_STATE' permission?");
            }

            // GET THE MAC ADDRESS

            // before calling getMacAddress() we need to check if we
            // have ACCESS_WIFI_STATE permission

            String macAddr = "";
            // Without the permission both MAC hashes are empty strings. With it, a null or empty
            // MAC makes md5 and sha1 return null instead.
            int pmi = s_Context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            boolean permissionMACaddress = (pmi == PackageManager.PERMISSION_GRANTED);
            TorrozaLog
                    .v("ACCESS_WIFI_STATE permission " + (permissionMACaddress ? "granted" : "denied"));

            if (permissionMACaddress)
            {
                final WifiManager wifiMan = (WifiManager) s_Context
                        .getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInf = wifiMan.getConnectionInfo();
                macAddr = wifiInf.getMacAddress();
                TorrozaLog.v("MAC address " + macAddr);
                md5mac = md5(macAddr);
                sha1mac = sha1(macAddr);
            }
            else
            {
                md5mac = "";
                sha1mac = "";
            }
            TorrozaLog.v("MD5 hashed MAC=" + md5mac);
            TorrozaLog.v("SHA-1 hashed MAC=" + sha1mac);
        }

    }

    /**
     * Any of these getters builds the hashes on its first call.
     */
    public static String getMD5Uuid()
    {
        return getHashedIDs().md5Uuid;
    }

    public static String getSHA1Uuid()
    {
        return getHashedIDs().sha1Uuid;
    }

    public static String getMD5IMEI()
    {
        return getHashedIDs().md5imei;
    }

    public static String getMD5MAC()
    {
        return getHashedIDs().md5mac;
    }

    public static String getSHA1MAC()
    {
        return getHashedIDs().sha1mac;
    }

    public static String getSHA1IMEI()
    {
        return getHashedIDs().sha1imei;
    }

    private static HashedIDs getHashedIDs()
    {
        if (hashedIDs == null)
        {
            hashedIDs = new HashedIDs();
        }
        return hashedIDs;
    }

    private static String s_Operator;
    private static Location s_Location;
    private static long s_LocationsTimestamp;
    static String s_LocationProvider = null;

    /**
     * A null URL is ignored. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a
     * context that need not be an Activity. A failure such as no matching app is only logged.
     */
    public static void launchBrowser(String url, String position)
    {
        if (url == null)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            s_Context.startActivity(intent);
        } catch (Exception e)
        {
            TorrozaLog.w(position, "Launch browser: " + e.getMessage() + ":" + e.toString());
        }
    }

    /**
     * Null or empty input returns null. Otherwise the 16 digest bytes of the
     * platform-default-charset bytes are appended as hex through OrmmaAd.byteToHex.
     */
    static String md5(String string)
    {
        String md5 = null;
        try
        {
            if (string != null && string.length() > 0)
            {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(string.getBytes());
                byte messageDigest[] = digest.digest();
                StringBuffer hexString = new StringBuffer();
                char digits[] = new char[2];
                for (int i = 0; i < messageDigest.length; i++)
                {
                    hexString.append(OrmmaAd.byteToHex(messageDigest[i] & 0xFF, digits));
                }
                md5 = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Same as md5 but with the 20-byte SHA-1 digest.
     */
    static String sha1(String string)
    {
        String sha1 = null;
        try
        {
            if (string != null && string.length() > 0)
            {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(string.getBytes());
                byte messageDigest[] = digest.digest();
                StringBuffer hexString = new StringBuffer();

                char digits[] = new char[2];
                for (int i = 0; i < messageDigest.length; i++)
                {
                    hexString.append(OrmmaAd.byteToHex(messageDigest[i] & 0xFF, digits));
                }
                sha1 = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return sha1;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Handler getHandler()
    {
        return null;
    }

    /**
     * Read once from the TelephonyManager and cached; later operator changes are not picked up.
     */
    public static String getOperator()
    {
        if (s_Operator == null)
            s_Operator = ((TelephonyManager) s_Context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperatorName();
        return s_Operator;
    }

    /**
     * With no provider set, the cached value, possibly null, is returned. A fix under 5 minutes
     * old is kept. Between 5 and 20 minutes it is kept while speed (m/s) times elapsed whole
     * seconds stays under 3000 m. At 10 minutes, 4 m/s gives 2400 and keeps it; 6 m/s gives 3600
     * and re-reads. The timestamp is updated only when an existing fix is replaced.
     */
    public static Location getCoordinates()
    {
        if (s_LocationProvider == null)
            return s_Location;
        if (s_Location != null)
        {
            long time = System.currentTimeMillis();
            if (time < s_LocationsTimestamp + 300000) // 5 min
                return s_Location;
            if (time < s_LocationsTimestamp + 1200000) // 20 min
            {
                // calculate how likely user may move 3km
                if (s_Location.getSpeed() * ((time - s_LocationsTimestamp) / 1000) < 3000)
                    return s_Location;
            }
            s_LocationsTimestamp = time;
        }
        s_Location = ((LocationManager) s_Context.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(s_LocationProvider);
        return s_Location;
    }

    abstract public Activity getActivity();

    public abstract String getPosition();

    public abstract void SDKAdVisible(boolean shown);

    public abstract void nudgeAdFetcher();

    public abstract void failed();

    /**
     * Returns true by default; subclasses can refuse the MM4RM lock.
     */
    boolean mm4rmLock(Ad ad)
    {
        return true;
    }

    public abstract boolean readyForAdFetch();

    public abstract boolean visible();

    public abstract View getView();

    public abstract InterstitialLayout interstitialLayout();

    public abstract boolean showAd(Ad ad);

    public abstract boolean mm4rmExpanded(Ad ad);

    public abstract void mm4rmRestored(Ad ad);

    /**
     * No-op by default; subclasses may react to clicks.
     */
    public void clicked()
    {
    }
}
