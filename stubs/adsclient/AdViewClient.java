// Stand-in for the ad SDK's ad view client, which can't be had here: it keeps the listener, size
// and unit id that the view is given.
package adsclient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdViewClient implements AdViewDelegate {
	private AdListener adListener;
	private AdSize adSize;
	private String adUnitId;

	@Override
	public AdListener getAdListener() {
		return adListener;
	}

	@Override
	public AdSize getAdSize() {
		return adSize;
	}

	@Override
	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	@Override
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}
}
