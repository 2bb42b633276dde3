package com.torroza.android.sdkmanager;

import android.content.Context;

import com.torroza.android.TorrozaLog;

import java.lang.reflect.InvocationTargetException;

/**
 * Binds an ad network's SDK, which may be absent, through reflection. init() looks the SDK up
 * once; sdkLoaded() tells whether it was found.
 */
public abstract class SDKProvider {

    private boolean m_Loaded = false;

    public void init() {
        try {
            initAPI();
            m_Loaded = true;
        } catch (ClassNotFoundException e) {
            TorrozaLog.w(getClass().getSimpleName(), "SDK not loaded: " + e.getMessage());
        } catch (Exception e) {
            TorrozaLog.w(getClass().getSimpleName(), "SDK not usable: " + e.toString());
        }
    }

    public boolean sdkLoaded() {
        return m_Loaded;
    }

    public abstract SDKAdapterBase getAdapter(Context context, int bannerWidth, int bannerHeight,
            String siteId);

    public abstract SDKListenerProtocol getAdListenerProtocol();

    /** GoogleAdMobProvider names its interstitial listener; a banner-only SDK has none. */
    public SDKListenerProtocol getInterstitialListenerProtocol() {
        return null;
    }

    protected abstract Class<?> getBannerListenerClass();

    protected Class<?> getInterstitialListenerClass() {
        return null;
    }

    protected abstract void initAPI() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException;
}
