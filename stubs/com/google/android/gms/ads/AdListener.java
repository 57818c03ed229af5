// Stand-in for the ad SDK's ad event listener, which can't be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
}
