// Stand-in for the InMobi SDK (com.inmobi.androidsdk), not the real SDK: the in-app browser the
// SDK brings, here only a class whose presence tells the app the SDK is there.
package com.inmobi.androidsdk;

import android.app.Activity;

public class IMBrowserActivity extends Activity {
}
