/*
 * Base class for the Robolectric game tests. launch stores a default ad sequence only when none is
 * stored, builds MainActivity through its lifecycle and idles the main looper; play then taps
 * Play. The helpers find and tap views, idle the looper after each tap, read the timer, and
 * rebuild a Board from the tiles' Cell tags so PathFinder can look for pairs. clearBoard uses that
 * to match pairs until a given count of tiles is left, calling PlayFragment's reshuffleBoard
 * through reflection when no pair joins.
 */
package com.bridelio.connect.onet;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.ads.PathFinder;
import com.bridelio.connect.onet.fragment.PlayFragment;
import com.bridelio.connect.onet.model.Board;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.util.Utils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.l;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as the phone does: App from the manifest, MainActivity through its lifecycle, and
 * taps on the views the fragments bind. Ad config for today is stored first, so no test fetches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class GameTest {
    /**
     * Set by launch; null until a test launches.
     */
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @After
    public void resetAdNetworks() {
        // The errors are set through static calls and would otherwise carry into the next test, so
        // both are cleared after each one.
        l.setLoadError(0);
        AudienceNetworkAds.setLoadError(null);
    }

    protected static void store(String key, String value) {
        new GameData(key, value).save();
    }

    protected static String stored(String key) {
        return GameData.getDataValue(key, null);
    }

    /** Stores today's ad config with this network sequence. */
    protected static void adSequence(String sequence) {
        store("ad_config", "{\"date\":\"" + Utils.formatDate("yyyy-MM-dd")
                + "\",\"jsAdConfig\":{\"sequence\":\"" + sequence + "\"}}");
    }

    protected MainActivity launch() {
        // Only when nothing is stored, so a config the test wrote before launching wins.
        if (stored("ad_config") == null) {
            adSequence("admob,admob,admob");
        }
        // setup takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Launches and taps Play: the board is set up and the timer runs. */
    protected MainActivity play() {
        launch();
        tap(R.id.buttonPlay);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        // Advances the looper clock by millis and runs every task that falls due, so delayed work
        // such as the game timer moves ahead without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked: a wrong T surfaces as a ClassCastException where the result is
        // assigned, and an id that is not in the layout gives null.
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void tap(int id) {
        tap(view(id));
    }

    protected static void tap(View view) {
        // The looper is idled after every click, so work the click posted has run before the next
        // check.
        view.performClick();
        idle();
    }

    /** Pause and hint ignore a tap within 500 ms of the last one (Utils.isDoubleClick, real time). */
    protected void tapLater(int id) throws InterruptedException {
        // Real time is needed because isDoubleClick reads System.currentTimeMillis, which idling
        // the looper does not advance; 510 ms clears the 500 ms window.
        Thread.sleep(510);
        tap(id);
    }

    /** Parses the timer's "mm:ss" into seconds. */
    protected int timerSeconds() {
        String[] parts = text(R.id.textViewTimer).split(":");
        // "04:30" splits into 4 and 30, giving 4 * 60 + 30 = 270.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static int backgroundOf(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // The board, as the play screen shows it.

    protected List<View> tiles() {
        List<View> tiles = new ArrayList<>();
        ViewGroup grid = view(R.id.recyclerViewBoard);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Only the children the RecyclerView currently has are counted; empty cells and
            // blocks, with a value of 0 or below, are left out.
            if (cell(child).value > 0) {
                tiles.add(child);
            }
        }
        return tiles;
    }

    protected static Cell cell(View tile) {
        return (Cell) tile.getTag();
    }

    /** The board the tiles show, rows and columns from the stored mode. */
    protected Board board() {
        // A mode such as "16x9" gives 16 rows and 9 columns, in the same order as Board's
        // constructor.
        String[] mode = stored("db.key.game.mode").split("x");
        Board board = new Board(Integer.parseInt(mode[0]), Integer.parseInt(mode[1]));
        RecyclerView grid = view(R.id.recyclerViewBoard);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Cell cell = cell(grid.getChildAt(i));
            // Cells without a child view stay 0 in this copy, as if empty.
            board.grid[cell.row][cell.col] = cell.value;
        }
        return board;
    }

    /** Two tiles of a kind that a path joins (joinable) or that none joins, or null. */
    protected View[] pair(boolean joinable) {
        return pair(board(), tiles(), joinable, false);
    }

    private static View[] pair(Board board, List<View> tiles, boolean joinable, boolean leaveAMove) {
        for (View a : tiles) {
            for (View b : tiles) {
                // Every ordered pair of distinct views is tried, so each couple can come up twice,
                // once from each end.
                if (a != b && cell(a).value == cell(b).value
                        && (PathFinder.findConnection(board, cell(a), cell(b)) != null) == joinable
                        && (!leaveAMove || leavesAMove(board, tiles, a, b))) {
                    return new View[]{a, b};
                }
            }
        }
        return null;
    }

    /**
     * Whether some pair can still be joined after a and b are matched, or none is left. Looked at
     * on the last few tiles only: there a board with no move can stay so through the game's six
     * reshuffles, as it may for a player too.
     */
    private static boolean leavesAMove(Board board, List<View> tiles, View a, View b) {
        // With more than six tiles left, the check is skipped and any pair is accepted.
        if (tiles.size() > 6) {
            return true;
        }
        List<View> rest = new ArrayList<>(tiles);
        rest.remove(a);
        rest.remove(b);
        // Takes the pair off the shared board for the look-ahead and puts it back afterwards, so
        // the caller's board ends unchanged.
        board.grid[cell(a).row][cell(a).col] = 0;
        board.grid[cell(b).row][cell(b).col] = 0;
        // leaveAMove is false in this call, so the look-ahead goes only one match deep.
        boolean move = rest.isEmpty() || pair(board, rest, true, false) != null;
        board.grid[cell(a).row][cell(a).col] = cell(a).value;
        board.grid[cell(b).row][cell(b).col] = cell(b).value;
        return move;
    }

    /** Matches joinable pairs until only `left` tiles remain. */
    protected void clearBoard(int left) {
        while (tiles().size() > left) {
            // The board and tiles are rebuilt every round, because matched tiles leave the grid.
            View[] pair = pair(board(), tiles(), true, true);
            if (pair == null) {
                // No pair leaves a move: one that joins, and the game reshuffles the tiles left.
                pair = pair(true);
            }
            if (pair == null) {
                // Six reshuffles left no move, as they may for a player: the game shuffles again.
                reshuffle();
                continue;
            }
            tap(pair[0]);
            tap(pair[1]);
            // Lets 400 ms of looper time pass before the board is read again.
            idle(400);
        }
    }

    private void reshuffle() {
        try {
            Method reshuffle = PlayFragment.class.getDeclaredMethod("reshuffleBoard");
            reshuffle.setAccessible(true);
            // Made accessible and invoked through reflection on the object held in the activity's
            // playFragment field.
            reshuffle.invoke(field(activity, MainActivity.class, "playFragment"));
        } catch (Exception e) {
            // Any reflection failure, such as a renamed method, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only at type itself, so a field inherited from a superclass needs
        // that superclass passed as type.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
