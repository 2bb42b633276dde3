/*
 * Shows a rate-this-app dialog on some calls to rate, counting those calls in shared preferences.
 * rate decides from the stored counter and rated flag. When it is time, showRatingDialog builds
 * the dialog and keeps it and its context in fields. It then starts a thread that sleeps and
 * messages handlerRate, which shows the dialog.
 */
package com.zaldaren.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zaldaren.social.R;

public class Rating {
	private static final int RATING_FIRST_SHOW_COUNT = 5;
	private static final int RATING_SHOW_COUNT = 10;
	private static final int SPLASH_SCREEN_DELAY = 3000;
	private static final int RATE_SCREEN_DELAY = 3000;
	private AlertDialog rateDialog;
	private Context rateContext;
	private SharedPreferences settings;
	/**
	 * Bound to the Looper of the thread that constructs Rating, so the dialog is shown on that
	 * thread, unless its screen was left or rotated during the delay and has no window for it.
	 */
	private Handler handlerRate = new Handler() {
		public void handleMessage(Message msg) {
			Activity activity = (Activity) rateContext;
			if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) rateDialog.show();
		};
	};

	private Runnable rateTask = new Runnable() {
		public void run() {
			try {
				// Waits both delays added, 6000 ms, off the UI thread; an interrupt only cuts the
				// wait short, and the message is still sent.
				Thread.sleep(SPLASH_SCREEN_DELAY + RATE_SCREEN_DELAY);
			} catch (InterruptedException e) {
			}

			handlerRate.sendEmptyMessage(0);

		}
	};

	private void showRatingDialog(final Context context,
			final String marketRateUrl, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.btn_star).setTitle(R.string.rate_title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SharedPreferences.Editor editor = settings.edit();
						// Only this button sets rated, which stops rate from ever showing the
						// dialog again; the negative button leaves it unset.
						editor.putBoolean("rated", true);
						// Commit the edits!
						editor.commit();

						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketRateUrl));
						context.startActivity(browserIntent);
					}
				}).setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		rateDialog = builder.create();
		// The context must be an Activity, since handlerRate casts it before showing the dialog.
		rateContext = context;
		new Thread(rateTask).start();
	}

	public void rate(Context context, String message, String marketRateUrl,
			String preferencesName) {
		settings = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		int counter = settings.getInt("counter", RATING_FIRST_SHOW_COUNT);
		boolean rated = settings.getBoolean("rated", false);
		// Trace: a new file starts at 5, so calls store 6 through 10; the call that reads 10
		// resets to 1 and shows the dialog, and after that it shows on every tenth call.
		if (!rated && counter >= RATING_SHOW_COUNT) {
			editor.putInt("counter", 1);
			editor.commit(); // Commit the edits!
			showRatingDialog(context, marketRateUrl, message);
		} else {

			editor.putInt("counter", ++counter);

			// Commit the edits!
			editor.commit();
		}

	}
}
