/*
 * Loads and plays YuMe preroll video ads as interstitials through the shared YuMeAppInterfaceImpl
 * wrapper. prepareInterstitialAd binds the wrapper to the current activity, initializes the SDK,
 * requests a preroll and tells the handler. showInterstitialAd then asks the wrapper to launch the
 * playback activity, so it must come after prepareInterstitialAd, which assigns the field it uses.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.yume.YuMeAppInterfaceImpl;

public class YuMeAdapter extends AdHandlerAdapter {
	private YuMeAppInterfaceImpl yuMeAppInterfaceImpl;
	
	public YuMeAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	@Override
	public void handle() {
		
	}

	@Override
	public void prepareInterstitialAd() {
		Activity activity = activityReference.get();
		
		yuMeAppInterfaceImpl = YuMeAppInterfaceImpl.getYuMeAppInterfaceImpl();
		yuMeAppInterfaceImpl.setPlayView(activity);
		yuMeAppInterfaceImpl.setActivity(activity);
		// param1 goes to the SDK as query string user data for the ad request.
		yuMeAppInterfaceImpl.sdkInit(network.param1);
        yuMeAppInterfaceImpl.sdkInitAd();
                
        // The loaded message (INTER_AD_RECEIVED, arg1 network id) is sent as soon as the ad is
        // requested, before the SDK reports it ready.
        if(handler != null) {
    		Message message = Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, network.id, 0);
    		message.sendToTarget();
    	}
	}

	@Override
	public void showInterstitialAd() {
		// Starts playback only if the SDK has reported a preroll ready and the device is online;
		// otherwise nothing starts and the false result goes unused.
		yuMeAppInterfaceImpl.playAd();
	}

	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) activityReference.get().getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isConnected = false;
		if(connMgr != null && connMgr.getActiveNetworkInfo() != null) {
			isConnected = connMgr.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		
		return isConnected;
	}
}
