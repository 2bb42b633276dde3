// Stand-in for the Airpush SDK (no usable artifact): push ads are not delivered here; it notes the request.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enablePush, boolean enableIcon) {
		Log.i("Airpush", "push ads requested for " + appId);
	}
}
