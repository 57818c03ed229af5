/*
 * Checks that SoundPlayer reads the "sound" preference on each play call. With the preference at 0
 * no MediaPlayer is created. With it at 1, one player is created for the given raw resource and
 * started.
 */
package game.puzzle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.calrefen.bilmece.puzzlee.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void playsOnlyWhileTheSoundPreferenceIsOn() {
		List<ShadowMediaPlayer> played = new ArrayList<>();
		// Shadow media players need media info for the source before they can be created, and the
		// listener collects each created player in order.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		SoundPlayer sound = new SoundPlayer(app);

		app.getSharedPreferences("MyPref", 0).edit().putInt("sound", 0).commit();
		sound.play(R.raw.buttons);
		assertEquals(0, played.size());

		app.getSharedPreferences("MyPref", 0).edit().putInt("sound", 1).commit();
		sound.play(R.raw.buttons);
		assertEquals(1, played.size());
		assertEquals(R.raw.buttons, played.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
	}
}
