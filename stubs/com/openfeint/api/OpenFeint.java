// Stand-in for the OpenFeint SDK (a defunct leaderboard and sign-in service): initialize signs in one local
// player, whose scores the stand-in leaderboards keep in memory for this process.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.User;

public final class OpenFeint {
	private static Context context;
	private static User currentUser;

	private OpenFeint() {
	}

	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		context = ctx.getApplicationContext();
		currentUser = new User(settings.name + " player");
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static Context getContext() {
		return context;
	}
}
