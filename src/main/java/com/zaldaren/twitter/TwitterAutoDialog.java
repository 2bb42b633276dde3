/*
 * A dialog that holds a WebView with JavaScript on and no scroll bars, sized to a fixed box that
 * depends on screen orientation. The WebView is created in the constructor, so callers can get it
 * with getWebView, attach a client and load a page before show runs onCreate. onCreate then wraps
 * the WebView in a vertical layout.
 */
package com.zaldaren.twitter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TwitterAutoDialog extends Dialog implements ITwitterDialog {

	private WebView mWebView;
	/**
	 * Width and height in density-independent pixels; onCreate multiplies them by the display
	 * density.
	 */
	static final float[] DIMENSIONS_LANDSCAPE = { 460, 260 };
	static final float[] DIMENSIONS_PORTRAIT = { 280, 420 };

	public TwitterAutoDialog(Context context) {
		super(context);
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void cancel() {
		Log.d("Twitter", "Cancel");
		super.cancel();
	}

	public void dismiss() {
		Log.d("Twitter", "dismiss");
		super.dismiss();
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(Color.BLUE);
		mContent.removeAllViews();
		// The platform requires window features to be requested before content is added, so this
		// must stay ahead of addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent.addView(mWebView);
		Display display = getWindow().getWindowManager().getDefaultDisplay();

		float scale = getContext().getResources().getDisplayMetrics().density;
		// Portrait sizes are used only when the width is strictly less than the height, so a
		// square display gets the landscape box.
		float[] dimensions = (display.getWidth() < display.getHeight()) ? DIMENSIONS_PORTRAIT
				: DIMENSIONS_LANDSCAPE;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, portrait gives
		// 280*1.5+0.5=420.5, so 420 wide, and 420*1.5+0.5=630.5, so 630 high.
		addContentView(mContent, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f),
				(int) (dimensions[1] * scale + 0.5f)));
	}

	@Override
	protected void onStart() {
		Log.d("Twitter", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("Twitter", "onStop");
		super.onStop();
	}
}
