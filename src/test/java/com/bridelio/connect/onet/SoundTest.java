/*
 * Checks when the game's sound players run. The music loops during play and stops on a loss or a
 * win, and each game sound starts on its event. The music comes back after the app is paused and
 * resumed, and the stored settings and the play screen's switches silence music and sounds.
 * SoundManager's static players and flags are read directly, and a level is lost by idling past
 * its timer.
 */
package com.bridelio.connect.onet;

import android.media.MediaPlayer;
import android.view.View;

import com.bridelio.connect.onet.util.SoundManager;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SoundTest extends GameTest {

    // The phone's speaker can't be observed: SoundManager's private players are read by
    // reflection. Every sound is a long clip (SoundFilesPlugin), so a started one is still playing.
    private static MediaPlayer player(String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the name no longer matches a
        // SoundManager field; get(null) reads the field as a static one.
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    private static boolean playing(String name) throws Exception {
        MediaPlayer player = player(name);
        // A player that has not been created yet counts as silent.
        return player != null && player.isPlaying();
    }

    /** Taps a pair that no path joins (then the first tile again, to deselect) and one that joins. */
    private void tapFaultThenMatch() {
        View[] pair = pair(false);
        tap(pair[0]);
        tap(pair[1]);
        tap(pair[0]);
        pair = pair(true);
        tap(pair[0]);
        tap(pair[1]);
    }

    @Test
    public void musicLoopsWhilePlayingAndEachGameSoundPlays() throws Exception {
        play();
        assertTrue(playing("bgmPlayer"));
        assertTrue(player("bgmPlayer").isLooping());
        // A wrong pair followed by a match starts the click, fault, line and bomb players checked
        // below.
        tapFaultThenMatch();
        assertTrue(playing("clickPlayer"));
        assertTrue(playing("lineFaultPlayer"));
        assertTrue(playing("linePlayer"));
        assertTrue(playing("bombPlayer"));

        // Time runs out; Retry on the lost screen, then the level is won.
        idle(275000);
        assertTrue(playing("losePlayer"));
        assertFalse(playing("bgmPlayer"));
        tap(R.id.buttonRetry);
        assertTrue(playing("bgmPlayer"));
        clearBoard(0);
        assertTrue(playing("winPlayer"));
        assertFalse(playing("bgmPlayer"));
    }

    @Test
    public void aGamePlayedAfterPauseAndAbortGetsItsMusicBackFromTheBackground() throws Exception {
        play();
        // Pause, then Abort, then Play starts a new game from the level list, and the resume below
        // must restore that game's music.
        tapLater(R.id.imageViewPause);
        tap(latestDialog().findViewById(R.id.textViewAbort));
        tap(R.id.buttonPlay);
        // The player leaves the app and comes back.
        controller.pause();
        assertFalse(playing("bgmPlayer"));
        // The music is checked only after an idle, so work that resume posts to the main looper
        // has run.
        controller.resume();
        idle();
        assertTrue(playing("bgmPlayer"));
    }

    @Test
    public void storedSettingsAndTheSwitchesSilenceMusicAndSounds() throws Exception {
        // "off" and "OFF" both leave the flags false after init.
        store("music.mode", "off");
        store("sound.mode", "OFF");
        // App.onCreate ran before the test could store anything; the next start runs init again.
        SoundManager.init();
        assertFalse(SoundManager.musicOn);
        assertFalse(SoundManager.soundOn);
        play();
        assertFalse(playing("bgmPlayer"));
        tapFaultThenMatch();
        assertFalse(playing("clickPlayer"));
        assertFalse(playing("lineFaultPlayer"));
        assertFalse(playing("linePlayer"));
        assertFalse(playing("bombPlayer"));

        // The switches on the play screen turn music on at once, and sounds.
        tap(R.id.imageViewSettings);
        tap(latestPopup().getContentView().findViewById(R.id.buttonMusicPlay));
        assertTrue(playing("bgmPlayer"));
        Thread.sleep(310);
        tap(R.id.imageViewSettings);
        tap(latestPopup().getContentView().findViewById(R.id.buttonSoundPlay));
        // A tap on any tile now plays the click, which shows the sound switch took effect.
        tap(tiles().get(0));
        assertTrue(playing("clickPlayer"));

        // With sound switched off again, losing and winning are silent.
        Thread.sleep(310);
        tap(R.id.imageViewSettings);
        tap(latestPopup().getContentView().findViewById(R.id.buttonSoundPlay));
        idle(275000);
        assertFalse(playing("losePlayer"));
        tap(R.id.buttonRetry);
        clearBoard(0);
        assertFalse(playing("winPlayer"));

        // Any case of "on" counts as on at the next start.
        store("sound.mode", "On");
        store("music.mode", "oN");
        SoundManager.init();
        assertTrue(SoundManager.musicOn);
        assertTrue(SoundManager.soundOn);
    }
}
