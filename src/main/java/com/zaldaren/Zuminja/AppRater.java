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
    static public void app_launched(Context mContext) {
        started = false;
        SharedPreferences prefs = mContext.getSharedPreferences("zuminja_rate_it", 0);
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
                showRateDialog(mContext, editor);
            }
        }

        editor.commit();
    }

    static public boolean getStarted() {
        return started;
    }

    static public void showRateDialog(final Context mContext, final Editor editor) {
        started = true;
        final Dialog dialog = new Dialog(mContext, R.style.PauseDialog);// Dialog box
        // creation
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setTextSize(22);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(340);
        tv.setPadding(8, 0, 4, 10);
        ll.addView(tv);

        TextView ds = new TextView(mContext);
        ds.setText("");
        ds.setTextSize(3);
        ll.addView(ds);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setTextSize(22);
        b1.setHeight(80);
        b1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                editor.putBoolean("dontshowagain", true);
                editor.putLong("dontshowagaintime", System.currentTimeMillis());
                editor.commit();

                if (Coordinate.NOOK) {
                    intent.setAction("com.bn.sdk.shop.details");
                    intent.putExtra("product_details_ean", APP_ID);
                    mContext.startActivity(intent);
                } else if (Coordinate.AMAZON) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + APP_NAME));
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
                }

                dialog.dismiss();
            }
        });
        ll.addView(b1);

        TextView ds2 = new TextView(mContext);
        ds2.setText("");
        ds2.setTextSize(3);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setTextSize(22);
        b2.setHeight(80);
        b2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        TextView ds3 = new TextView(mContext);
        ds3.setText("");
        ds3.setTextSize(3);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setTextSize(22);
        b3.setHeight(80);
        b3.setOnClickListener(new OnClickListener() {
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
        ll.addView(b3);

        TextView ds1 = new TextView(mContext);
        ds1.setText("");
        ds1.setTextSize(1);
        ll.addView(ds1);

        dialog.setContentView(ll);
        // Once answered, the menu's buttons act again
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                started = false;
            }
        });
        dialog.show();
    }
}
