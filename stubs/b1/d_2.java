// Stand-in for the ad SDK's rewarded ad load callback, which can't be had here.
package b1;

import j0.l_2;

public abstract class d_2 {
	/** The load failed. */
	public void a(l_2 loadAdError) {
	}

	/** The ad has loaded. */
	public void b(c_2 rewardedAd) {
	}
}
