/*
 * Holds one process-wide location. init takes the newest last-known fix from the enabled
 * providers, then registers one shared listener on each provider so that later updates overwrite
 * it, and getCurrentLocation reads it. removeAllLocationListeners unregisters that listener and
 * clears the manager so a later init can start again.
 */
package com.zaldaren.ad.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps the latest location fix the enabled providers report while listening.
 */
public class LocationUtil {

	private static LocationManager locationManager;
	private static Location currentLocation;

	private static final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Each update replaces the fix outright, without the timestamp check init uses.
			currentLocation = location;
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Starts listening for location updates, once, and takes the last known fix meanwhile.
	 */
	public static synchronized void init(Context context) {
		// A non-null manager means listening has already started, so repeated calls register
		// nothing twice.
		if (locationManager != null || context == null) {
			return;
		}
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				// Keeps the fix with the largest timestamp, so fixes at 5000 and 8000 leave the
				// 8000 one.
				if (last != null && (currentLocation == null || last.getTime() > currentLocation.getTime())) {
					currentLocation = last;
				}
				// Asks for updates at most every 60000 ms or 100 m, delivered on the main thread.
				locationManager.requestLocationUpdates(provider, 60000, 100, listener, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.w("main", "No permission for location provider " + provider, e);
			}
		}
	}

	public static Location getCurrentLocation() {
		return currentLocation;
	}

	public static synchronized void removeAllLocationListeners() {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
			locationManager = null;
		}
	}
}
