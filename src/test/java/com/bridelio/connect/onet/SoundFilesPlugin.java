package com.bridelio.connect.onet;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric plays no sound file by itself: before App starts, every sound is told to be a one
 * second clip, so MediaPlayer.create gives a player that SoundManager can start and loop.
 */
public class SoundFilesPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
