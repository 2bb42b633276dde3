package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static String APP_TITLE = "Zuminja";// App Name
    private final static String APP_NAME = "com.zaldaren.Zuminja";// Package Name
    private final static String APP_ID = "2940043858344";// Nook product EAN
    private final static int DAYS_UNTIL_PROMPT = 0;// Min number of days
                                                   // before prompt
    private final static int LAUNCHES_UNTIL_PROMPT = 7;// Min number of launches
                                                       // before prompt
    private final static int DAYS_UNTIL_SHOWAGAIN = 7;// Min number of
                                                      // days before
                                                      // prompt again
    static private boolean started = false;

    /**
     * Call this from the main activity to check if the rate app dialog is
     * needed to be shown.
     */
    static public void app_launched(Context context) {
        started = false;
        SharedPreferences prefs = context.getSharedPreferences("zuminja_rate_it", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();

        // don't show dialog if marked 'do not show again'
        if (prefs.getBoolean("dontshowagain", false)) {
            // check how many days passed - if greater than show again offset let user rate it again
            // if the offset is 0 - do not show dialog
            if (DAYS_UNTIL_SHOWAGAIN != 0)
                if (prefs.getLong("dontshowagaintime", 0) + DAYS_UNTIL_SHOWAGAIN * 24 * 60 * 60 * 1000 < System.currentTimeMillis())
                    editor.putBoolean("dontshowagain", false);
                else
                    return;
            else
                return;
        }

        // increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // rating count needs to be reset too as we have already bothered the user after <LAUNCHES_UNTIL_PROMPT> launches,
                // otherwise it will go on increasing and they will see the dialog every time the app launches
                // even after multiple launches
                editor.putLong("launch_count", 0);// after cycle - reset launch_count to 0.
                showRateDialog(context, editor);
            }
        }

        editor.commit();
    }

    static public boolean getStarted() {
        return started;
    }

    static public void showRateDialog(final Context context, final Editor editor) {
        started = true;
        final Dialog dialog = new Dialog(context, R.style.PauseDialog);// Dialog box
        // creation
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView messageView = new TextView(context);
        messageView.setText("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        messageView.setTextSize(22);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setWidth(340);
        messageView.setPadding(8, 0, 4, 10);
        layout.addView(messageView);

        TextView messageSpacer = new TextView(context);
        messageSpacer.setText("");
        messageSpacer.setTextSize(3);
        layout.addView(messageSpacer);

        Button rateButton = new Button(context);
        rateButton.setText("Rate " + APP_TITLE);
        rateButton.setTextSize(22);
        rateButton.setHeight(80);
        rateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                editor.putBoolean("dontshowagain", true);
                editor.putLong("dontshowagaintime", System.currentTimeMillis());
                editor.commit();

                if (Coordinate.NOOK) {
                    intent.setAction("com.bn.sdk.shop.details");
                    intent.putExtra("product_details_ean", APP_ID);
                    context.startActivity(intent);
                } else if (Coordinate.AMAZON) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + APP_NAME));
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
                }

                dialog.dismiss();
            }
        });
        layout.addView(rateButton);

        TextView rateSpacer = new TextView(context);
        rateSpacer.setText("");
        rateSpacer.setTextSize(3);

        Button laterButton = new Button(context);
        laterButton.setText("Remind me later");
        laterButton.setTextSize(22);
        laterButton.setHeight(80);
        laterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(laterButton);

        TextView laterSpacer = new TextView(context);
        laterSpacer.setText("");
        laterSpacer.setTextSize(3);

        Button noThanksButton = new Button(context);
        noThanksButton.setText("No, thanks");
        noThanksButton.setTextSize(22);
        noThanksButton.setHeight(80);
        noThanksButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.putLong("dontshowagaintime", System.currentTimeMillis());
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        layout.addView(noThanksButton);

        TextView bottomSpacer = new TextView(context);
        bottomSpacer.setText("");
        bottomSpacer.setTextSize(1);
        layout.addView(bottomSpacer);

        dialog.setContentView(layout);
        // Once answered, the menu's buttons act again
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                started = false;
            }
        });
        dialog.show();
    }
}
