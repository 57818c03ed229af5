package game.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Plays a raw sound once, while the "sound" value in the "MyPref" preferences is 1.
 */
public class SoundPlayer {
	private final Context context;
	private final SharedPreferences prefs;

	public SoundPlayer(Context context) {
		this.context = context;
		prefs = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	public void play(int rawResId) {
		if (prefs.getInt("sound", 1) != 1) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(context, rawResId);
		// create gives null when the sound can't be opened.
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
