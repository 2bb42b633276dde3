/*
 * Builds and drives the per-network ad adapters used by the rollover rotation. The first
 * getAdapter maps a network id to a banner adapter bound to an AdHandlerLayout. The second maps it
 * to an interstitial adapter bound to an Activity and a Handler. Each logs a warning and returns
 * null for an unlisted id, for an SDK class that fails to load or, for YuMe, for an API level
 * below FROYO. The static handle builds a banner adapter and runs it at once. Subclasses implement
 * handle for banners and prepareInterstitialAd and showInterstitialAd for interstitials, reading
 * the network, test flag and weak references set up by the two constructors.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Wraps calls to the individual ad networks in a way that allows easy inclusion in the AdHandler rollover
 * process.
 */


public abstract class AdHandlerAdapter {
    /**
     * Held weakly so the adapter does not keep the layout alive. get() can return null once the
     * layout is collected, which is why subclasses check it before use. It is null for adapters
     * made by the Activity constructor.
     */
    protected final WeakReference<AdHandlerLayout> adHandlerLayoutReference;
    
    /**
     * Weak for the same reason. The layout constructor copies the layout's current activity into
     * it, and the Activity constructor wraps the one it is given.
     */
    protected final WeakReference<Activity>activityReference;
    
    /**
     * Target for interstitial outcome messages. Only the Activity constructor sets it, so banner
     * adapters leave it null and subclasses check it before sending.
     */
    protected Handler handler;

    /**
     * The ad network this adapter handles.
     */
    protected Adnetwork network;

    /**
     * Whether the network should be run in test mode.
     */
    protected boolean test = false;

    /**
     * Each branch probes a class from the network's SDK with Class.forName before building the
     * adapter. A missing class throws ClassNotFoundException, which the catch turns into a null
     * result. For example, MOPUB_CODE on a build without com.mopub.mobileads.MoPubActivity yields
     * null rather than a MoPubAdapter.
     */
    public static AdHandlerAdapter getAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
        AdHandlerAdapter adapter = null;

        try {

            switch (network.id) {
                case Adnetwork.ADMOB_CODE:
                    if (Class.forName("com.google.ads.AdView") != null) {
                        adapter = new AdMobAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(adHandlerLayout, network);
                    }
                    break;
                case Adnetwork.MM_CODE:
                    if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
                        adapter = new MMediaAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.INMOBI_CODE:
                    if (Class.forName("com.inmobi.androidsdk.IMBrowserActivity") != null) {
                        adapter = new InmobiAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.SMAATO_CODE:
                    if (Class.forName("com.smaato.SOMA.SOMABanner") != null) {
                        adapter = new SmaatoAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.PONTIFLEX_CODE:
                    if (Class.forName("com.pontiflex.mobile.sdk.AdManager") != null) {
                        adapter = new PontiflexAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.ZALDAREN_CODE:
                    if (Class.forName("com.zaldaren.ad.AdLayout") != null) {
                        adapter = new ZaldarenAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.MOBGOLD_CODE:
                    if (Class.forName("com.android.sdk.mobgold.MobRequest") != null) {
                        adapter = new MobgoldAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.TORROZA_CODE:
                    if (Class.forName("com.torroza.android.TorrozaAdView") != null) {
                        adapter = new TorrozaAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.GREYSTRIPE_CODE:
                    if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
                        adapter = new GreystripeAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.JUMPTAP_CODE:
                    if (Class.forName("com.jumptap.adtag.JtAdView") != null) {
                        adapter = new JumptapAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.MOPUB_CODE:
                    if (Class.forName("com.mopub.mobileads.MoPubActivity") != null) {
                        adapter = new MoPubAdapter(adHandlerLayout, network);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                // Any id not listed above gives null, including TRANSPERA_CODE and YUME_CODE,
                // which only the Activity factory below handles.
                default:
                    adapter = unknownAdNetwork(adHandlerLayout, network);
                    break;
            }
        }
        catch (ClassNotFoundException e) {
            adapter = unknownAdNetwork(adHandlerLayout, network);
        }


        return adapter;
    }

    /**
     * Interstitial counterpart of the factory above. It recognises a different set of ids, passes
     * the handler on to each adapter, and probes the Pontiflex webview SDK class instead of the
     * banner one.
     */
    public static AdHandlerAdapter getAdapter(Activity activity, Adnetwork network, Handler handler) {
        AdHandlerAdapter adapter = null;

        try {

            switch (network.id) {
                case Adnetwork.ADMOB_CODE:
                    if (Class.forName("com.google.ads.AdView") != null) {
                        adapter = new AdMobAdapter(activity, network, handler);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.MM_CODE:
                    if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
                        adapter = new MMediaAdapter(activity, network, handler);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.PONTIFLEX_CODE:
                    if (Class.forName("com.pontiflex.mobile.webview.sdk.AdManager") != null) {
                        adapter = new PontiflexAdapter(activity, network, handler);
                    } else {
                        Log.w("main", "Class not found " + network.id);
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.TRANSPERA_CODE:
                    if (Class.forName("com.transpera.sdk.android.videoad.TransperaAd") != null) {
                        adapter = new TransperaAdapter(activity, network, handler);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                case Adnetwork.GREYSTRIPE_CODE:
                    if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
                        adapter = new GreystripeAdapter(activity, network, handler);
                    } else {
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                // YuMe is gated by platform level instead of a class probe. On a device reporting
                // level 7, isSdkApiMoreOrEquals(8) is false, so a warning is logged and null is
                // returned.
                case Adnetwork.YUME_CODE:
                    if (isSdkApiMoreOrEquals(Build.VERSION_CODES.FROYO)) {
                        adapter = new YuMeAdapter(activity, network, handler);
                    } else {
                        Log.w("main", "YuMe is not supported. API level less than 8");
                        adapter = unknownAdNetwork(network);
                    }
                    break;
                default:
                    adapter = unknownAdNetwork(network);
                    break;
            }
        }
        catch (ClassNotFoundException e) {
            Log.w("main", "Class not found 2 "+network.id);
            adapter = unknownAdNetwork(network);
        }

        return adapter;
    }

    /**
     * A fresh adapter is built on every call. A null adapter (unknown network or absent SDK)
     * reaches the caller as an exception instead of being skipped.
     */
    public static void handle(AdHandlerLayout adHandlerLayout, Adnetwork network)
            throws Throwable {
        AdHandlerAdapter adapter = getAdapter(adHandlerLayout, network);
        if (adapter != null)
            adapter.handle();
        else
            throw new Exception("Invalid adapter");
    }

    /**
     * Creates an adapter that shows banner ads inside the given layout.
     *
     * @param adHandlerLayout - The AdHandler to which this request pertains.
     * @param network         - The ad network remote call to handle.
     */
    public AdHandlerAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
        this.network = network;
        adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
        // The activity is taken from the layout's own weak reference at construction time, so it
        // wraps null if that activity is already gone. The layout and its extra must be non-null,
        // since testMode is read from them next.
        activityReference = new WeakReference<Activity>(adHandlerLayout.activityReference.get());
        this.test = adHandlerLayoutReference.get().extra.testMode;
    }

    /**
     * Interstitial constructor. It leaves adHandlerLayoutReference null, so subclass interstitial
     * methods work only from activityReference and handler. AdHandlerData.admanager must already
     * exist because its test mode is read here.
     */
    public AdHandlerAdapter(Activity activity, Adnetwork network, Handler handler) {
        this.network = network;
        adHandlerLayoutReference = null;
        activityReference = new WeakReference<Activity>(activity);
        this.handler = handler;
        this.test = AdHandlerData.admanager.extra.testMode;
    }
    
    // SDK_INT is read by reflection so that older platforms without the field don't fail
    private static boolean isSdkApiMoreOrEquals(int minimumVersion){
    	
    	int apiLevel;
    	
    	Class c = Build.VERSION.class;
        Field f;
        
		try {
			f = c.getDeclaredField("SDK_INT");
			apiLevel = f.getInt(null);
			
			// Equality counts as supported: level 8 checked against FROYO returns true.
			if(apiLevel >= minimumVersion){
				return true;
			}
			else{
				return false;
			}

		} catch (NoSuchFieldException e) {
			Log.e("main", e.toString());
		}catch (SecurityException e) {
			Log.e("main", e.toString());
		}catch (IllegalAccessException e) {
			Log.e("main", e.toString());
		}

		// Any reflection failure is logged and treated as too old, so the caller falls back
		// exactly as on an unsupported level.
		return false;
    }

    /**
     * Both overloads behave the same way: they log the id and return null, which getAdapter hands
     * back as its result.
     */
    public static AdHandlerAdapter unknownAdNetwork(AdHandlerLayout adHandlerLayout, Adnetwork network) {
        Log.w("main", "Unsupported network type: " + network.id);
        return null;
    }

    public static AdHandlerAdapter unknownAdNetwork(Adnetwork network) {
        Log.w("main", "Unsupported network type: " + network.id);
        return null;
    }

    /**
     * Requests a banner ad from the network and shows it in the layout.
     */
    public abstract void handle();
    
    /**
     * Starts loading an interstitial. The AdMob and Greystripe implementations report the outcome
     * by sending AdHandlerData.INTER_AD_RECEIVED or INTER_AD_FAILED to handler, with the network
     * id as arg1.
     */
    public abstract void prepareInterstitialAd();
    
    /**
     * Displays a prepared interstitial; several subclasses leave it empty.
     */
    public abstract void showInterstitialAd();
}
