// Stand-in for the ad SDK's parcel helper, which can't be had here.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class rj {

	/** Called once a transaction's arguments are read; the stand-in has nothing left to check. */
	public static void c(Parcel parcel) {
	}
}
