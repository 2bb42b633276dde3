/*
 * Logs through android.util.Log under a single tag, with an optional "[p]: " prefix. e and w
 * always log. i and vv log only once s_LogOff is false, and d and v also need s_DebugLog. s_LogOff
 * starts null, so those levels stay silent until something sets it; logPriv sets it when a marker
 * file exists.
 */
package com.torroza.android;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class TorrozaLog {

	final static String c_Tag = "TorrozaSDK";

	/**
	 * Null means not yet decided and, like true, keeps the gated levels off.
	 */
	static Boolean s_LogOff = null;
	static boolean s_DebugLog = true;

	/**
	 * Logging is switched on only when a "TorrozaSDKLog" file exists in external storage. Any
	 * exception leaves the settings unchanged.
	 */
	static void logPriv() {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "TorrozaSDKLog");
			if (file.exists()) {
				s_LogOff = false;
				s_DebugLog = true;
			}
		} catch (Exception e) { }
	}

	public static void d(String s) {
		if ((s_LogOff != null) && (!s_LogOff) && (s_DebugLog)) {
			Log.d(c_Tag, s);
		}
	}

	public static void d(String p, String s) {
		if ((s_LogOff != null) && (!s_LogOff) && (s_DebugLog)) {
			Log.d(c_Tag, "[" + p + "]: " + s);
		}
	}

	public static void e(String s) {
		Log.e(c_Tag, s);
	}

	public static void e(String p, String s) {
		Log.e(c_Tag, "[" + p + "]: " + s);
	}

	public static void e(String p, String s, Throwable e) {
		Log.e(c_Tag, "[" + p + "]: " + s, e);
	}

	public static void i(String s) {
		if ((s_LogOff != null) && (!s_LogOff)) {
			Log.i(c_Tag, s);
		}
	}

	public static void i(String p, String s) {
		if ((s_LogOff != null) && (!s_LogOff)) {
			Log.i(c_Tag, "[" + p + "]: " + s);
		}
	}

	public static void v(String s) {
		if ((s_LogOff != null) && (!s_LogOff) && (s_DebugLog)) {
			Log.v(c_Tag, s);
		}
	}

	public static void v(String p, String s) {
		if ((s_LogOff != null) && (!s_LogOff) && (s_DebugLog)) {
			Log.v(c_Tag, "[" + p + "]: " + s);
		}
	}

	public static void vv(String tag, String s) {
		if ((s_LogOff != null) && (!s_LogOff)) {
			int nl = s.indexOf('\n');
			int len = s.length();
			// Multiline mode applies only when the first newline falls at index 1 to 999.
			boolean multiline = ((nl > 0) && (nl < 1000));
			for (int i = 0; i < len;) {
				// Each chunk is up to 2000 chars: 4500 chars with no newline are logged as 0-2000,
				// 2000-4000 and 4000-4500. In multiline mode the chunk end moves to the next
				// newline at or after that point, if one exists.
				int j = ((len - i) > 2000 ? (i + 2000) : len);
				if (multiline) {
					int k = s.indexOf('\n', j);
					if (k > 0) j = k;
				}
				// The chunks go through d, so they also need s_DebugLog to appear.
				d(tag, s.substring(i, j));
				i = j;
			}
		}
	}

	public static void w(String s) {
		Log.w(c_Tag, s);
	}

	public static void w(String p, String s) {
		Log.w(c_Tag, "[" + p + "]: " + s);
	}
}
