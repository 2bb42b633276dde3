package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;

import java.lang.ref.WeakReference;

/**
 * The banner view. It starts the config fetch for its place id, then shows the ad of the first
 * network by priority, rotates after the config's refresh rate and rolls over to the next network
 * when one fails. With no config or no network left it shows the default banner, if one was given.
 */
public class AdHandlerLayout extends RelativeLayout {

	// How often the layout looks whether the config has arrived, in milliseconds
	private static final int CONFIG_POLL = 1000;

	public WeakReference<Activity> activityReference;
	public Extra extra;
	public AdHandlerManager adManager;
	public final Handler handler = new Handler(Looper.getMainLooper());

	private final int defaultBanner;
	private boolean autoRefresh = true;
	private boolean firstAdDelayed;
	private boolean started;

	private final Runnable rotateRunnable = new Runnable() {
		public void run() {
			rotateAd();
		}
	};

	private final Runnable rolloverRunnable = new Runnable() {
		public void run() {
			handleNetwork(adManager.getRollover());
		}
	};

	private final Runnable configRunnable = new Runnable() {
		public void run() {
			if (!AdHandlerData.isConfigReady()) {
				handler.postDelayed(this, CONFIG_POLL);
				return;
			}
			adManager = AdHandlerData.admanager;
			extra = adManager.getExtra();
			if (!firstAdDelayed || getWindowToken() != null) {
				start();
			}
		}
	};

	public AdHandlerLayout(Context context, String placeId) {
		this(context, placeId, 0);
	}

	/**
	 * @param defaultBanner - drawable shown while there is no ad; 0 for none
	 */
	public AdHandlerLayout(Context context, String placeId, int defaultBanner) {
		super(context);
		this.activityReference = new WeakReference<Activity>((Activity) context);
		this.defaultBanner = defaultBanner;
		showDefaultBanner();
		AdHandlerData.fetchConfig(context, placeId);
		handler.post(configRunnable);
	}

	/**
	 * @param autoRefresh - whether a shown ad is replaced by the next one after the refresh rate
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/**
	 * @param firstAdDelayed - whether the first ad waits until the banner is attached to a window
	 */
	public void setFirstAdDelayed(boolean firstAdDelayed) {
		this.firstAdDelayed = firstAdDelayed;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adManager != null) {
			start();
		}
	}

	private void start() {
		if (!started) {
			started = true;
			rotateAd();
		}
	}

	/**
	 * Shows the ad of the first network in the rotation.
	 */
	public void rotateAd() {
		handler.removeCallbacks(rotateRunnable);
		adManager.resetRollover();
		handleNetwork(adManager.getNetwork());
	}

	/**
	 * Moves on to the next network after a failure. Adapters call it from any thread.
	 */
	public void rollover() {
		handler.post(rolloverRunnable);
	}

	/**
	 * Sets the timer for the next rotation.
	 */
	public void showThreadedDelayed() {
		handler.removeCallbacks(rotateRunnable);
		if (autoRefresh && extra != null && extra.refreshRate > 0) {
			handler.postDelayed(rotateRunnable, extra.refreshRate * 1000L);
		}
	}

	private void handleNetwork(Adnetwork network) {
		if (network == null) {
			Log.d("main", "No network left, showing the default banner");
			showDefaultBanner();
			showThreadedDelayed();
			return;
		}
		try {
			AdHandlerAdapter.handle(this, network);
		} catch (Throwable e) {
			Log.w("main", "Network " + network.id + " failed", e);
			rollover();
		}
	}

	private void showDefaultBanner() {
		if (defaultBanner != 0) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(defaultBanner);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			new ViewAdRunnable(this, image).run();
		}
	}

	/**
	 * Puts an ad view into the layout. The two-argument form shows the view in place of any other;
	 * the four-argument form attaches a view before its ad has arrived, for SDKs that load only
	 * while attached, hidden behind the current ad when hidden is true.
	 */
	public static class ViewAdRunnable implements Runnable {
		private final AdHandlerLayout layout;
		private final View view;
		private final Adnetwork network;
		private final boolean hidden;

		public ViewAdRunnable(AdHandlerLayout layout, View view) {
			this(layout, view, null, false);
		}

		public ViewAdRunnable(AdHandlerLayout layout, View view, Adnetwork network, boolean hidden) {
			this.layout = layout;
			this.view = view;
			this.network = network;
			this.hidden = hidden;
		}

		public void run() {
			if (network != null) {
				Log.d("main", "Attaching the view of network " + network.id);
			}
			if (view.getParent() != layout) {
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				layout.addView(view, hidden ? 0 : layout.getChildCount());
			}
			if (hidden) {
				view.setVisibility(View.INVISIBLE);
				return;
			}
			for (int i = layout.getChildCount() - 1; i >= 0; i--) {
				if (layout.getChildAt(i) != view) {
					layout.removeViewAt(i);
				}
			}
			view.setVisibility(View.VISIBLE);
		}
	}
}
