package com.torroza.android.reports2;

import com.torroza.android.TorrozaLog;

/**
 * The report store's log lines, written through TorrozaLog under its own label.
 */
class Log {
	private static final String c_Label = "REPORT2";

	static void i(String s) {
		TorrozaLog.i(c_Label, s);
	}

	static void d(String s) {
		TorrozaLog.d(c_Label, s);
	}
}
