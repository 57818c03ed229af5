/*
 * Tests the launch path and the start screen under Robolectric. MainActivity copies the database
 * behind a progress dialog, then hands over to baslangicekrani. The start screen's buttons toggle
 * sound and vibration in both the database and the "MyPref" preferences, open the game at the last
 * played word, open the coin screen, and close the screen. Started screens are matched by
 * resolving the intent's action to an activity class. The rate dialog depends on the launch count
 * and first-launch date kept in the "apprater" preferences.
 */
package com.calrefen.bilmece.puzzlee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calrefen.bilmece.puzzlee.Progress.database;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private baslangicekrani openStartScreen() {
		return Robolectric.buildActivity(baslangicekrani.class).setup().get();
	}

	private Intent nextStarted(String action, Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		// Resolving through the package manager checks that the action is declared for the
		// expected activity, not merely that the action string matches.
		assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	@Test
	public void launchCopiesTheDatabaseOnceAndOpensTheStartScreen() {
		// Running async tasks inline lets the database copy finish before launch returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = launch();
		// The progress dialog was shown and has been closed by the time the copy is done.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Veritabanı Güncelleniyor...", shadowOf(progress).getTitle());
		assertFalse(progress.isShowing());
		nextStarted("com.calrefen.bilmece.puzzlee.BASLANGICEKRANI", baslangicekrani.class);
		assertTrue(main.isFinishing());
		assertEquals(25, database().getSettingValue("altin"));

		// Adding 5 coins and launching again keeps 30, so a second launch does not copy over the
		// player's progress.
		database().addGold(5);
		launch();
		assertEquals(30, database().getSettingValue("altin"));
	}

	@Test
	public void soundButtonTogglesDatabasePreferenceAndIcon() {
		ImageButton sound = openStartScreen().findViewById(R.id.ses);
		SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);
		assertEquals(R.drawable.sesstil, shadowOf(sound.getDrawable()).getCreatedFromResId());
		// Sound starts on, with the "sesstil" icon and the preference at 1; the -1 default shows
		// that the value was really written.
		assertEquals(1, prefs.getInt("sound", -1));

		sound.performClick();
		// Each tap flips the database value and the preference together and swaps the icon.
		assertEquals(0, database().getSettingValue("ses"));
		assertEquals(0, prefs.getInt("sound", -1));
		assertEquals(R.drawable.sesyok, shadowOf(sound.getDrawable()).getCreatedFromResId());

		sound.performClick();
		assertEquals(1, database().getSettingValue("ses"));
		assertEquals(1, prefs.getInt("sound", -1));
	}

	@Test
	public void storedSoundOffIsShownAndCopiedToPreferences() {
		// A sound-off value saved before the screen opens is both shown and copied into the
		// preferences that SoundPlayer reads.
		database().setSetting("0", "ses");
		ImageButton sound = openStartScreen().findViewById(R.id.ses);
		assertEquals(R.drawable.sesyok, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertEquals(0, app.getSharedPreferences("MyPref", 0).getInt("sound", -1));
	}

	@Test
	public void vibrationButtonTogglesAndBuzzesWhenTurnedOn() {
		ImageButton vibrate = openStartScreen().findViewById(R.id.titreme);
		assertEquals(R.drawable.titresimstil, shadowOf(vibrate.getDrawable()).getCreatedFromResId());

		vibrate.performClick();
		assertEquals(0, database().getSettingValue("titret"));
		assertEquals(0, app.getSharedPreferences("MyPref", 0).getInt("vibrate", -1));
		assertEquals(R.drawable.titremeyok, shadowOf(vibrate.getDrawable()).getCreatedFromResId());

		vibrate.performClick();
		assertEquals(1, database().getSettingValue("titret"));
		assertEquals(R.drawable.titresimstil, shadowOf(vibrate.getDrawable()).getCreatedFromResId());
		// Turning vibration back on buzzes for 100 ms.
		assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void startButtonOpensTheGameAtTheLastPlayedWord() {
		database().setLastPlayed("4");
		openStartScreen().findViewById(R.id.baslabtn).performClick();
		Intent intent = nextStarted("com.calrefen.bilmece.puzzlee.BANAEKRAN", banaekran.class);
		// The last played id "4" from the database is passed on as the "WordId" extra.
		assertEquals("4", intent.getStringExtra("WordId"));
	}

	@Test
	public void coinButtonOpensTheCoinScreenWithItsPurchasePanel() {
		openStartScreen().findViewById(R.id.altinkazanbtn).performClick();
		Intent intent = nextStarted("com.calrefen.bilmece.puzzlee.REKLAM", reklam.class);
		// An empty "yardimgelen" extra is the mode that shows the purchase panel.
		assertEquals("", intent.getStringExtra("yardimgelen"));
	}

	@Test
	public void backClosesTheStartScreenAndTheGameScreen() {
		baslangicekrani start = openStartScreen();
		start.onBackPressed();
		assertTrue(start.isFinishing());

		banaekran game = Robolectric.buildActivity(banaekran.class, new Intent().putExtra("WordId", "1")).setup().get();
		// The game screen's own back button finishes it.
		game.findViewById(R.id.geributonu).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void rateDialogFromTheFifthOpeningThreeDaysOnUntilNever() {
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		long day = 24L * 60 * 60 * 1000;
		// Starting from 3 launches with the first launch two days back, the two openings bring the
		// count to 5, but the three-day wait is not met, so no dialog shows.
		rater.edit().putLong("launch_count", 3).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * day).commit();
		openStartScreen();
		openStartScreen();
		assertEquals(null, ShadowDialog.getLatestDialog());

		// Moving the first launch four days back meets the wait, so the next opening shows the
		// dialog.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * day).commit();
		openStartScreen();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's buttons are children of its content layout; index 1 opens the market page
		// and index 3 sets "dontshowagain".
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

		buttons.getChildAt(1).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		buttons.getChildAt(3).performClick();
		assertTrue(rater.getBoolean("dontshowagain", false));
		// Resetting the shadow dialog record means a null latest dialog proves that nothing was
		// shown after opting out.
		ShadowDialog.reset();
		openStartScreen();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
