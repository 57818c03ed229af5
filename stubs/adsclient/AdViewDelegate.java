// Stand-in for the ad SDK's ad view client, which can't be had here.
package adsclient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public interface AdViewDelegate {
	AdListener getAdListener();

	AdSize getAdSize();

	String getAdUnitId();

	void setAdListener(AdListener adListener);

	void setAdSize(AdSize adSize);

	void setAdUnitId(String adUnitId);
}
