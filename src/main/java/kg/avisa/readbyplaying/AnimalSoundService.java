/*
 * Plays one short sound per request on the IntentService worker thread. onHandleIntent reads the
 * "animal" extra, picks a raw audio resource for it and builds a MediaPlayer. The player is then
 * started or released according to the action-sound setting in Global. Completion and error
 * listeners free the player once playback ends.
 */
package kg.avisa.readbyplaying;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;

public class AnimalSoundService extends IntentService {
	MediaPlayer mPlayer;
	int animal = 0;

	public AnimalSoundService() {
		super("AnimalSoundService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra defaults to 0, which selects the wrong-answer sound; values 1 through 7
		// pick an animal sound, and any other value creates no player.
		animal = intent.getIntExtra("animal", 0);
		switch (animal) {
		case 1:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horses);
			break;
		case 2:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sheep);
			break;
		case 3:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dog);
			break;
		case 4:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.chick);
			break;
		case 5:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.cat);
			break;
		case 6:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.hen);
			break;
		case 7:
			mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ox);
			break;
		case 0:
			mPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.wronganswersound);
		default:
			break;
		}
		if (mPlayer != null) {
			mPlayer.setVolume(100, 100);
		}

		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				return true;
			}
		});
		// When playback ends the player is stopped, released and the field cleared, so each player
		// lasts for one sound only.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();
				mPlayer = null;
			}
		});
		// The player is built either way, but it only starts when action sounds are switched on in
		// Global; otherwise it is released unplayed.
		if (Global.getActionSoundStatus(getApplicationContext()))
			mPlayer.start();
		else
			mPlayer.release();
	}
}
