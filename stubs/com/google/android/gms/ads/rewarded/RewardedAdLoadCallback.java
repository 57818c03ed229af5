// Stand-in for the ad SDK's rewarded ad load callback, which can't be had here.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public void onAdLoaded(RewardedAd rewardedAd) {
	}
}
