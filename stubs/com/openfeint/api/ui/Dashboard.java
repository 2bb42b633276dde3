// Stand-in for the OpenFeint SDK: the dashboard is the service's own screen, which is not rebuilt; open()
// asks the system for it by this class's name, as a screen of the app would be started.
package com.openfeint.api.ui;

import android.content.Context;
import android.content.Intent;

import com.openfeint.api.OpenFeint;

public final class Dashboard {
	private Dashboard() {
	}

	public static void open() {
		Context context = OpenFeint.getContext();
		if (context != null) {
			context.startActivity(new Intent(Dashboard.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
