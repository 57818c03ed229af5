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

	/**
	 * Counts calls in the "apprater" preferences. Shows the dialog once the count reaches 5 and at
	 * least three days have passed since the first recorded call.
	 */
	public static void maybeShowRateDialog(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 means no first launch is stored yet, so the first call records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		if (launch_count >= 5) {
			// This is int arithmetic. 259,200,000 ms fits, but a span over about 24 days would
			// overflow before being added to the long.
			if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
				showRateDialog(context, editor);
			}
		}
		// Runs even after the dialog is shown. The dialog shares this editor, and its own commit
		// also stores the pending count.
		editor.commit();
	}

	/**
	 * "Later" only dismisses, so while the conditions hold the dialog reappears on every later
	 * call.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Oyunumuzu Keyifli Buldunuz mu?");
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(context);
		tv.setText("Oyunumuzu beğendiniz mi? Uygulamamıza 5 yıldız vermek istermisiniz? Desteğiniz için teşekkür ederiz!");
		tv.setWidth(440);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(context);
		b1.setText("Uygulamaya 5 Yıldız Ver");
		b1.setBackgroundResource(R.drawable.dialog_box);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzle")));
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(context);
		b2.setText("Daha Sonra Hatırlat");
		b2.setBackgroundResource(R.drawable.dialog_box);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(context);
		b3.setText("Hayır, Teşekkürler");
		b3.setBackgroundResource(R.drawable.dialog_box);
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only this button stops future prompts. With a null editor nothing is stored.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}
}
