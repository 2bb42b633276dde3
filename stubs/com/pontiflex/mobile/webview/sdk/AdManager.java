// Stand-in for the Pontiflex SDK (no usable artifact): the ad manager last created. Showing offers or the
// registration form asks the system for the SDK's screen by intent action (com.pontiflex.MULTI_OFFER,
// com.pontiflex.REGISTRATION); no user is ever registered.
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;
import android.content.Intent;

public class AdManager implements IAdManager {
	private static AdManager instance;
	private final Application application;
	private boolean registrationRequired = true;

	AdManager(Application application) {
		this.application = application;
	}

	static synchronized AdManager create(Application application) {
		instance = new AdManager(application);
		return instance;
	}

	public static synchronized IAdManager getInstance(Application application) {
		if (instance == null) {
			throw new IllegalStateException("AdManager is not created");
		}
		return instance;
	}

	public boolean hasValidRegistrationData() {
		return false;
	}

	public boolean isInitialized() {
		return true;
	}

	public void setRegistrationRequired(boolean required) {
		registrationRequired = required;
	}

	public void setRegistrationMode(RegistrationMode mode) {
	}

	public void startMultiOfferActivity() {
		start("com.pontiflex.MULTI_OFFER");
	}

	public void startRegistrationActivity() {
		start("com.pontiflex.REGISTRATION");
	}

	private void start(String action) {
		application.startActivity(new Intent(action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("registrationRequired", registrationRequired));
	}
}
