/*
 * Drives the play screen from play() onward: loading the board of the stored mode, the countdown
 * with its progress bar and star marks, selecting and matching tiles, the reshuffle when no move
 * is left, hints, the rewarded ad, added time, pause, in-game settings and the network notice.
 * Simulated time moves with idle(ms), and the timer, animations and score label all follow it.
 * Some popup guards and the hint blink are waited for with real sleeps. Tiles are found by their
 * cell, and pairs are picked with PathFinder on the board the fragment holds.
 */
package com.bridelio.connect.onet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.ads.PathFinder;
import com.bridelio.connect.onet.fragment.PlayFragment;
import com.bridelio.connect.onet.model.Board;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.model.Link;
import com.bridelio.connect.onet.util.SoundManager;
import com.bridelio.connect.onet.util.Utils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayScreenTest extends GameTest {

    @Test
    public void playLoadsTheBoardOfTheStoredModeAndRunsTheTimer() {
        store("db.key.score", "1234");
        play();
        // The default 16x9 mode gives one grid child per cell, 144 in all.
        assertEquals(16 * 9, ((ViewGroup) view(R.id.recyclerViewBoard)).getChildCount());
        // Only 98 of those cells hold tiles on this map.
        assertEquals(98, tiles().size());
        assertEquals("1,234", text(R.id.textViewScore));
        ProgressBar bar = view(R.id.progressBarTimer);
        // The full duration is 270000 ms, which is 4:30.
        assertEquals(270000, bar.getMax());
        // One frame has passed since the timer started.
        assertEquals("04:29", text(R.id.textViewTimer));
        idle(3000);
        // Three idled seconds move the display from 04:29 to 04:26.
        assertEquals("04:26", text(R.id.textViewTimer));
        // The whole board shows between the timer row and the ad.
        int[] board = new int[2];
        int[] timer = new int[2];
        int[] ad = new int[2];
        view(R.id.recyclerViewBoard).getLocationInWindow(board);
        view(R.id.progressBarTimer).getLocationInWindow(timer);
        view(R.id.layoutAd).getLocationInWindow(ad);
        int boardHeight = view(R.id.recyclerViewBoard).getHeight();
        // In window coordinates the board starts below the bottom of the timer bar and ends above
        // the top of the ad.
        assertTrue(boardHeight > 0 && board[1] >= timer[1] + view(R.id.progressBarTimer).getHeight()
                && board[1] + boardHeight <= ad[1]);
        // Progress is the time left: 270000 - (3000 idled + 15 for the first frame) = 266985.
        assertEquals(266985, bar.getProgress());
        // Both star marks stay lit while more than 32% of the time is left.
        assertEquals(android.R.drawable.btn_star_big_on, drawableOf(view(R.id.imageViewStar3)));
        // Below 32% the third mark goes out, below 17% the second.
        idle(181000);
        assertEquals(android.R.drawable.btn_star_big_off, drawableOf(view(R.id.imageViewStar3)));
        assertEquals(android.R.drawable.btn_star_big_on, drawableOf(view(R.id.imageViewStar2)));
        idle(41000);
        // After another 41000 ms, 44985 ms are left, below 45900, so the second mark goes out too.
        assertEquals(android.R.drawable.btn_star_big_off, drawableOf(view(R.id.imageViewStar2)));
    }

    @Test
    public void aNavigationBarOnTheSideAddsNothingToTheScreenHeight() {
        launch();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // A side navigation bar widens only the real width, so the height must come out unchanged.
        shadowOf(display).setRealWidth(size.x + 48);
        assertEquals(size.y, Utils.getScreenSize(activity)[1]);
    }

    @Test
    public void aMapThatCannotBeLoadedShowsTheErrorAndOkFinishes() {
        // A mode with no map that can be loaded makes play() end in the error dialog rather than a
        // board.
        store("db.key.game.mode", "15x9");
        play();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("Error during load map!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the click's work run before finishing is checked.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapsSelectDeselectMoveAndMatchTiles() {
        play();
        // A pair whose path turns in an empty cell (on the full board, round the outer ring).
        Board board = board();
        View[] pair = null;
        Cell turn = null;
        for (View a : tiles()) {
            for (View b : tiles()) {
                // For a straight line corner1 is tile a itself, which is non-zero on the grid, so
                // the check below keeps only paths that turn in an empty cell. The last matching
                // pair in the scan wins.
                Link link = a == b || cell(a).value != cell(b).value ? null : PathFinder.findConnection(board, cell(a), cell(b));
                if (link != null && board.grid[link.corner1.row][link.corner1.col] == 0) {
                    pair = new View[]{a, b};
                    turn = link.corner1;
                }
            }
        }
        View other = null;
        // Any tile of a different kind serves; the last one found is kept.
        for (View tile : tiles()) {
            if (cell(tile).value != cell(pair[0]).value) other = tile;
        }
        tap(pair[0]);
        assertEquals(R.drawable.bg_border_yellow_overlay, backgroundOf(pair[0]));
        // A second tap on the same tile clears its selection.
        tap(pair[0]);
        assertEquals(R.drawable.bg_item_character, backgroundOf(pair[0]));
        // A tile of another kind moves the selection.
        tap(other);
        tap(pair[0]);
        assertEquals(R.drawable.bg_item_character, backgroundOf(other));
        assertEquals(R.drawable.bg_border_yellow_overlay, backgroundOf(pair[0]));
        // Checked inside the tap: idling runs the animations, and with them the clock.
        pair[1].performClick();
        // The line shows through the cell where the path turns, and the points fly to the score.
        ViewGroup grid = view(R.id.recyclerViewBoard);
        // Grid children are in row-major order, so the turn cell sits at index row * cols + col.
        assertTrue(lineCrosses(grid.getChildAt(turn.row * board.cols + turn.col)));
        assertNotNull(view(R.id.textViewCollectPoint).getAnimation());
        // The score is stored at once, 10 points for the pair, while the label only updates after
        // the flying points land.
        assertEquals("10", stored("db.key.score"));
        idle(400);
        // 400 ms later the line is cleared from the board background and both tiles are hidden.
        assertNull(view(R.id.constraintLayoutBoard).getBackground());
        assertEquals(View.INVISIBLE, pair[0].getVisibility());
        assertEquals(View.INVISIBLE, pair[1].getVisibility());
        // 98 - 2 = 96 tiles are left.
        assertEquals(96, tiles().size());
        idle(1300);
        // After another 1300 ms the points have landed and the label shows the stored score.
        assertEquals("10", text(R.id.textViewScore));
    }

    /**
     * Whether the board's background, the line as it shows in the window, is red or yellow along the
     * middle row or column of a cell. (Drawing the whole screen would stop the flying points.)
     */
    private boolean lineCrosses(View cell) {
        View board = view(R.id.constraintLayoutBoard);
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        // A drawable paints within its bounds, so they are set to the full board before drawing
        // into the bitmap.
        board.getBackground().setBounds(0, 0, board.getWidth(), board.getHeight());
        board.getBackground().draw(new Canvas(shot));
        int[] boardAt = new int[2];
        int[] at = new int[2];
        board.getLocationInWindow(boardAt);
        cell.getLocationInWindow(at);
        // The cell's offset from the board, which turns its window position into bitmap
        // coordinates.
        int x = at[0] - boardAt[0];
        int y = at[1] - boardAt[1];
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < cell.getWidth(); i++) seen.add(shot.getPixel(x + i, y + cell.getHeight() / 2));
        for (int i = 0; i < cell.getHeight(); i++) seen.add(shot.getPixel(x + cell.getWidth() / 2, y + i));
        // Only the exact colors count, so a line drawn in a blended shade would not be detected.
        return seen.contains(Color.RED) || seen.contains(Color.YELLOW);
    }

    @Test
    public void aPairThatNoPathJoinsKeepsTheSelection() {
        play();
        View[] pair = pair(false);
        tap(pair[0]);
        tap(pair[1]);
        // The first tile stays selected and the second is not highlighted; the tile count and
        // stored score stay unchanged.
        assertEquals(R.drawable.bg_border_yellow_overlay, backgroundOf(pair[0]));
        assertEquals(R.drawable.bg_item_character, backgroundOf(pair[1]));
        assertEquals(98, tiles().size());
        assertEquals("0", stored("db.key.score"));
    }

    @Test
    public void noMoveLeftReshufflesTheTilesIntoTheSamePlaces() throws Exception {
        play();
        // A board with no move can't be dealt on purpose: the test lays one out in the fragment.
        PlayFragment fragment = field(activity, MainActivity.class, "playFragment");
        Board board = field(fragment, PlayFragment.class, "board");
        // Columns 1 to 7 of every row become blocks, then rows 0 and 15 are emptied completely;
        // only (2,3) and (2,4), a kind-4 pair, sit outside the cluster.
        for (int[] row : board.grid) java.util.Arrays.fill(row, 1, 8, -1);
        java.util.Arrays.fill(board.grid[0], 0);
        java.util.Arrays.fill(board.grid[15], 0);
        board.grid[2][3] = board.grid[2][4] = 4;
        // Walled in by blocks, no two tiles of a kind touch.
        int[][] cluster = {{1, 2, 3}, {3, 1, 2}};
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 3; c++) board.grid[5 + r][3 + c] = cluster[r][c];
        }
        // The private redraw is called so the views show the edited grid.
        Method refresh = PlayFragment.class.getDeclaredMethod("refreshBoard");
        refresh.setAccessible(true);
        refresh.invoke(fragment);
        idle();
        // Two kind-4 tiles plus the six in the cluster.
        assertEquals(8, tiles().size());
        tap(tiles().get(0));
        // Matching the kind-4 pair leaves only the cluster, which has no move, and this starts the
        // reshuffle.
        tap(tiles().get(1));
        idle(400);
        List<Integer> kinds = new ArrayList<>();
        for (View tile : tiles()) {
            // Every tile stays within rows 5 to 6 and columns 3 to 5, so the shuffle only swaps
            // kinds between the occupied cells.
            assertTrue(cell(tile).row >= 5 && cell(tile).row <= 6 && cell(tile).col >= 3 && cell(tile).col <= 5);
            kinds.add(cell(tile).value);
        }
        kinds.sort(null);
        assertEquals(List.of(1, 1, 2, 2, 3, 3), kinds);
        // After the reshuffle at least one joinable pair exists.
        assertNotNull(pair(true));
    }

    @Test
    public void hintSpendsOneToBlinkAJoinablePair() throws Exception {
        play();
        // The seeded hint count is 10.
        assertEquals("10", text(R.id.textViewHelpCount));
        tapLater(R.id.imageViewHelp);
        assertEquals("9", stored("db.key.help.count"));
        assertEquals("9", text(R.id.textViewHelpCount));
        List<View> lit = new ArrayList<>();
        // Up to 100 rounds of a 50 ms real sleep followed by idle(), ending as soon as two tiles
        // show the green border.
        for (int i = 0; i < 100 && lit.size() < 2; i++) {
            Thread.sleep(50);
            idle();
            lit.clear();
            for (View tile : tiles()) {
                if (backgroundOf(tile) == R.drawable.bg_border_green) lit.add(tile);
            }
        }
        assertEquals(2, lit.size());
        assertEquals(cell(lit.get(0)).value, cell(lit.get(1)).value);
    }

    @Test
    public void withNoHintLeftTheRewardedAdAddsOne() throws Exception {
        store("db.key.help.count", "0");
        play();
        // With no hints stored, the counter shows 1 and the plus bulb is displayed.
        assertEquals("1", text(R.id.textViewHelpCount));
        assertEquals(R.drawable.ic_lightbulb_plus, drawableOf(view(R.id.imageViewHelp)));
        tapLater(R.id.imageViewHelp);
        // After the ad, the store holds 1 and the plain bulb replaces the plus bulb.
        assertEquals("1", stored("db.key.help.count"));
        assertEquals("1", text(R.id.textViewHelpCount));
        assertEquals(R.drawable.ic_lightbulb, drawableOf(view(R.id.imageViewHelp)));
    }

    @Test
    public void addTimeAddsThirtySecondsCappedAtTheFullDuration() {
        play();
        idle(10000);
        tap(R.id.imageViewAddTime);
        // After 10 s, adding 30 s would pass 4:30, so the timer stops at the full duration.
        assertEquals("04:30", text(R.id.textViewTimer));
        idle(40000);
        int before = timerSeconds();
        tap(R.id.imageViewAddTime);
        // After 50 s in all, the full 30 s fits and is added.
        assertEquals(before + 30, timerSeconds());
        idle(2000);
        // The timer keeps counting after the addition.
        assertEquals(before + 28, timerSeconds());
    }

    @Test
    public void pauseStopsTheTimerResumeGoesOnAbortLeaves() throws Exception {
        play();
        idle(2000);
        tapLater(R.id.imageViewPause);
        int paused = timerSeconds();
        idle(5000);
        // While paused, five idled seconds leave the timer unchanged.
        assertEquals(paused, timerSeconds());
        Dialog dialog = latestDialog();
        tap(dialog.findViewById(R.id.textViewResume));
        assertFalse(dialog.isShowing());
        idle(2000);
        // Resume goes on from the paused value.
        assertEquals(paused - 2, timerSeconds());
        tapLater(R.id.imageViewPause);
        tap(latestDialog().findViewById(R.id.textViewAbort));
        // Abort returns to the level list.
        assertNull(view(R.id.recyclerViewBoard));
        assertNotNull(view(R.id.recyclerLevelList));
    }

    @Test
    public void settingsWhilePlayingToggleAndQuitTheLevel() throws Exception {
        play();
        tap(R.id.imageViewSettings);
        ImageView music = latestPopup().getContentView().findViewById(R.id.buttonMusicPlay);
        assertEquals(R.drawable.ic_music_on, drawableOf(music));
        tap(music);
        assertEquals("OFF", stored("music.mode"));
        assertFalse(SoundManager.musicOn);
        assertFalse(latestPopup().isShowing());
        // A real-time wait so the settings tap is not dropped as coming right after the dismiss.
        Thread.sleep(310);
        tap(R.id.imageViewSettings);
        // The button captured before is read again, which relies on the popup reusing its content
        // view.
        assertEquals(R.drawable.ic_music_off, drawableOf(music));
        tap(latestPopup().getContentView().findViewById(R.id.buttonSoundPlay));
        assertEquals("OFF", stored("sound.mode"));
        assertFalse(SoundManager.soundOn);
        Thread.sleep(310);
        tap(R.id.imageViewSettings);
        tap(latestPopup().getContentView().findViewById(R.id.buttonQuitLevel));
        Dialog dialog = latestDialog();
        assertEquals("Abort level", ((TextView) dialog.findViewById(R.id.textViewPopupTitle)).getText().toString());
        tap(dialog.findViewById(R.id.imageViewQuitCancel));
        assertFalse(dialog.isShowing());
        assertNotNull(view(R.id.recyclerViewBoard));
        Thread.sleep(310);
        tap(R.id.imageViewSettings);
        tap(latestPopup().getContentView().findViewById(R.id.buttonQuitLevel));
        // On the play screen OK leaves the level and returns to the level list, rather than
        // quitting the game.
        tap(latestDialog().findViewById(R.id.imageViewQuitOK));
        assertNotNull(view(R.id.recyclerLevelList));
    }

    @Test
    public void noNetworkWhilePlayingShowsTheNotice() throws Exception {
        play();
        // No active network; the broadcast then makes the registered receiver show the toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The expected text begins with a space.
        assertEquals(" No network connection!", ShadowToast.getTextOfLatestToast());
        // Off the play screen the receiver is gone.
        tapLater(R.id.imageViewPause);
        tap(latestDialog().findViewById(R.id.textViewAbort));
        // Clearing the toast record means any toast seen below must come from the second
        // broadcast.
        ShadowToast.reset();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
