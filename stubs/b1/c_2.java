// Stand-in for the ad SDK's rewarded ad, which can't be had here: it loads no video and, when
// shown, hands its reward straight to the listener.
package b1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import j0.f_2;
import j0.k_2;
import j0.p_2;

public class c_2 {
	private k_2 fullScreenCallback;

	/** Loads an ad for the unit and delivers it to the callback on the main thread. */
	public static void b(Context context, String unitId, f_2 request, final d_2 callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.b(new c_2());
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
