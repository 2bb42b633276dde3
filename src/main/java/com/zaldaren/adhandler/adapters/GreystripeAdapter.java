/*
 * Runs Greystripe through the adapter contract. For banners, handle creates a BannerView with this
 * object as its listener and refreshes it. The two listener callbacks either post the view into
 * the layout and schedule the next rotation, or roll over. Interstitial readiness is decided at
 * once by AdHandlerData.showGreystripe and reported to handler.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class GreystripeAdapter extends AdHandlerAdapter implements BannerListener {

    /**
     * The view created by the most recent handle call; the callbacks work on the view they
     * receive.
     */
    private BannerView banner;
    
    public GreystripeAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
    	super(adHandlerLayout, network);
    }
    public GreystripeAdapter(Activity activity, Adnetwork network, Handler handler) {
    	super(activity, network, handler);
    }

	@Override
	public void handle() { 
		
    	 AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	 if(adHandlerLayout == null){
    		 	
    		 return;
    	 }
    	 
    	 final Activity activity = adHandlerLayout.activityReference.get();    	 
    	 if(activity == null){
    		 
    		 return;
    	 }    	

             try {

              	banner = new BannerView(activity);
              	banner.addListener(this);
              	banner.refresh();

              } catch (Exception e) {              	
            	  // Any failure while building or refreshing the view rolls over to the next
            	  // network immediately.
            	  adHandlerLayout.rollover();
            	  Log.e("main", "Exception while creating BannerView for Greystripe", e);
              }

        }

    @Override
    public void onFailedToReceiveAd(BannerView adView) {
        // To be notified that the ad request failed.

        Log.d("main", "Greystripe failure");
        AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	if (adHandlerLayout != null) {
    		// The listener is cleared only while the layout still exists; with no layout, the
    		// callback does nothing.
    		adView.addListener(null);

    		adHandlerLayout.rollover();
    	}
    }
    
    @Override
    public void onReceivedAd(BannerView adView) {
        // To be notified that the ad request was successful.

           Log.d("main", "Greystripe success");
           AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
           if (adHandlerLayout != null) {
        	   // Resets through the global AdHandlerData.admanager rather than the layout's
        	   // adManager field that the AdMob, InMobi and Jumptap adapters use.
        	   AdHandlerData.admanager.resetRollover();
        	   adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));

        	   // Set the timer for the next rotation
        	   adHandlerLayout.showThreadedDelayed();
           }
        
    }
        
    @Override
    public void prepareInterstitialAd() {
    	if(AdHandlerData.admanager==null){
    		// No message is sent when the manager is missing.
    		return;
    	}
    	
		Activity activity = activityReference.get();
    	if(activity==null){

    		return;
    	}
    	
    	// Nothing is loaded here; readiness is reported at once from AdHandlerData.showGreystripe.
    	// It sends INTER_AD_RECEIVED when that returns true and INTER_AD_FAILED otherwise.
    	if(AdHandlerData.showGreystripe(activity)){
    		if(handler!=null){
    			Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, Adnetwork.GREYSTRIPE_CODE, 0).sendToTarget();
    		}
    	}
    	else{
			if(handler!=null){
				Message.obtain(handler, AdHandlerData.INTER_AD_FAILED, Adnetwork.GREYSTRIPE_CODE, 0).sendToTarget();
			}
    	}
	}
    @Override
    public void showInterstitialAd() {
    	
    }
}
