/*
 * Builds each sound service under Robolectric, calls onHandleIntent directly instead of starting
 * the service, and inspects the MediaPlayer it leaves in mPlayer through ShadowMediaPlayer. Checks
 * cover looping and the running flag for the background music, playing state for the other sounds,
 * cleanup after completion or error, and silence when action sound is off.
 */
package kg.avisa.readbyplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    @Before
    public void knowTheSounds() {
        // Gives every data source empty media info; otherwise the shadow player rejects a data
        // source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    static MediaPlayer play(Class<? extends ActionService> service) {
        // Only create() is run, and onHandleIntent is called on the test thread, so playback has
        // started by the time the helper returns.
        ActionService sound = Robolectric.buildService(service).create().get();
        sound.onHandleIntent(new Intent());
        return sound.mPlayer;
    }

    static MediaPlayer animal(int number) {
        AnimalSoundService sound = Robolectric.buildService(AnimalSoundService.class).create().get();
        sound.onHandleIntent(new Intent().putExtra("animal", number));
        return sound.mPlayer;
    }

    @Test
    public void musicLoopsWhileItsServiceRunsAndSoundsPlayOnce() {
        ServiceController<BackgroundService> music = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        MediaPlayer player = music.get().mPlayer;
        assertTrue(BackgroundService.isrunning);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        // Destroying the music service clears isrunning and drops its player.
        music.destroy();
        assertFalse(BackgroundService.isrunning);
        assertNull(music.get().mPlayer);

        assertTrue(play(ActionService.class).isPlaying());
        assertTrue(play(RightAnswerService.class).isPlaying());
        assertTrue(play(WrongAnswerService.class).isPlaying());
        assertTrue(animal(3).isPlaying());
    }

    @Test
    public void aPlaybackErrorIsHandledAndAnEndedSoundFreesItsOwnPlayer() {
        MediaPlayer music = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get().mPlayer;
        shadowOf(music).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(music.isPlaying());

        AnimalSoundService sound = Robolectric.buildService(AnimalSoundService.class).create().get();
        sound.onHandleIntent(new Intent().putExtra("animal", 1));
        // Each onHandleIntent call replaces mPlayer, so the first player is kept here before the
        // second call.
        MediaPlayer first = sound.mPlayer;
        sound.onHandleIntent(new Intent().putExtra("animal", 2));
        MediaPlayer second = sound.mPlayer;
        // Completion ends only the first player; the second keeps playing until its own error ends
        // it too.
        shadowOf(first).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        shadowOf(second).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void soundsStaySilentWhenSoundIsOff() {
        // With action sound off, RightAnswerService may create no player at all, hence the null
        // check.
        Global.setActionSoundStatus(RuntimeEnvironment.getApplication(), false);
        MediaPlayer right = play(RightAnswerService.class);
        assertTrue(right == null || !right.isPlaying());
        assertFalse(animal(5).isPlaying());
    }
}
