/*
 * Loops the theme music for as long as the service runs. onCreate builds a looping player and sets
 * the static isrunning flag, and each start request starts playback. onDestroy clears the flag and
 * releases the player.
 */
package kg.avisa.readbyplaying;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Service class to play the background music (theme song)
 */
public class BackgroundService extends Service {
	MediaPlayer mPlayer;
	/**
	 * Static and public, so other classes can read it without binding; it is true from onCreate
	 * until onDestroy.
	 */
	public static boolean isrunning=false;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isrunning=true;
		mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bgmusic);
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.setVolume(100, 100);
		}

		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.reset();
				return true;
			}
		});

	}

	@Override
	public void onStart(Intent intent, int startId) {
		mPlayer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isrunning=false;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}

	}


}
