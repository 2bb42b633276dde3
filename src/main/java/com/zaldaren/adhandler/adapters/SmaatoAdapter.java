/*
 * Requests a single SOMABanner for the layout, with this adapter as its listener. handle parses
 * the numeric publisher and ad space ids, applies optional location, keywords and the shared
 * colours, turns off auto refresh and loads asynchronously. Each callback removes the adapter as
 * listener, then either posts the banner to the layout after resetRollover or calls rollover.
 * smaatoBanner is shared between handle and the callbacks, so callbacks refer to the banner from
 * the latest handle call.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ad.utils.LocationUtil;

public class SmaatoAdapter extends AdHandlerAdapter implements AdListener {

	private SOMABanner smaatoBanner;

	public SmaatoAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public SmaatoAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	@Override
	public void handle() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout == null) {
			return;
		}
		Activity activity = adHandlerLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		smaatoBanner = new SOMABanner(activity);
		// param1 and param2 must be decimal integers; a value such as "abc" throws
		// NumberFormatException, which calls rollover before any request is made.
		try {
			smaatoBanner.setPublisherId(Integer.parseInt(network.param1));
			smaatoBanner.setAdSpaceId(Integer.parseInt(network.param2));
		} catch (NumberFormatException ex) {
			Log.e("main", "Smaato exception", ex);
			adHandlerLayout.rollover();
			return;
		}
		// The banner's own location updates are off; a location is passed only when the network
		// config asks for one and LocationUtil returns one.
		smaatoBanner.setLocationUpdateEnabled(false);
		if (network.location) {
			LocationUtil.init(activity);
			Location location = LocationUtil.getCurrentLocation();
			if (location != null) {
				smaatoBanner.setLocation(location.getLatitude(), location.getLongitude());
			}
		}

		smaatoBanner.setKeywordList(network.keywords);
		Log.e("main", "Smaato starts");
		smaatoBanner.setSOMABackgroundColor(AdHandlerData.getBackgroundColor());
		smaatoBanner.setFontColor(AdHandlerData.getTextColor());
		smaatoBanner.addAdListener(this);
		smaatoBanner.setVisibility(View.VISIBLE);
		// Auto refresh is off because the callbacks remove the listener after the first result and
		// would not see later ones.
		smaatoBanner.setAutoRefresh(false);
		smaatoBanner.asyncLoadNewBanner();
	}

	@Override
	public void onFailedToReceiveAd(AdDownloader downloader, ErrorCode errorCode) {
		Log.d("main", "Smaato failure");

		// The listener is removed before rollover so no further result from this banner reaches
		// the adapter.
		smaatoBanner.removeAdListener(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		smaatoBanner.setLayoutParams(params);

		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			adHandlerLayout.rollover();
		}
	}

	@Override
	public void onReceiveAd(AdDownloader downloader, SOMAReceivedBanner receivedAd) {
		Log.d("main", "Smaato success");

		// The listener is removed first, so this banner is handed to the layout only once.
		smaatoBanner.removeAdListener(this);
		smaatoBanner.onWindowFocusChanged(false);

		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			adHandlerLayout.adManager.resetRollover();
			AdHandlerLayout.ViewAdRunnable viewAdRunnable = new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, smaatoBanner);
			adHandlerLayout.handler.post(viewAdRunnable);
			adHandlerLayout.showThreadedDelayed();
		}
	}

	@Override
	public void prepareInterstitialAd() {

	}

	@Override
	public void showInterstitialAd() {
	}

}
