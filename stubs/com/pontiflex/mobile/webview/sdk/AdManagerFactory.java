// Stand-in for the Pontiflex SDK: creates the process's ad manager.
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;

public class AdManagerFactory {
	public static IAdManager createInstance(Application application) {
		return AdManager.create(application);
	}
}
