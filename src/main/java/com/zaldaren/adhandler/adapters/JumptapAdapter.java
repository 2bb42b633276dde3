/*
 * Runs Jumptap banners through the adapter contract. handle builds widget settings from the
 * network, creates a JtAdView with this object as listener and posts it to the layout straight
 * away. onNewAd later posts it again, resets the rollover and schedules the next rotation, while
 * onNoAdFound and onAdError roll over. The interstitial methods are empty.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;
import com.jumptap.adtag.utils.JtException;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class JumptapAdapter extends AdHandlerAdapter implements JtAdViewListener {

    public JumptapAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
    	super(adHandlerLayout, network);
    }
    public JumptapAdapter(Activity activity, Adnetwork network, Handler handler) {
    	super(activity, network, handler);
    }
    
    @Override
    public void handle(){
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	if(adHandlerLayout==null){

    		return;
    	}
    	final Activity activity = adHandlerLayout.activityReference.get();
		if(activity==null){

			return;
		}
        // The site id joins the fixed publisher prefix and param1, so param1 "42" gives
        // "pa_xim_inc_42". param2 supplies the spot id.
        String fullSiteId = "pa_xim_inc" + "_" + network.param1;
        JtAdWidgetSettings widgetSettings = JtAdWidgetSettingsFactory.createWidgetSettings();
        widgetSettings.setPublisherId("pa_xim_inc");
        widgetSettings.setSiteId(fullSiteId);
        widgetSettings.setSpotId(network.param2);
        widgetSettings.setShouldSendLocation( network.location );
        
    	try{
    		JtAdView jtAdView = new JtAdView( activity, widgetSettings);
            jtAdView.setTag( "Jumptap" );
            jtAdView.setBackgroundColor( Color.TRANSPARENT );
            
            jtAdView.setAdViewListener( this );

			// Unlike the other adapters, the view is added before any ad arrives, using the
			// four-argument ViewAdRunnable with the network and true.
			adHandlerLayout.handler.post( new AdHandlerLayout.ViewAdRunnable( adHandlerLayout, jtAdView, network, true ));
			
    	}
    	catch(JtException e){
    		Log.e("main", "Jumptap exception ", e);
    		adHandlerLayout.rollover();
    	}
    }
    
	@Override
	public void onAdError(JtAdView jtAdView, int widgetId, int errorCode) {
		Log.d("main", "Jumptap ERROR");
		// Errors are handled the same way as no fill: the listener is cleared and the layout rolls
		// over.
		onNoAdFound(jtAdView, errorCode);
	}

	@Override
	public void onFocusChange(JtAdView jtAdView, int widgetId, boolean hasFocus) {
	}

	@Override
	public void onInterstitialDismissed(JtAdView jtAdView, int widgetId) {
	}

	@Override
	public void onNewAd(JtAdView jtAdView, int widgetId, String adId) {
		Log.d("main", "Jumptap Success");
		// Cleared before posting so no further callbacks from this view reach this adapter.
		jtAdView.setAdViewListener( null );
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

		if( adHandlerLayout != null ){
			adHandlerLayout.adManager.resetRollover();     	
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, jtAdView));

			adHandlerLayout.showThreadedDelayed();         
		}
	}

	@Override
	public void onNoAdFound(JtAdView jtAdView, int widgetId) {
		Log.d("main", "Jumptap Failed");
		jtAdView.setAdViewListener( null );

		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if(adHandlerLayout != null){
			adHandlerLayout.rollover();
		}         
	}
	@Override
	public void prepareInterstitialAd() {
		
	}
	@Override
	public void showInterstitialAd() {
		
	}
}
