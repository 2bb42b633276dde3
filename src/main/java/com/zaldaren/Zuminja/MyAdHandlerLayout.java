/*
 * Ad banner layout that logs the current event label to the analytics agent whenever a touch goes
 * down on it, then hands the touch to the base layout unchanged.
 */
package com.zaldaren.Zuminja;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerLayout;

public class MyAdHandlerLayout extends AdHandlerLayout {

	/**
	 * Static, so one label serves every instance; the last caller of setEvent, such as the
	 * name-entry screen, decides how all banner clicks are logged.
	 */
	private static String event = "Banner click Exit dialog";

	public MyAdHandlerLayout(Context context, String placeId) {
		super(context, placeId);
	}

	public MyAdHandlerLayout(Context context, String placeId, int defaultBanner) {
		super(context, placeId, defaultBanner);
	}

	public static String getEvent() {
		return event;
	}

	public static void setEvent(String event) {
		MyAdHandlerLayout.event = event;
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			FlurryAgent.logEvent(MyAdHandlerLayout.event);
			Log.e("level",getEvent());
		}
		return super.onInterceptTouchEvent(event);
	}

}
