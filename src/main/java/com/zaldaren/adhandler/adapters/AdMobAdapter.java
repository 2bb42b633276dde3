/*
 * Runs Google AdMob through the adapter contract. handle builds a banner AdView from the network's
 * id, keywords and optional location, then loads it. simpleListener turns the result into either a
 * displayed view plus the next rotation timer, or a rollover. prepareInterstitialAd builds the
 * same kind of request for an InterstitialAd kept in mInterstitial, whose listener reports the
 * outcome to handler, and showInterstitialAd then displays it.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ad.utils.LocationUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Wraps calls to Google AdMob.
 * <Br>
 * The basic call flow needs to look like the following:<br>
 * 1. Create the AdView<br>
 * 2. Set the publisher ID<br>
 * 3. Set test mode if desired.<br>
 * 4. Put the new AdView in an AdRequest instance.<br>
 * 5. Ask the adLayout to load the ad with the request.<br>
 */
public class AdMobAdapter extends AdHandlerAdapter {

    /**
     * Set by prepareInterstitialAd. Until that has run it stays null and showInterstitialAd does
     * nothing.
     */
    InterstitialAd mInterstitial;

    public AdMobAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
        super(adHandlerLayout, network);
    }
    public AdMobAdapter(Activity activity, Adnetwork network, Handler handler) {
    	super(activity, network, handler);
    }

    @Override
    public void handle() {
        AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	if(adHandlerLayout==null){

    		Log.d("main", "AdMob adHandlerLayout null");
    		return;
    	}
    	final Activity activity = adHandlerLayout.activityReference.get();
		if(activity==null){

			Log.d("main", "AdMob activity null");
			return;
		}
        try {
            // Anything thrown while building or loading the request is caught below and rolls over
            // to the next network. Failures reported later by the SDK arrive in
            // simpleListener.onFailedToReceiveAd instead.
            AdView adView = new AdView(activity, AdSize.BANNER, network.param1);
            adView.setAdListener(simpleListener);

            AdRequest request = new AdRequest();
            request.setTesting(test);
            // Keywords are split on commas with no trimming, so "news, sports" becomes {"news", "
            // sports"}. An empty string sends no keywords.
            if(!network.keywords.equals("")){
				List<String> keywords = Arrays.asList(network.keywords.split(","));               
				request.setKeywords( new HashSet<String>( keywords ) );
            }
            
            if(network.location){
            	LocationUtil.init(activity);
            	request.setLocation( LocationUtil.getCurrentLocation());
            }
            
            adView.loadAd( request );
            
        } catch (IllegalArgumentException e) {
            adHandlerLayout.rollover();
        } 
        catch (Exception e) {
        	adHandlerLayout.rollover();
    	}
    }
    
    @Override
    public void prepareInterstitialAd() {
    	// Returns without sending any message when there is no ad manager, so handler hears
    	// nothing from this call.
    	if(AdHandlerData.admanager == null){
    		return;
    	}
    	
		// The activity is not null-checked here; it is passed as-is to InterstitialAd.
		final Activity activity = activityReference.get();

    	try{
    		// An IllegalArgumentException here is reported to handler as a failure.
    		mInterstitial = new InterstitialAd(activity, network.param1);
    		mInterstitial.setAdListener(interstitialListener);
    	
    		AdRequest request = new AdRequest();
    		
    		request.setTesting(test);
    		
    		if(!network.keywords.equals("")){
    			List<String> keywords = Arrays.asList(network.keywords.split(","));
    			request.setKeywords( new HashSet<String>( keywords ) );
    		}
    		
    		if(network.location){
            	LocationUtil.init(activity);
            	request.setLocation( LocationUtil.getCurrentLocation());
            }
        	
    		mInterstitial.loadAd( request );
    	}catch(IllegalArgumentException e){
    		if(handler!=null){
    			Message.obtain(handler, AdHandlerData.INTER_AD_FAILED, Adnetwork.ADMOB_CODE, 0).sendToTarget();
    		}
    	}
	}


    @Override
    public void showInterstitialAd() {
        if (mInterstitial != null) {
            mInterstitial.show();
        }
    }

    /**
     * Listens for callbacks and advances the rotator accordingly.
     */
    private AdListener simpleListener = new AdListener() {

        @Override
        public void onFailedToReceiveAd(Ad adView, AdRequest.ErrorCode errorCode) {
        	// Clearing the listener first keeps this view from triggering another rollover. If the
        	// layout has been collected, nothing further happens.
        	Log.d("main", "AdMob failure");
            adView.setAdListener(null);	

            AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        	if(adHandlerLayout!=null){

        		adHandlerLayout.rollover();
        	}           
        }

        @Override
        public void onDismissScreen(Ad ad) {
        }

        @Override
        public void onPresentScreen(Ad ad) {
        }

        @Override
        public void onReceiveAd(Ad ad) {
        	Log.d("main", "AdMob success");
        	
        	// The cast holds because simpleListener is attached only to the banner AdView built in
        	// handle.
        	final AdView adView = (AdView)ad;

        	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        	if(adHandlerLayout!=null){

        		// Success resets the rollover state. The view is then posted to the layout's
        		// handler, so it is inserted on that handler's thread.
        		adHandlerLayout.adManager.resetRollover();
        	
        		adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));

     			// Set the timer for the next rotation
        		adHandlerLayout.showThreadedDelayed();
        	}
        }

        @Override
        public void onLeaveApplication(Ad ad) {
        }
    };

	private AdListener interstitialListener = new AdListener(){

		@Override
		public void onDismissScreen(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad,
				AdRequest.ErrorCode errorCode) {
			// Messages to handler carry the outcome as what and the network id as arg1.
			if(handler!=null){
				Message.obtain(handler, AdHandlerData.INTER_AD_FAILED, Adnetwork.ADMOB_CODE, 0).sendToTarget();
			}
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			Log.d("main", "INTER RECEIVED");
			// Detaching the listener keeps a repeated callback from sending a second
			// INTER_AD_RECEIVED.
			ad.setAdListener(null);
			if(handler!=null){
				Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, Adnetwork.ADMOB_CODE, 0).sendToTarget();
			}
		}    	
    };
}
