// Stand-in for the ad SDK's rewarded ad, which can't be had here: it loads no video, fails to load
// without a network and, when shown, hands its reward straight to the listener.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private FullScreenContentCallback fullScreenContentCallback;

	/** Loads an ad for the unit, or fails without a network, and tells the callback on the main thread. */
	public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = connectivity.getActiveNetworkInfo();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (network == null || !network.isConnected()) {
					callback.onAdFailedToLoad(new LoadAdError());
				} else {
					callback.onAdLoaded(new RewardedAd());
				}
			}
		});
	}

	/** Keeps the callback for the full-screen events. */
	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}

	/** Shows the ad and rewards the viewer. */
	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		listener.onUserEarnedReward(new RewardItem("Altın", 10));
	}
}
