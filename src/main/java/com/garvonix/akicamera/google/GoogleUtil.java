/*
 * Checks whether Google Play services are usable on the device and, from an activity, asks the
 * user to install or update them.
 */
package com.garvonix.akicamera.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleUtil {

	public static Boolean isGooglePlayServicesAvailable(Context context) {
		// Only SUCCESS counts; any other status, such as an outdated version, gives false.
		Boolean b = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
		Log.d("GoogleUtil", "Google API: " + b.toString());
		return b;
	}

	public static void makeGooglePlayServicesAvailable(Activity activity) {
		GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
	}
}
