/*
 * Decides on each call whether to ask for a rating. It counts calls and records the time of the
 * first one in the "apprater" SharedPreferences, and it builds the prompt dialog in code. The
 * prompt appears from the fifth call onward, once three days have passed since the first call.
 * Once the dontshowagain flag is set, the method returns before counting.
 */
package game.puzzle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrefen.bilmece.puzzlee.R;

public class RateDialog {

	public static void maybeShowRateDialog(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// The count keeps growing on every call until the flag is set, so the prompt repeats on
		// each later call.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// A stored 0 means no first call has been recorded yet.
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		if (launch_count >= 5) {
			// 3*24*60*60*1000 = 259,200,000 ms fits in an int. If the first call is at T and the
			// fifth is at T + 1 day, nothing shows; every call after T + 3 days shows the prompt.
			if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
				// The dialog shares this editor; the commit below runs right after show(), before
				// any button is pressed, so the never choice commits again later.
				showRateDialog(context, editor);
			}
		}
		editor.commit();
	}

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Oyunumuzu Keyifli Buldunuz mu?");
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView message = new TextView(context);
		message.setText("Oyunumuzu beğendiniz mi? Uygulamamıza 5 yıldız vermek istermisiniz? Desteğiniz için teşekkür ederiz!");
		// The width is in raw pixels, not density-independent units.
		message.setWidth(440);
		message.setPadding(4, 0, 4, 10);
		layout.addView(message);

		Button rateButton = new Button(context);
		rateButton.setText("Uygulamaya 5 Yıldız Ver");
		rateButton.setBackgroundResource(R.drawable.dialog_box);
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens a market details URI; startActivity throws ActivityNotFoundException if
				// nothing handles the market scheme.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzle")));
				dialog.dismiss();
			}
		});
		layout.addView(rateButton);

		Button laterButton = new Button(context);
		laterButton.setText("Daha Sonra Hatırlat");
		laterButton.setBackgroundResource(R.drawable.dialog_box);
		laterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only dismisses, leaving the counters unchanged, so the prompt returns on the
				// next qualifying call.
				dialog.dismiss();
			}
		});
		layout.addView(laterButton);

		Button neverButton = new Button(context);
		neverButton.setText("Hayır, Teşekkürler");
		neverButton.setBackgroundResource(R.drawable.dialog_box);
		neverButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// maybeShowRateDialog always passes an editor; a caller passing null gets a dialog
				// whose never choice is not remembered.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		layout.addView(neverButton);

		dialog.setContentView(layout);
		dialog.show();
	}
}
