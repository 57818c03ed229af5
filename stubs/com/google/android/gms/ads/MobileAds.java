// Stand-in for the ad SDK's start-up entry point, which can't be had here.
package com.google.android.gms.ads;

import android.content.Context;

import p0.b_2;
import p0.c_2;

public class MobileAds {

	/** Initialises the SDK and reports the status to the listener. */
	public static void a(Context context, c_2 listener) {
		listener.a(new b_2());
	}
}
