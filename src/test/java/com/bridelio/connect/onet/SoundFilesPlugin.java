/*
 * Gives every media file the same long length under Robolectric, so the sound tests can tell a
 * started player from a stopped one.
 */
package com.bridelio.connect.onet;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric plays no sound file by itself: before App starts, every sound is told to be a ten
 * minute clip, so MediaPlayer.create gives a player that SoundManager can start and loop. Longer
 * than any test idles: Robolectric's looping of a short clip was seen to spin the main looper.
 */
public class SoundFilesPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The provider ignores source; 600_000 is the duration in ms, and 0 means no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }
}
