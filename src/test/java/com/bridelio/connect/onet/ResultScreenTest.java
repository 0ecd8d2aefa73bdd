/*
 * Checks the end-of-level screens: a won level's stars, bonus and stored progress, and a timed-out
 * level's lost screen with its Exit and Retry buttons. Each test stores preference values, plays
 * through GameTest's helpers and moves the clock on with idle. It then reads the result dialog's
 * picture, the screen's texts and the stored values. playToLastPair lets a win test choose how
 * much time is left, and so how many stars are won.
 */
package com.bridelio.connect.onet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class ResultScreenTest extends GameTest {

    /** The picture the result dialog shows ("level completed" or "level failed"). */
    private static int resultPicture() {
        // The picture is the first child of appcompat's custom-view container in the latest
        // dialog; if that child is not an ImageView, the cast throws.
        return drawableOf((ImageView) ((ViewGroup) latestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0));
    }

    /** Plays the stored level of the easy mode down to its last pair, then waits until at most `millisLeft` are left. */
    private void playToLastPair(long millisLeft) {
        store("db.key.game.mode", "14x8");
        play();
        clearBoard(2);
        ProgressBar bar = view(R.id.progressBarTimer);
        // The bar's progress is compared as milliseconds and checked once a second, so the last
        // pair is matched with at most millisLeft left, never more.
        while (bar.getProgress() > millisLeft) {
            idle(1000);
        }
        View[] pair = pair(true);
        tap(pair[0]);
        tap(pair[1]);
        idle(400);
        assertEquals(R.drawable.text_level_completed, resultPicture());
        idle(2000);
    }

    @Test
    public void clearingTheBoardFastWinsThreeStarsAndCollectPlaysTheNextLevel() {
        store("db.key.game.mode", "14x8");
        play();
        clearBoard(0);
        assertEquals(R.drawable.text_level_completed, resultPicture());
        idle(2000);
        assertEquals("Level 1", text(R.id.textViewLevelNumberWon));
        assertEquals(R.drawable.ic_stars_big_3, drawableOf(view(R.id.imageViewStars)));
        assertEquals("45", text(R.id.textViewBonusScore));
        assertEquals("405", text(R.id.textViewEarnedScore));
        assertEquals("405", stored("db.key.score"));
        // The win screen's view made again for the same win adds no second bonus.
        activity.getSupportFragmentManager().beginTransaction().detach(activity.winFragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(activity.winFragment).commitNow();
        assertEquals("405", stored("db.key.score"));
        assertEquals("3", stored("db.key.stars"));
        assertEquals("2", stored("db.key.current.level"));
        assertEquals("2", stored("db.key.highest.level"));
        assertEquals("Play level 2", text(R.id.buttonCollect));
        assertNotEquals(View.VISIBLE, view(R.id.buttonCollect).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.buttonCollect).getVisibility());
        // The interstitial shows and closes, then level 2 (the map with blocks) is played.
        tap(R.id.buttonCollect);
        assertEquals(68, tiles().size());
    }

    @Test
    public void aReplayedLevelWonWithAtMostThirtyTwoPercentLeftRewritesItsStars() {
        // Stars are stored per level, in order: level 1 has 3 and level 2 has 1. The replay of
        // level 1 replaces its 3 with 2 rather than keeping the better count.
        store("db.key.stars", "3,1");
        store("db.key.highest.level", "3");
        // 240000 * 32 / 100 = 76800 ms, which is 32% of a 240 s timer.
        playToLastPair(240000 * 32 / 100);
        assertEquals(R.drawable.ic_stars_big_2, drawableOf(view(R.id.imageViewStars)));
        assertEquals("25", text(R.id.textViewBonusScore));
        assertEquals("2,1", stored("db.key.stars"));
        // The current level moves to 2, but the highest stays at 3, because a replay does not
        // raise it.
        assertEquals("2", stored("db.key.current.level"));
        assertEquals("3", stored("db.key.highest.level"));
    }

    @Test
    public void aNewLevelWonWithAtMostSeventeenPercentLeftAddsOneStar() {
        store("db.key.stars", "3,2");
        store("db.key.current.level", "3");
        store("db.key.highest.level", "3");
        // 240000 * 17 / 100 = 40800 ms. Winning level 3 for the first time appends its one star
        // and raises the highest level to 4.
        playToLastPair(240000 * 17 / 100);
        assertEquals(R.drawable.ic_stars_big_1, drawableOf(view(R.id.imageViewStars)));
        assertEquals("10", text(R.id.textViewBonusScore));
        assertEquals("3,2,1", stored("db.key.stars"));
        assertEquals("4", stored("db.key.highest.level"));
    }

    @Test
    public void timeRunningOutShowsTheLostScreenExitAndRetry() {
        play();
        View[] pair = pair(true);
        tap(pair[0]);
        tap(pair[1]);
        // 270000 ms is more than the 240 s timer, so the level is lost with one pair matched: 10
        // earned and no bonus.
        idle(270000);
        assertEquals(R.drawable.text_level_fail, resultPicture());
        idle(2000);
        assertEquals("Level 1", text(R.id.textViewLevelNumberLost));
        assertEquals("0", text(R.id.textViewBonusScore));
        assertEquals("10", text(R.id.textViewEarnedScore));
        assertEquals("1", stored("db.key.current.level"));
        assertNotEquals(View.VISIBLE, view(R.id.linearLayoutBottom).getVisibility());
        idle(2000);
        tap(R.id.buttonExit);
        assertNotNull(view(R.id.recyclerLevelList));

        tap(R.id.buttonPlay);
        // 272000 ms runs this second level 1 game out of time as well, before Retry is tapped.
        idle(272000);
        idle(2000);
        // Retry goes through the interstitial to the same level.
        tap(R.id.buttonRetry);
        assertEquals(98, tiles().size());
    }
}
