/*
 * Runs InMobi banners through the adapter contract. handle creates an IMAdView for the site id in
 * network.param1, starts a load, sizes the view to 320 by 50 density-independent pixels and
 * attaches mIMAdListener. The listener's callbacks either post the view and schedule the next
 * rotation, or roll over. The remaining public methods return request details drawn from network
 * or fixed values, and the interstitial methods do nothing.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.Date;

public class InmobiAdapter extends AdHandlerAdapter {

    /**
     * The request given to the most recent view; nothing is set on it before the load.
     */
    private IMAdRequest mAdRequest;

    public InmobiAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
    	super(adHandlerLayout, network);
    }
    public InmobiAdapter(Activity activity, Adnetwork network, Handler handler) {
    	super(activity, network, handler);
    }

    @Override
    public void handle() {
    	 final AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	 if(adHandlerLayout==null){
    		 return;
    	 }
    	 final Activity activity = adHandlerLayout.activityReference.get();
         if(activity==null){
        	 return;
         }
    	 // 15 is the 320x50 banner ad unit
    	 IMAdView adView = new IMAdView(activity, 15, siteId());

         mAdRequest = new IMAdRequest();

         adView.setIMAdRequest(mAdRequest);
         // There is no try block here, so an exception from the SDK propagates to the caller
         // instead of causing a rollover.
         adView.loadNewAd();

         // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5 the width is
         // 320 × 1.5 + 0.5 = 480.5, giving 480, and the height is 75.5, giving 75.
         float scale = activity.getResources().getDisplayMetrics().density;

         adView.setLayoutParams(new LinearLayout.LayoutParams((int) (320.0f * scale + 0.5f),
                 (int) (50.0f * scale + 0.5f)));

         adView.setIMAdListener(mIMAdListener);
        
    }

    public boolean testMode() {
        return test;
    }

    public String siteId() {
        return network.param1;
    }

    public boolean isLocationInquiryAllowed() {
        return network.location;
    }

    /**
     * These return fixed values: the date is the time of each call, numeric fields are -1, and
     * text and location fields are null or the SDK's none values.
     */
    public Date dateOfBirth() {
        return new Date();
    }

    public int age() {
        return -1;
    }
    
    public IMAdRequest.GenderType gender() {
        return IMAdRequest.GenderType.NONE;
    }

    public String keywords() {
        return network.keywords;
    }

    public String searchString() {
        return null;
    }
    
    public IMAdRequest.EducationType education() {
        return IMAdRequest.EducationType.Edu_None;
    }

    public IMAdRequest.EthnicityType ethnicity() {
        return IMAdRequest.EthnicityType.Eth_None;
    }

    public String interests() {
        return null;
    }

    public int income() {
        return -1;
    }

    public Location currentLocation() {
        return null;
    }

    public String postalCode() {
        return null;
    }

    public String areaCode() {
        return null;
    }

    public boolean isPublisherProvidingLocation() {
        return false;
    }


    private IMAdListener mIMAdListener = new IMAdListener() {
        @Override
        public void onAdRequestCompleted(IMAdView adView) {

            Log.i("InMobiAndroidSDK_3.0.1", "InMobiAdActivity-> onAdRequestCompleted, adView: " + adView);
            // The listener is cleared first so a later callback for this view cannot post it or
            // roll over again.
            adView.setIMAdListener(null);

        	Log.d("main", "Inmobi Received");
        	final AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
            if(adHandlerLayout != null){

            	adHandlerLayout.adManager.resetRollover();     	
            	adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));
            	adHandlerLayout.showThreadedDelayed();
            }
        }

        @Override
        public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {

            Log.i("InMobiAndroidSDK_3.0.1", "InMobiAdActivity-> onAdRequestFailed, adView: " + adView + " ,errorCode: " + errorCode);
            adView.setIMAdListener(null);
        	Log.d("main", "Inmobi failed ");

        	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        	if(adHandlerLayout != null){
        		adHandlerLayout.rollover();
        	}
        }

        @Override
        public void onShowAdScreen(IMAdView adView) {
            Log.i("InMobiAndroidSDK_3.0.1", "InMobiAdActivity-> onShowAdScreen, adView: " + adView);
        }

        @Override
        public void onDismissAdScreen(IMAdView adView) {
            Log.i("InMobiAndroidSDK_3.0.1", "InMobiAdActivity-> onDismissAdScreen, adView: " + adView);
        }
    };
	/**
	 * No interstitial support here: both methods are empty, and prepareInterstitialAd sends no
	 * message to handler.
	 */
	@Override
	public void prepareInterstitialAd() {
		
	}
	@Override
	public void showInterstitialAd() {
		
	}
}
