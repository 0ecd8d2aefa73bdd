package com.bridelio.connect.onet;

import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayScreenTest extends GameTest {

    @Test
    public void playLoadsTheBoardOfTheStoredModeAndRunsTheTimer() {
        store("db.key.score", "1234");
        play();
        assertEquals(16 * 9, ((android.view.ViewGroup) view(R.id.recyclerViewBoard)).getChildCount());
        assertEquals(98, tiles().size());
        assertEquals("1,234", text(R.id.textViewScore));
        ProgressBar bar = view(R.id.progressBarTimer);
        assertEquals(270000, bar.getMax());
        // One frame has passed since the timer started.
        assertEquals("04:29", text(R.id.textViewTimer));
        idle(3000);
        assertEquals("04:26", text(R.id.textViewTimer));
        assertEquals(266985, bar.getProgress());
    }

    @Test
    public void matchingTwoTilesOfAKindRemovesThemAndScores() {
        play();
        View[] pair = pair(true);
        tap(pair[0]);
        assertEquals(R.drawable.bg_border_yellow_overlay, backgroundOf(pair[0]));
        tap(pair[1]);
        assertEquals("10", stored("db.key.score"));
        idle(400);
        assertEquals(View.INVISIBLE, pair[0].getVisibility());
        assertEquals(View.INVISIBLE, pair[1].getVisibility());
        assertEquals(96, tiles().size());
        idle(1300);
        assertEquals("10", text(R.id.textViewScore));
    }
}
