/*
 * Wraps an activity so that calling finishActivity closes it.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;

public class CRJavascriptInterface {
	Activity activity;
	CRJavascriptInterface(Activity activity) {
		this.activity = activity;
	}
	public void finishActivity() {
		activity.finish();
	}
}
