// Stand-in for the ad SDK's rewarded ad, which can't be had here: it loads no video, fails to load
// without a network and, when shown, hands its reward straight to the listener.
package b1;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import j0.f_2;
import j0.k_2;
import j0.l_2;
import j0.p_2;

public class c_2 {
	private k_2 fullScreenCallback;

	/** Loads an ad for the unit, or fails without a network, and tells the callback on the main thread. */
	public static void b(Context context, String unitId, f_2 request, final d_2 callback) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = connectivity.getActiveNetworkInfo();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (network == null || !network.isConnected()) {
					callback.a(new l_2());
				} else {
					callback.b(new c_2());
				}
			}
		});
	}

	/** Keeps the callback for the full-screen events. */
	public void c(k_2 callback) {
		fullScreenCallback = callback;
	}

	/** Shows the ad and rewards the viewer. */
	public void d(Activity activity, p_2 listener) {
		listener.a(new b_2("Altın", 10));
	}
}
