/*
 * Drives the reklam coin screen under Robolectric and reads the coin count through the test
 * database. The "yardimgelen" extra picks the mode. An empty value shows the purchase panel and
 * waits for a tap on the video button. "acilsin" hides the panel and tries to play the ad at once,
 * retrying on the main looper until the ad has loaded. The tests clear the active network info to
 * make loads fail, and each reward is expected to add ten coins to the starting 25.
 */
package com.calrefen.bilmece.puzzlee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinScreenTest {
	private final ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
	/**
	 * The network info present at start is kept so a test can restore connectivity after clearing
	 * it.
	 */
	private final NetworkInfo connected = connectivity.getActiveNetworkInfo();

	private int gold() {
		return Progress.database().getSettingValue("altin");
	}

	private reklam open(String source) {
		return Robolectric.buildActivity(reklam.class, new Intent().putExtra("yardimgelen", source)).setup().get();
	}

	@Test
	public void videoButtonShowsTheLoadedAdAndItsRewardAddsTenCoins() {
		reklam screen = open("");
		// Idling lets the queued load finish, so the ad is ready when the button is tapped and the
		// reward lands without further idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.yardimgelensatinal).getVisibility());
		ImageButton video = screen.findViewById(R.id.satinalvideo);
		video.performClick();

		// The button switches to its loading image and a loading dialog appears, which is
		// dismissed once the ad has shown; coins go from 25 + 10 = 35.
		assertEquals(R.drawable.altinalvideoyukleniyor, shadowOf(video.getDrawable()).getCreatedFromResId());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(loading).hasBeenDismissed());
		assertEquals(35, gold());
		assertEquals("~~10 Altın Kazandınız~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openedToPlayItHidesThePurchasePanelAndRetriesUntilTheAdHasLoaded() {
		reklam screen = open("acilsin");
		assertEquals(View.GONE, screen.findViewById(R.id.yardimgelensatinal).getVisibility());
		assertEquals("Reklam henüz hazır değil. Lütfen bekleyiniz", ShadowToast.getTextOfLatestToast());
		// Right after opening, the ad has not loaded, so a wait message is toasted and the coins
		// stay at the starting 25.
		assertEquals(25, gold());

		// Three seconds of looper time let a retry find the loaded ad and pay the reward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(35, gold());
	}

	@Test
	public void aFailedLoadIsAskedForAgainAtTheNextRetry() {
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open("acilsin");
		// With no network the retries within these three seconds fail and no coins are paid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(25, gold());

		shadowOf(connectivity).setActiveNetworkInfo(connected);
		// Restoring the network lets a later retry load again, so the reward arrives within six
		// more seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(35, gold());
	}

	@Test
	public void backWhileLoadingClosesTheScreenAndEndsTheRetries() {
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<reklam> controller = Robolectric.buildActivity(reklam.class, new Intent().putExtra("yardimgelen", "")).setup();
		controller.get().findViewById(R.id.satinalvideo).performClick();
		assertEquals("Reklam henüz hazır değil. Lütfen bekleyiniz", ShadowToast.getTextOfLatestToast());
		// Cancelling the loading dialog, as back does, finishes the activity.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		// The activity is destroyed before the network returns, so the coins staying at 25 through
		// six seconds of idling show that no retry outlived the screen.
		controller.pause().stop().destroy();
		shadowOf(connectivity).setActiveNetworkInfo(connected);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(25, gold());
	}

	@Test
	public void closeButtonFinishes() {
		reklam screen = open("");
		screen.findViewById(R.id.kapatsatinalma).performClick();
		assertTrue(screen.isFinishing());
	}
}
