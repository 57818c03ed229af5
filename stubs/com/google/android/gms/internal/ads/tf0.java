// Stand-in for the ad SDK's logger, which can't be had here.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class tf0 {

	/** Logs an error. */
	public static void e(String message, Throwable throwable) {
		Log.e("Ads", message, throwable);
	}
}
