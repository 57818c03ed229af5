// Stand-in for the ad SDK's initialization status, which can't be had here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
