/*
 * Exercises the banaekran game screen under Robolectric, with each screen opened by its "WordId"
 * extra. It covers placing letter tiles into answer spaces, scoring right and wrong answers, the
 * paid help buttons and their dialogs, the help links with screenshot sharing, and the
 * DialogHelper dialog types. Progress and coins are set and read through the test database, where
 * a fresh start holds 25 coins. Helpers open a screen and idle the main looper, tap tiles by
 * letter, and wait out the help buttons' guard. The assertions show word 1's answer as "nar", word
 * 2's as "gölge" and word 6's as "geyikböceği".
 */
package com.calrefen.bilmece.puzzlee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.calrefen.bilmece.puzzlee.Progress.database;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private banaekran open(String wordId) {
		banaekran game = Robolectric.buildActivity(banaekran.class, new Intent().putExtra("WordId", wordId)).setup().get();
		// Idling runs the work queued during setup, so the word, spaces and tiles are in place
		// when the test reads them.
		idle();
		return game;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a help button once its one-second guard has passed and returns the dialog it shows. */
	private Dialog help(banaekran game, int button) {
		// The clock is moved on rather than just idled because the guard is timed; after the tap,
		// the latest dialog is the one it opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		game.findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private String text(TextView view) {
		return view.getText().toString();
	}

	private void tap(banaekran game, int tile) {
		// The click goes through the grid as a user tap would, so the screen's own item click
		// handling runs.
		game.lettersGrid.performItemClick(game.lettersGrid.getChildAt(tile), tile, tile);
	}

	/** Taps, for each letter of word, a visible tile of that letter with the given is_real value. */
	private void tapWord(banaekran game, String word, String real) {
		for (char letter : word.toCharArray()) {
			for (int i = 0; i < game.letters.size(); i++) {
				// Only tiles that are still visible qualify, since a placed tile is hidden; a
				// repeated letter therefore uses a different tile each time, and the break stops
				// at the first match.
				if (game.letters.get(i).get("letter").equals(String.valueOf(letter))
						&& game.letters.get(i).get("is_real").equals(real)
						&& game.lettersGrid.getChildAt(i).getVisibility() == View.VISIBLE) {
					tap(game, i);
					break;
				}
			}
		}
	}

	@Test
	public void loadingAWordShowsRiddleScoreCoinsLevelSpacesAndTiles() {
		banaekran game = open("6");
		assertEquals("Kanadı var kuş değil, boynuzu var koç değil.", text(game.questionText));
		assertEquals("0", text(game.scoreValue));
		assertEquals("25", text(game.coinsValue));
		// The level reads 1 for word 6 on a fresh start, so it does not follow the word id.
		assertEquals("1", text(game.findViewById(R.id.bolumu)));

		// Twelve spaces are the eleven letters of "geyikböceği" plus the word break, eight in the
		// first row and four in the second; space 5 is the break and stays invisible.
		assertEquals(12, game.spaceViews.length);
		assertEquals(8, game.spacesGrid1.getChildCount());
		assertEquals(4, game.spacesGrid2.getChildCount());
		assertEquals(View.INVISIBLE, game.spaceViews[5].getVisibility());

		// Fourteen tiles are the eleven real letters plus three decoys drawn from the alphabet
		// resource, each shown upper-cased.
		assertEquals(14, game.lettersGrid.getChildCount());
		List<String> real = new ArrayList<>();
		for (int i = 0; i < game.letters.size(); i++) {
			String letter = game.letters.get(i).get("letter");
			assertEquals(letter.toUpperCase(), text(game.lettersGrid.getChildAt(i).findViewById(R.id.letterButton)));
			if (game.letters.get(i).get("is_real").equals("1")) {
				real.add(letter);
			} else {
				assertTrue(app.getString(R.string.alphabet).contains(letter));
			}
		}
		Collections.sort(real);
		// Splitting on the empty pattern gives one string per character, so the two sorted lists
		// compare the real tiles with the answer's letters as a multiset.
		List<String> answer = new ArrayList<>(List.of("geyikböceği".split("")));
		Collections.sort(answer);
		assertEquals(answer, real);
	}

	@Test
	public void tilesFillSpacesAndAFilledSpaceGivesItsTileBack() {
		banaekran game = open("1");
		tapWord(game, "n", "1");
		assertEquals("N", text(game.spaceViews[0]));
		assertEquals("", text(game.spaceViews[1]));

		game.spaceViews[0].performClick();
		assertEquals("", text(game.spaceViews[0]));
		// Giving a tile back empties the placed list and shows every tile again.
		assertEquals(0, game.placed.size());
		for (int i = 0; i < game.letters.size(); i++) {
			assertEquals(View.VISIBLE, game.lettersGrid.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void rightAnswerRewardsShowsThePanelAndSavesTheNextWord() {
		banaekran game = open("1");
		tapWord(game, "nar", "1");
		// A right answer adds 2 coins, 25 to 27, and saves the next word as last played before
		// Next is tapped.
		assertEquals("27", text(game.coinsValue));
		assertEquals(View.VISIBLE, game.correctAnswerLayout.getVisibility());
		assertEquals(game.wordId, String.valueOf(database().getLastPlayed()));
		assertNotEquals("0", game.wordId);
	}

	@Test
	public void rightAnswerOnTheLastUnsolvedWordNeverPicksItAgain() {
		for (int id = 2; id <= 7; id++) {
			// Solving words 2 to 7 leaves word 1 as the only unsolved one, so after it the last
			// played id falls to 0 rather than word 1 again.
			database().markSolved(String.valueOf(id), 2);
		}
		banaekran game = open("1");
		tapWord(game, "nar", "1");
		assertEquals(0, database().getLastPlayed());
	}

	@Test
	public void wrongAnswerShakesTheBoardAndVibratesOnlyWhenTitretIsOn() {
		// Vibration is off for the first wrong answer, so no buzz is expected, and it is turned on
		// for the second try.
		database().setSetting("0", "titret");
		banaekran game = open("1");
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		List<ShadowMediaPlayer> sounds = new ArrayList<>();
		// Giving every source 100 ms of media info lets the shadow players be created, and the
		// create listener records each one so the latest sound can be checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// The letters in the wrong order fill all three spaces, which is what triggers the check.
		tapWord(game, "nra", "1");
		assertEquals(R.raw.wrong_crowd, sounds.get(sounds.size() - 1).getSourceResId());
		assertNotNull(game.findViewById(R.id.wordImagesLayout).getAnimation());
		assertEquals(View.GONE, game.correctAnswerLayout.getVisibility());
		assertEquals("25", text(game.coinsValue));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		database().setSetting("1", "titret");
		// Clearing the third space and placing the same letter again re-runs the wrong-answer
		// check with vibration on, which buzzes for 300 ms.
		game.spaceViews[2].performClick();
		tapWord(game, "a", "1");
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void nextMarksTheWordSolvedWithItsScoreAndLoadsTheNextWord() {
		banaekran game = open("1");
		tapWord(game, "nar", "1");
		String next = game.wordId;
		game.nextButton.performClick();
		// After Next the panel closes, the score shows 2, the completed count and the level both
		// move to 2, and the screen loads the word saved earlier with one space per answer
		// character.
		assertEquals("2", text(game.scoreValue));
		assertEquals(View.GONE, game.correctAnswerLayout.getVisibility());
		assertEquals(2, database().getCompletedCount().intValue());
		assertEquals("2", text(game.findViewById(R.id.bolumu)));
		assertEquals(next, game.wordId);
		assertEquals(game.answer.length(), game.spaceViews.length);
	}

	@Test
	public void hideAsksItsCostThenHidesDecoysAndEmptiesTheirSpaces() {
		banaekran game = open("1");
		// One decoy is placed first so the test can see that hiding decoys also empties the space
		// it filled.
		tapWord(game, game.letters.get(decoy(game)).get("letter"), "0");
		Dialog ask = help(game, R.id.hide);
		assertEquals(app.getString(R.string.hideHelpDlg), text(ask.findViewById(R.id.message)));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.confirmDlg).getVisibility());
		ask.findViewById(R.id.yesBtn).performClick();

		// Hiding costs 10 coins: the shown coins drop from 25 to 15 and the spent total
		// "kul_altin" rises to 10.
		assertEquals("15", text(game.coinsValue));
		assertEquals(10, database().getSettingValue("kul_altin"));
		assertEquals("", text(game.spaceViews[0]));
		assertTrue(game.placed.isEmpty());
		for (int i = 0; i < game.letters.size(); i++) {
			boolean real = game.letters.get(i).get("is_real").equals("1");
			// After hiding, real tiles stay visible and decoys are INVISIBLE, so they keep their
			// grid cells.
			assertEquals(real ? View.VISIBLE : View.INVISIBLE, game.lettersGrid.getChildAt(i).getVisibility());
		}
	}

	private int decoy(banaekran game) {
		for (int i = 0; ; i++) {
			if (game.letters.get(i).get("is_real").equals("0")) {
				return i;
			}
		}
	}

	@Test
	public void letterHelpRevealsTheTappedSpaceAndShowsItAgainOnReopening() {
		banaekran game = open("3");
		// The letter help costs 3 coins, 25 to 22, and marks the spaces with "?" until the player
		// taps the one to reveal.
		help(game, R.id.letter).findViewById(R.id.yesBtn).performClick();
		assertEquals("22", text(game.coinsValue));
		assertEquals("?", text(game.spaceViews[0]));

		game.spaceViews[2].performClick();
		// Tapping the third space reveals its "R" in yellow, clears the question marks and counts
		// the revealed letter as placed.
		assertEquals("R", text(game.spaceViews[2]));
		assertEquals(Color.YELLOW, game.spaceViews[2].getCurrentTextColor());
		assertEquals("", text(game.spaceViews[0]));
		assertEquals(1, game.placed.size());

		// Reopening the same word restores the revealed letter from the database and keeps the
		// letter button disabled for this word.
		banaekran reopened = open("3");
		assertEquals("R", text(reopened.spaceViews[2]));
		assertEquals(Color.YELLOW, reopened.spaceViews[2].getCurrentTextColor());
		assertFalse(reopened.letterButton.isEnabled());
	}

	@Test
	public void solutionShowsTheAnswerAndRunsAgainFreeOnceUsed() {
		banaekran game = open("2");
		// The solution help costs 15 coins, 25 to 10, and its answer dialog follows the
		// confirmation.
		help(game, R.id.solution).findViewById(R.id.yesBtn).performClick();
		Dialog solution = ShadowDialog.getLatestDialog();
		assertEquals("gölge", text(solution.findViewById(R.id.message)));
		assertEquals(View.VISIBLE, solution.findViewById(R.id.alertDlg).getVisibility());
		solution.findViewById(R.id.dismissBtn).performClick();
		assertEquals("10", text(game.coinsValue));

		// A second request for the solution shows the answer without a charge, since the help is
		// recorded as used.
		Dialog again = help(game, R.id.solution);
		assertEquals("gölge", text(again.findViewById(R.id.message)));
		assertEquals("10", text(game.coinsValue));
	}

	@Test
	public void helpWithTooFewCoinsSaysSoAndSpendsNothing() {
		// After this call the shown coins are 5, below the solution's 15, so only the no-coins
		// alert appears and nothing is spent.
		database().addUserGold("20");
		banaekran game = open("2");
		Dialog dialog = help(game, R.id.solution);
		assertEquals(app.getString(R.string.noCoinsDlg), text(dialog.findViewById(R.id.message)));
		assertEquals(View.GONE, dialog.findViewById(R.id.confirmDlg).getVisibility());
		dialog.findViewById(R.id.dismissBtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("5", text(game.coinsValue));
	}

	@Test
	public void facebookAndTwitterOpenTheirSharePagesInTheBrowser() {
		banaekran game = open("2");
		// Each share opens a VIEW intent in the browser; the two shares together take 10 coins, 25
		// to 15.
		help(game, R.id.facebook).findViewById(R.id.yesBtn).performClick();
		Intent facebook = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

		help(game, R.id.twitter).findViewById(R.id.yesBtn).performClick();
		Intent twitter = shadowOf(app).getNextStartedActivity();
		assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		assertEquals("15", text(game.coinsValue));
	}

	private Dialog helpLinks(banaekran game) {
		game.findViewById(R.id.yardimrelativebuton2).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void helpLinksAskForStorageOnceShareAScreenshotAndOpenTheVideo() {
		// Running async tasks inline makes the screenshot work finish within the click, so a later
		// idle is enough.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		banaekran game = open("1");
		Dialog links = helpLinks(game);
		assertEquals(View.VISIBLE, links.findViewById(R.id.yardim_iste_linear).getVisibility());
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		// Opening the links dialog requests storage permissions with code 200, and granting both
		// is stored in the database as 1.
		assertEquals(200, request.requestCode);
		game.onRequestPermissionsResult(200, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(1, database().getPermission().intValue());

		ResolveInfo facebookApp = new ResolveInfo();
		facebookApp.activityInfo = new ActivityInfo();
		facebookApp.activityInfo.packageName = "com.facebook.katana";
		facebookApp.activityInfo.name = "com.facebook.katana.ShareActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), facebookApp);
		helpLinks(game).findViewById(R.id.facelinear).performClick();
		// No new permission request is made once the grant is stored.
		assertEquals(request, shadowOf(game).getLastRequestedPermission());
		idle();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals("com.facebook.katana.ShareActivity", share.getComponent().getClassName());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.calrefen.bilmece.puzzlee.provider", image.getAuthority());
		// The screenshot file is named from the screen's createdAt value, and its non-zero length
		// shows that it was written.
		File screenshot = new File(Environment.getExternalStorageDirectory(), game.createdAt + "_ask_sozleri_google_play.PNG");
		assertTrue(screenshot.length() > 0);

		// This link shares through the system chooser instead of a fixed target.
		helpLinks(game).findViewById(R.id.karslinear).performClick();
		idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

		// The video link opens the coin screen with "acilsin", the mode that plays the ad at once.
		helpLinks(game).findViewById(R.id.satinalvideo).performClick();
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals("com.calrefen.bilmece.puzzlee.REKLAM", video.getAction());
		assertEquals("acilsin", video.getStringExtra("yardimgelen"));
	}

	/**
	 * Shows one dialog type with a fixed message and checks that the type's container is visible;
	 * the type is the assertion message, so a failure names it.
	 */
	private Dialog show(DialogHelper helper, String type, int container) {
		helper.showDialog(R.layout.blue_dialog, type, "mesaj", null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(type, View.VISIBLE, dialog.findViewById(container).getVisibility());
		return dialog;
	}

	@Test
	public void dialogTypesShowTheirContainersAndTheirButtonsClose() {
		DialogHelper helper = new DialogHelper(open("1"));
		show(helper, "updatesActivityDlg", R.id.confirmDlg);
		show(helper, "rateDlg", R.id.askRateDlg);
		show(helper, "updatesDlg", R.id.confirmDlg);
		// Showing the updates dialog sets the helper's updatesShown flag.
		assertTrue(helper.updatesShown);

		Dialog exit = show(helper, "exitDlg", R.id.confirmDlg);
		exit.findViewById(R.id.noBtn).performClick();
		assertFalse(exit.isShowing());
		for (String type : new String[] {"noUpdatesDlg", "finishDlg"}) {
			Dialog alert = show(helper, type, R.id.alertDlg);
			alert.findViewById(R.id.dismissBtn).performClick();
			assertFalse(alert.isShowing());
		}
	}

	@Test
	public void resetDialogResetsProgressAndRelaunches() {
		banaekran game = open("1");
		tapWord(game, "nar", "1");
		game.nextButton.performClick();
		database().markHelpUsed("1", "he_hide");

		Dialog reset = show(new DialogHelper(game), "resetDlg", R.id.confirmDlg);
		reset.findViewById(R.id.yesBtn).performClick();
		// Reset restores 25 coins, clears the spent total, the words solved after the first and
		// the helps used, then finishes the screen and restarts at word 1.
		assertEquals(25, database().getSettingValue("altin"));
		assertEquals(0, database().getSettingValue("kul_altin"));
		assertEquals(1, database().getCompletedCount().intValue());
		assertEquals(0, database().getHelp("1").getCount());
		assertTrue(game.isFinishing());
		assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("WordId"));
		assertEquals("The game has been reset successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void correctAndWrongDialogsGoOnRetryOrBackToTheMainMenu() {
		banaekran game = open("1");
		DialogHelper helper = new DialogHelper(game);
		// The last argument is the word id given to the correct dialog; its Next button saves a
		// new last word id in the "MyPref" preferences.
		helper.showDialog(R.layout.blue_dialog, "correctDlg", "mesaj", "1");
		Dialog correct = ShadowDialog.getLatestDialog();
		correct.findViewById(R.id.nextBtn).performClick();
		String next = app.getSharedPreferences("MyPref", 0).getString("lastWordId", "0");
		assertNotEquals("0", next);
		assertFalse(correct.isShowing());

		Dialog wrong = show(helper, "wrongDlg", R.id.wrongDlg);
		wrong.findViewById(R.id.retryBtn).performClick();
		// Retry restarts word 1, and both dialogs' main buttons open MainActivity and finish the
		// game screen.
		assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("WordId"));
		wrong.findViewById(R.id.mainBtn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		correct.findViewById(R.id.mainBtn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
