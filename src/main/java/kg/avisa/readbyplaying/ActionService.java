package kg.avisa.readbyplaying;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Plays the tap sound once per intent on a worker thread, only while action sounds are on.
 * RightAnswerService and WrongAnswerService play their own sounds the same way.
 */
public class ActionService extends IntentService {
	MediaPlayer mPlayer;
	private int sound;

	public ActionService() {
		this("ActionService", R.raw.action);
	}

	ActionService(String name, int sound) {
		super(name);
		this.sound = sound;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Nothing plays while action sounds are switched off in Global.
		if (!Global.getActionSoundStatus(getApplicationContext()))
			return;
		mPlayer = MediaPlayer.create(getApplicationContext(), sound);
		if (mPlayer != null) {
			mPlayer.setVolume(100, 100);
			// Stops and releases the player once the sound ends.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
			mPlayer.start();
		}
	}
}
