// Stand-in for the MoPub SDK: its full-screen activity, present so the SDK is found.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubActivity extends Activity {
}
