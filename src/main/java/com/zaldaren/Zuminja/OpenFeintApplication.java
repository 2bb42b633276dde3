/*
 * Application subclass that keeps itself in a static field during onCreate, so the static init can
 * hand a context to the OpenFeint SDK; init therefore has to run after onCreate. It does nothing
 * unless Coordinate.NET and Coordinate.OPENFEINT_ENABLED are set. It clears the latter for good on
 * platforms older than DONUT.
 */
package com.zaldaren.Zuminja;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenFeintApplication extends Application {

	private static OpenFeintApplication mContext;

	public static List<Achievement> achievements = null;
	public static List<Leaderboard> leaderboards = null;

	public static void init() {

		if (Coordinate.NET) {			
			if (Coordinate.OPENFEINT_ENABLED) {
				Coordinate.OPENFEINT_ENABLED = isSdkVersionSuitableForOpenFeint();
			}
			if (Coordinate.OPENFEINT_ENABLED) {				
				Map<String, Object> options = new HashMap<String, Object>();
				options.put("SettingCloudStorageCompressionStrategy",
					"CloudStorageCompressionStrategyDefault");
				
				options.put("RequestedOrientation",
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				OpenFeintSettings openFeintSettings = new OpenFeintSettings(
						"Zuminja",
						"YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET",						
						"YOUR_OPENFEINT_APP_ID", options);
				OpenFeintDelegate delegate = new OpenFeintDelegate() {};				
				OpenFeint.initialize(mContext, openFeintSettings, delegate);

			}
		}
	}

	public static boolean isSdkVersionSuitableForOpenFeint() {
		boolean result = false;
		// SDK_INT is read by reflection because the field does not exist on the oldest platform
		// versions; any reflection exception leaves the result false, which disables the SDK.
		try {
			result = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null)
					>= Build.VERSION_CODES.DONUT;
		} 
		catch (NoSuchFieldException e) {}
		catch (SecurityException e) {}
		catch (IllegalAccessException e) {}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}

}
