// Stand-in for the Flurry analytics SDK (not served in a usable version): keeps the session count and the
// events logged in this process, and sends nothing anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static int sessions;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0) {
			sessions--;
		}
	}

	public static void logEvent(String eventId) {
		Log.i("FlurryAgent", eventId);
	}
}
