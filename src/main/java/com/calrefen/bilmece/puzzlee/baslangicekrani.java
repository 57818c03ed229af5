/*
 * Start menu. It opens the database, loads the sound and vibration settings onto the toggle icons,
 * may show a rate prompt, and wires the navigation buttons. Start opens the BANAEKRAN screen with
 * the last played word id, and the coins button opens the REKLAM screen. Each toggle writes its
 * new value to both the database settings ("ses", "titret") and the shared "MyPref" preferences.
 */
package com.calrefen.bilmece.puzzlee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import game.puzzle.PuzzleDatabase;
import game.puzzle.RateDialog;
import game.puzzle.SoundPlayer;

public class baslangicekrani extends Activity {
	@Override
	public void onBackPressed() {
		finish();

	}
	PuzzleDatabase gameProgress;
	SoundPlayer soundPlayer;
	/**
	 * For both toggle flags, 1 means on and any other value is treated as off.
	 */
	int soundOn = 0;
	int vibrateOn = 0;
	ImageButton soundButton, vibrateButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	reklam rewardAdScreen;
	private MainActivity mainActivity = new MainActivity();
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baslangic_ekrani);

		rewardAdScreen = new reklam();
		gameProgress = new PuzzleDatabase(this);
		gameProgress.openWritableDb();

		soundButton = findViewById(R.id.ses);
		vibrateButton = findViewById(R.id.titreme);

		// This is the same "MyPref" file DialogHelper uses, so "sound" and "vibrate" written here
		// can be read there.
		prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		soundPlayer = new SoundPlayer(this);

		// This must run after the toggle buttons and prefsEditor are assigned, because it uses
		// both.
		refreshToggleIcons();
		
		RateDialog.maybeShowRateDialog(this);

		ImageButton startButton = findViewById(R.id.baslabtn);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Intent intent = new Intent("com.calrefen.bilmece.puzzlee.BANAEKRAN");
				// The last played id is sent as a String extra under "WordId".
				intent.putExtra("WordId", String.valueOf(gameProgress.getLastPlayed()));
				startActivity(intent);
			}
		});

		ImageButton coinsButton = findViewById(R.id.altinkazanbtn);
		coinsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Intent intent = new Intent("com.calrefen.bilmece.puzzlee.REKLAM");
				// An empty string is passed instead of no extra, because reklam calls equals on
				// this value. "" keeps it on the normal path, where the purchase panel stays
				// visible.
				intent.putExtra("yardimgelen", "");
				startActivity(intent);
				overridePendingTransition(0, 0); 
			}
		});

		ImageButton settingsButton = findViewById(R.id.ayarlarbtn);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);

			}
		});

		// Flips the flag, saves it to the database and the preferences, swaps the icon, and plays
		// the click only after the new value is stored.
		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundOn == 1) {
					soundOn = 0;
					prefsEditor.putInt("sound", 0);
					gameProgress.setSetting("0", "ses");
					soundButton.setImageResource(R.drawable.sesyok);
				} else {
					soundOn = 1;
					prefsEditor.putInt("sound", 1);
					gameProgress.setSetting("1", "ses");
					soundButton.setImageResource(R.drawable.sesstil);
				}
				prefsEditor.commit();

				soundPlayer.play(R.raw.buttons);
			}
		});

		vibrateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click plays before the flag changes, so it uses the old sound setting.
				soundPlayer.play(R.raw.buttons);

				if (vibrateOn == 1) {
					vibrateOn = 0;
					prefsEditor.putInt("vibrate", 0);
					gameProgress.setSetting("0", "titret");
					vibrateButton.setImageResource(R.drawable.titremeyok);
				} else {
					vibrateOn = 1;
					prefsEditor.putInt("vibrate", 1);
					gameProgress.setSetting("1", "titret");
					vibrateButton.setImageResource(R.drawable.titresimstil);

					// A 100 ms vibration confirms the change, and only when vibration is turned
					// on.
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(100);
				}
				prefsEditor.commit();
			}
		});
	}

	/**
	 * The database is the source of truth here. Sound is copied into the "sound" preference, but
	 * "vibrate" is only written when the toggle is pressed.
	 */
	private void refreshToggleIcons() {
		soundOn = gameProgress.getSettingValue("ses");
		vibrateOn = gameProgress.getSettingValue("titret");

		if (soundOn == 1) {
			soundButton.setImageResource(R.drawable.sesstil);
			prefsEditor.putInt("sound", 1);
		} else {
			soundButton.setImageResource(R.drawable.sesyok);
			prefsEditor.putInt("sound", 0);
		}
		prefsEditor.commit();

		vibrateButton.setImageResource(vibrateOn == 1 ? R.drawable.titresimstil: R.drawable.titremeyok);
	}
}
