package com.zaldaren.Zuminja;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldaren.Zuminja.utils.Utils;

/**
 * This activity displays a Cross Reference banner in a WebView. If the banner
 * has no valid width and height, it fills the screen. If a hide timeout is
 * given, the activity closes itself after that many milliseconds.
 */
public class AdBannerActivity extends Activity {

	private Handler handler;
	private WebView webView;

	private int width;
	private int height;
	private int hideTimeout;
	private String appid;
	private int screenWidth;
	private int screenHeight;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateAdBannerActivity(savedInstanceState);
	}

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Override
	public void onActivityResult(int request, int resultCode, Intent data) {

		super.onActivityResult(request, resultCode, data);

	}

	public void onCreateAdBannerActivity(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		handler = new Handler();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// extract the parameters used to create the view
		Intent intent = getIntent();
		width = intent.getIntExtra("width", 0);
		height = intent.getIntExtra("height", 0);
		appid = intent.getStringExtra("appid");
		hideTimeout = intent.getIntExtra("hideTimeout", 0);

		// get screen width and height
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		progressDialog = null;
		showProgressDialog();
		setupViews();

	}

	@Override
	public Dialog onCreateDialog(int id) {

		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {

		onPauseAdBannerActivity();

	}

	public void onPauseAdBannerActivity() {

		super.onPause();

		if (isFinishing() == true) {
			// cancel the progress dialog
			hideProgressDialog();

			// clean up the callback for hiding the activity using handler
			handler.removeCallbacks(hideRunnable);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();

	}

	/**
	 * Cancel the progress dialog, if it is currently showing. Don't forget to
	 * call this when the activity pauses.
	 */
	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Display a progress dialog while we are loading content from the ad
	 * server.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, "", "Loading ...", true, true);
	}

	/**
	 * Creates the views and lays out the interface for this activity.
	 */
	private void setupViews() {
		int viewWidth = width;
		int viewHeight = height;

		// Without a valid size the web view fills the parent
		if (viewWidth <= 0 || viewHeight <= 0) {
			viewWidth = RelativeLayout.LayoutParams.FILL_PARENT;
			viewHeight = RelativeLayout.LayoutParams.FILL_PARENT;
		}

		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);

		// The top-level view always uses all the page
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		webView = new WebView(this);
		webView.setLayoutParams(rLayoutParams);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new BannerWebViewClient());
		// Transparent
		webView.setBackgroundColor(Color.TRANSPARENT);

		// Disable scrollbars to avoid the size of the webview is larger than the
		// size of the screen...
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);

		// Add our own javascript request handler
		webView.addJavascriptInterface(new CRJavascriptInterface(this), "AdBannerActivity");

		// Center the web view in a linear layout that fills the screen
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER);
		setContentView(linearLayout);

		linearLayout.addView(webView);
		webView.setVisibility(View.INVISIBLE);
		int requestWidth = this.width != 0 ? this.width : screenWidth;
		int requestHeight = this.height != 0 ? this.height : screenHeight;
		String request = String.format("https://banner.example/ad3/api/banner/get/html?platform=android&appid=%s&" + "width=%s&height=%s&version=%s",
				appid, requestWidth, requestHeight, Utils.getAppVersion(this));
		Log.d(Utils.TAG, "Compiled url " + request);

		webView.loadUrl(request);
	}

	private class BannerWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
			webView.setVisibility(View.VISIBLE);

			if (hideTimeout > 0) {
				// Note: this callback is executed only once, but that does not matter,
				// since we only call finish()
				handler.postDelayed(hideRunnable, hideTimeout);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(Utils.TAG, "ERROR " + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			finish();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// On a click, close the activity and follow the URL
			finish();
			if (!url.contains(Utils.CLOSE_URL)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}
	}
}
