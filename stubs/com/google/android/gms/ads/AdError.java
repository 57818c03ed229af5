// Stand-in for the ad SDK's ad error, which can't be had here.
package com.google.android.gms.ads;

public class AdError {
}
