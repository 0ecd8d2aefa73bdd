/*
 * Static sound effects and looping background music, built on MediaPlayer. init creates all the
 * players and reads the music and sound settings. The play methods check the matching flag, lazily
 * recreate most missing players, and catch and log any playback exception. playResult does not
 * recreate its players, so a call made before init only logs an exception.
 */
package com.bridelio.connect.onet.util;

import android.media.MediaPlayer;

import com.bridelio.connect.onet.App;
import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.model.GameData;

import java.util.Random;

public final class SoundManager {
    private static MediaPlayer clickPlayer;
    private static MediaPlayer lineFaultPlayer;
    private static MediaPlayer bombPlayer;
    private static MediaPlayer linePlayer;
    private static MediaPlayer bgmPlayer;
    private static MediaPlayer winPlayer, losePlayer;
    /**
     * The play methods read these before each sound; setting musicOn to false does not stop music
     * that is already playing.
     */
    public static boolean musicOn, soundOn;

    /**
     * The track is picked at random from this array each time the music player is created.
     */
    private static final int[] bgmTracks = {R.raw.bg_play_1, R.raw.bg_play_1};

    public static void init() {
        clickPlayer = MediaPlayer.create(App.getInstance(), R.raw.click);
        winPlayer = MediaPlayer.create(App.getInstance(), R.raw.win);
        losePlayer = MediaPlayer.create(App.getInstance(), R.raw.lose);
        lineFaultPlayer = MediaPlayer.create(App.getInstance(), R.raw.line_fault);
        bombPlayer = MediaPlayer.create(App.getInstance(), R.raw.bomb);
        linePlayer = MediaPlayer.create(App.getInstance(), R.raw.line);
        bgmPlayer = MediaPlayer.create(App.getInstance(), bgmTracks[new Random().nextInt(bgmTracks.length)]);
        bgmPlayer.setLooping(true);

        String sndMusicOn = GameData.getDataValue("music.mode", "ON");
        String sndSoundOn = GameData.getDataValue("sound.mode", "ON");
        // Any stored value other than ON, in any letter case, turns the setting off; a missing
        // setting counts as on.
        musicOn = sndMusicOn.equalsIgnoreCase("ON");
        soundOn = sndSoundOn.equalsIgnoreCase("ON");
    }

    public static void playBgm() {
        if (!musicOn) {
            return;
        }

        try {
            if (bgmPlayer == null) {
                bgmPlayer = MediaPlayer.create(App.getInstance(), bgmTracks[new Random().nextInt(bgmTracks.length)]);
                bgmPlayer.setLooping(true);
            }
            // A paused player resumes from where it stopped, and a player that is already playing
            // is left alone rather than restarted.
            if (!bgmPlayer.isPlaying()) {
                bgmPlayer.start();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void pauseBgm() {
        try {
            if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                bgmPlayer.pause();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Unlike pauseBgm, this releases the player and sets it to null, so the next playBgm builds a
     * new one with a fresh random track. Nothing happens if the music is not playing.
     */
    public static void stopBgm() {
        try {
            if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void playClick(boolean isClick) {
        if (!soundOn) {
            return;
        }
        try {
            // True plays the click sound, and false plays the line-fault sound.
            if (isClick) {
                if (clickPlayer == null) {
                    clickPlayer = MediaPlayer.create(App.getInstance(), R.raw.click);
                }
                clickPlayer.start();
            } else {
                if (lineFaultPlayer == null) {
                    lineFaultPlayer = MediaPlayer.create(App.getInstance(), R.raw.line_fault);
                }
                lineFaultPlayer.start();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void playBomb() {
        if (!soundOn) {
            return;
        }

        try {
            if (bombPlayer == null) {
                bombPlayer = MediaPlayer.create(App.getInstance(), R.raw.bomb);
            }
            bombPlayer.start();
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void playLine() {
        if (!soundOn) {
            return;
        }

        try {
            if (linePlayer == null) {
                linePlayer = MediaPlayer.create(App.getInstance(), R.raw.line);
            }
            linePlayer.start();
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void playResult(boolean isWon) {
        if (!soundOn) {
            return;
        }

        try {
            if (isWon) {
                // These two players are created only by init.
                winPlayer.start();
            } else {
                losePlayer.start();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }
}
