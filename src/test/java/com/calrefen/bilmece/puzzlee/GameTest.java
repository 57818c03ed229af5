package com.calrefen.bilmece.puzzlee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import game.puzzle.PuzzleDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private PuzzleDatabase database() {
		PuzzleDatabase database = new PuzzleDatabase(app);
		database.openWritableDb();
		return database;
	}

	private banaekran open(String wordId) {
		banaekran game = Robolectric.buildActivity(banaekran.class, new Intent().putExtra("WordId", wordId)).setup().get();
		idle();
		return game;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a help button once its one-second guard has passed and returns the dialog it shows. */
	private Dialog help(banaekran game, int button) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		game.findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private String text(TextView view) {
		return view.getText().toString();
	}

	private void tap(banaekran game, int tile) {
		game.lettersGrid.performItemClick(game.lettersGrid.getChildAt(tile), tile, tile);
	}

	/** Taps, for each letter of word, a visible tile of that letter with the given is_real value. */
	private void tapWord(banaekran game, String word, String real) {
		for (char letter : word.toCharArray()) {
			for (int i = 0; i < game.letters.size(); i++) {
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
		assertEquals("1", text(game.findViewById(R.id.bolumu)));

		assertEquals(12, game.spaceViews.length);
		assertEquals(8, game.spacesGrid1.getChildCount());
		assertEquals(4, game.spacesGrid2.getChildCount());
		assertEquals(View.INVISIBLE, game.spaceViews[5].getVisibility());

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
		assertEquals(0, game.placed.size());
		for (int i = 0; i < game.letters.size(); i++) {
			assertEquals(View.VISIBLE, game.lettersGrid.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void rightAnswerRewardsShowsThePanelAndSavesTheNextWord() {
		banaekran game = open("1");
		tapWord(game, "nar", "1");
		assertEquals("27", text(game.coinsValue));
		assertEquals(View.VISIBLE, game.correctAnswerLayout.getVisibility());
		assertEquals(game.wordId, String.valueOf(database().getLastPlayed()));
		assertNotEquals("0", game.wordId);
	}

	@Test
	public void wrongAnswerShakesTheBoardAndVibratesOnlyWhenTitretIsOn() {
		database().setSetting("0", "titret");
		banaekran game = open("1");
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		tapWord(game, "nra", "1");
		assertNotNull(game.findViewById(R.id.wordImagesLayout).getAnimation());
		assertEquals(View.GONE, game.correctAnswerLayout.getVisibility());
		assertEquals("25", text(game.coinsValue));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		database().setSetting("1", "titret");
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
		tapWord(game, game.letters.get(decoy(game)).get("letter"), "0");
		Dialog ask = help(game, R.id.hide);
		assertEquals(app.getString(R.string.hideHelpDlg), text(ask.findViewById(R.id.message)));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.confirmDlg).getVisibility());
		ask.findViewById(R.id.yesBtn).performClick();

		assertEquals("15", text(game.coinsValue));
		assertEquals(10, database().getSettingValue("kul_altin"));
		assertEquals("", text(game.spaceViews[0]));
		assertTrue(game.placed.isEmpty());
		for (int i = 0; i < game.letters.size(); i++) {
			boolean real = game.letters.get(i).get("is_real").equals("1");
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
		help(game, R.id.letter).findViewById(R.id.yesBtn).performClick();
		assertEquals("22", text(game.coinsValue));
		assertEquals("?", text(game.spaceViews[0]));

		game.spaceViews[2].performClick();
		assertEquals("R", text(game.spaceViews[2]));
		assertEquals(Color.YELLOW, game.spaceViews[2].getCurrentTextColor());
		assertEquals("", text(game.spaceViews[0]));
		assertEquals(1, game.placed.size());

		banaekran reopened = open("3");
		assertEquals("R", text(reopened.spaceViews[2]));
		assertEquals(Color.YELLOW, reopened.spaceViews[2].getCurrentTextColor());
		assertFalse(reopened.letterButton.isEnabled());
	}

	@Test
	public void solutionShowsTheAnswerAndRunsAgainFreeOnceUsed() {
		banaekran game = open("2");
		help(game, R.id.solution).findViewById(R.id.yesBtn).performClick();
		Dialog solution = ShadowDialog.getLatestDialog();
		assertEquals("gölge", text(solution.findViewById(R.id.message)));
		assertEquals(View.VISIBLE, solution.findViewById(R.id.alertDlg).getVisibility());
		solution.findViewById(R.id.dismissBtn).performClick();
		assertEquals("10", text(game.coinsValue));

		Dialog again = help(game, R.id.solution);
		assertEquals("gölge", text(again.findViewById(R.id.message)));
		assertEquals("10", text(game.coinsValue));
	}

	@Test
	public void helpWithTooFewCoinsSaysSoAndSpendsNothing() {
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
		help(game, R.id.facebook).findViewById(R.id.yesBtn).performClick();
		Intent facebook = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

		help(game, R.id.twitter).findViewById(R.id.yesBtn).performClick();
		Intent twitter = shadowOf(app).getNextStartedActivity();
		assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		assertEquals("15", text(game.coinsValue));
	}
}
