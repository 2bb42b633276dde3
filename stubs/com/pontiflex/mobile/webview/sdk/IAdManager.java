// Stand-in for the Pontiflex SDK (no usable artifact): the ad manager's interface.
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager {
	enum RegistrationMode {
		RegistrationAdHoc
	}

	boolean hasValidRegistrationData();

	boolean isInitialized();

	void setRegistrationRequired(boolean required);

	void setRegistrationMode(RegistrationMode mode);

	void startMultiOfferActivity();

	void startRegistrationActivity();
}
