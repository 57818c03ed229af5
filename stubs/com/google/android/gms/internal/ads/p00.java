// Stand-in for the ad SDK's initialization callback interface, which can't be had here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import java.util.List;

public interface p00 extends IInterface {
	/** Receives the adapters' statuses. */
	void O2(List<i00> statuses);
}
