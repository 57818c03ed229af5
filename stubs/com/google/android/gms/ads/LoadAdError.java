// Stand-in for the ad SDK's load error, which can't be had here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
