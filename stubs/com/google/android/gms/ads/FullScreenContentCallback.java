// Stand-in for the ad SDK's full-screen content callback, which can't be had here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdClicked() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdImpression() {
	}

	public void onAdShowedFullScreenContent() {
	}
}
