package com.zaldaren.twitter;

import android.webkit.WebView;

/**
 * A dialog that shows the Twitter sign-in page in its WebView.
 */
public interface ITwitterDialog {
	public WebView getWebView();
}
