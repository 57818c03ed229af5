// Stand-in for the ad SDK's reward listener, which can't be had here.
package j0;

import b1.b_2;

public interface p_2 {
	void a(b_2 rewardItem);
}
