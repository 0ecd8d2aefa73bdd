/*
 * Tests the level-select screen end to end: stored defaults and their reseeding, the score and
 * play labels, the 20-slot level page, the game-mode popup and the settings popup with its quit
 * dialog. Each test writes values with store() before launch(), because the screen reads them when
 * it is built, and then checks both the views and the stored values after taps. Popups are reused
 * between openings and ignore a reopening tap that comes right after a dismiss, so reopen() waits
 * in real time before tapping again.
 */
package com.bridelio.connect.onet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelio.connect.onet.adapter.LevelAdapter;
import com.bridelio.connect.onet.util.SoundManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LevelScreenTest extends GameTest {
    /**
     * Indexed by star count minus one, so a level holding n stars expects STARS[n - 1].
     */
    private static final int[] STARS = {R.drawable.ic_stars1, R.drawable.ic_stars2, R.drawable.ic_stars3};

    /** Stars stored for levels 1..n: 1, 2, 3, 1, 2, 3, ... */
    private static String stars(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // The separator goes before every item but the first, and i % 3 + 1 cycles 1, 2, 3:
            // stars(4) gives "1,2,3,1".
            list.append(i > 0 ? "," : "").append(i % 3 + 1);
        }
        return list.toString();
    }

    /**
     * Looks the view up under a given root, such as a popup's content view or a dialog's decor
     * view, instead of on the activity screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup reopen guard reads the wall clock, which idle(ms) does not move here: wait for real. */
    private void reopen(int buttonId) throws InterruptedException {
        // 350 ms of real time must be longer than the guard's window; with a shorter sleep the tap
        // would be ignored and the assertion below would fail.
        Thread.sleep(350);
        tap(buttonId);
        // The check here lets callers go straight to tapping inside the popup.
        assertTrue(latestPopup().isShowing());
    }

    /** Checks the 20 slots: levels from first on, passed before index open, locked after it. */
    private static void assertPage(ViewGroup list, int first, int open) {
        // One page always holds exactly 20 level slots.
        assertEquals(20, list.getChildCount());
        for (int i = 0; i < 20; i++) {
            View slot = list.getChildAt(i);
            int level = first + i;
            String at = "level " + level;
            TextView number = slot.findViewById(R.id.textViewLevelNumber);
            ImageView icon = slot.findViewById(R.id.imageViewLevelIcon);
            ImageView stars = slot.findViewById(R.id.imageViewLevelStars);
            assertEquals(at, String.valueOf(level), number.getText().toString());
            // The number is hidden only on locked slots; passed slots and the open slot both show
            // it.
            assertEquals(at, i > open ? View.INVISIBLE : View.VISIBLE, number.getVisibility());
            // Three states by slot index: passed before open, the open icon at open, the lock
            // after it.
            assertEquals(at, i < open ? R.drawable.ic_level_passed
                    : i == open ? R.drawable.ic_level_open : R.drawable.ic_level_lock, drawableOf(icon));
            assertEquals(at, i < open ? View.VISIBLE : View.INVISIBLE, stars.getVisibility());
            if (i < open) {
                // Matches stars(): level 21 is entry 20, which stores 20 % 3 + 1 = 3 stars, and
                // (21 - 1) % 3 = 2 selects ic_stars3.
                assertEquals(at, STARS[(level - 1) % 3], drawableOf(stars));
            }
        }
    }

    @Test
    public void firstLaunchSeedsDefaultsLaterLaunchesKeepThemAndTheScreenIsFullScreen() {
        // Read before launch(), so the application object created by the test runner has already
        // written these values into the store.
        String[][] defaults = {{"db.key.current.level", "1"}, {"db.key.highest.level", "1"},
                {"db.key.score", "0"}, {"db.key.stars", "0"}, {"db.key.help.count", "10"},
                {"music.mode", "ON"}, {"sound.mode", "ON"}, {"db.key.game.mode", "16x9"}};
        for (String[] d : defaults) {
            assertEquals(d[0], d[1], stored(d[0]));
        }
        launch();
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Each flag is masked on its own, so the check holds whatever other UI flags are set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, ui & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        store("db.key.score", "77");
        store("db.key.help.count", "3");
        store("music.mode", "OFF");
        store("db.key.game.mode", "18x10");
        // A new launch runs App.onCreate again on the same database.
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("77", stored("db.key.score"));
        assertEquals("3", stored("db.key.help.count"));
        assertEquals("OFF", stored("music.mode"));
        // A key that was never changed still holds its default, and changed keys keep their new
        // values: onCreate only fills keys that are missing.
        assertEquals("1", stored("db.key.current.level"));
        // onCreate reloads the SoundManager switches from the store, so music follows the stored
        // OFF and sound stays ON.
        assertFalse(SoundManager.musicOn);
        assertTrue(SoundManager.soundOn);
        launch();
        assertEquals("77", text(R.id.textViewScore));
        // The stored mode "18x10" is shown as Hard, the same pairing the mode-popup test uses.
        assertEquals("Mode: Hard", text(R.id.buttonMode));
    }

    @Test
    public void levelScreenShowsScoreCurrentLevelAndItsPageAndPlayOpensTheBoard() {
        store("db.key.score", "1234");
        store("db.key.current.level", "23");
        // 22 entries mark levels 1 to 22 as passed, so level 23 is the first level without stars.
        store("db.key.stars", stars(22));
        launch();
        // The score is shown with a thousands separator.
        assertEquals("1,234", text(R.id.textViewScore));
        assertEquals("Play level 23", text(R.id.buttonPlay));
        // Page 2: 21 and 22 passed (3 and 1 stars), 23 open, 24..40 locked.
        ViewGroup list = view(R.id.recyclerLevelList);
        assertPage(list, 21, 2);

        tap(R.id.buttonPlay);
        assertNotNull(view(R.id.recyclerViewBoard));
        // Play replaces the level list with the board, so the list is no longer in the view tree.
        assertNull(view(R.id.recyclerLevelList));
    }

    @Test
    public void levelAdapterShowsThePageOfTheCurrentLevelWithStoredStars() {
        store("db.key.stars", stars(44));
        launch();
        RecyclerView list = view(R.id.recyclerLevelList);
        // {current level, first slot's level, index of the open slot}
        int[][] cases = {{1, 1, 0}, {20, 1, 19}, {21, 21, 0}, {45, 41, 4}};
        for (int[] c : cases) {
            // The adapter is swapped on the same RecyclerView; idle() lets it lay out the new
            // children before assertPage counts them. With 44 levels stored, every passed slot in
            // these cases has a star count.
            list.setAdapter(new LevelAdapter(activity, c[0], 90));
            idle();
            assertPage(list, c[1], c[2]);
        }
    }

    @Test
    public void gameModePopupShowsStoredModeStoresThePickAndIgnoresATapRightAfterDismiss()
            throws InterruptedException {
        store("db.key.game.mode", "18x10");
        launch();
        assertEquals("Mode: Hard", text(R.id.buttonMode));
        tap(R.id.buttonMode);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        int[] radios = {R.id.radioButtonEasy, R.id.radioButtonMedium, R.id.radioButtonHard};
        String[] modes = {"14x8", "16x9", "18x10"};
        String[] labels = {"Mode: Easy", "Mode: Normal", "Mode: Hard"};
        for (int k = 0; k < 3; k++) {
            if (k > 0) {
                reopen(R.id.buttonMode);
                // The same PopupWindow object is shown again rather than a new one being built.
                assertSame(popup, latestPopup());
            }
            // Checked: the stored mode (hard at first, then the previous pick).
            int checked = k == 0 ? 2 : k - 1;
            for (int j = 0; j < 3; j++) {
                // Exactly one radio is checked, the one for the mode currently in the store.
                assertEquals(j == checked, ((RadioButton) popup.getContentView().findViewById(radios[j])).isChecked());
            }
            // Picking a mode writes it to the store, relabels the mode button and closes the
            // popup, all at once.
            popup.getContentView().findViewById(radios[k]).performClick();
            assertEquals(modes[k], stored("db.key.game.mode"));
            assertEquals(labels[k], text(R.id.buttonMode));
            assertFalse(popup.isShowing());
            // The tap that dismissed the popup reaching the button does not reopen it.
            tap(R.id.buttonMode);
            assertFalse(popup.isShowing());
        }
        // Closed from outside, then the same tap lands on the button: still closed.
        reopen(R.id.buttonMode);
        // dismiss() stands in for closing by a touch outside the popup; the guard must then ignore
        // the tap that follows.
        popup.dismiss();
        tap(R.id.buttonMode);
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsToggleAndStoreMusicAndSoundShowVersionAndQuitCanBeCancelled()
            throws InterruptedException {
        launch();
        // Music starts ON, from the seeded default.
        assertTrue(SoundManager.musicOn);
        tap(R.id.buttonSetting);
        // The content view is captured once and read again after each reopening, which relies on
        // the popup reusing its content.
        View settings = latestPopup().getContentView();
        assertTrue(latestPopup().isShowing());
        assertEquals("Version v1.9.3", text(settings, R.id.textViewVersion));
        assertEquals("Music: ON", text(settings, R.id.buttonMusic));
        assertEquals("Sound: ON", text(settings, R.id.buttonSound));
        // Each toggle writes the store, flips the SoundManager switch and closes the popup, so
        // every further toggle needs a reopen.
        tap(settings.findViewById(R.id.buttonMusic));
        assertEquals("OFF", stored("music.mode"));
        assertFalse(SoundManager.musicOn);
        assertFalse(latestPopup().isShowing());
        reopen(R.id.buttonSetting);
        tap(settings.findViewById(R.id.buttonSound));
        assertEquals("OFF", stored("sound.mode"));
        assertFalse(SoundManager.soundOn);

        reopen(R.id.buttonSetting);
        assertEquals("Music: OFF", text(settings, R.id.buttonMusic));
        assertEquals("Sound: OFF", text(settings, R.id.buttonSound));
        // A second toggle switches back from OFF to ON.
        tap(settings.findViewById(R.id.buttonMusic));
        assertEquals("ON", stored("music.mode"));
        assertTrue(SoundManager.musicOn);
        reopen(R.id.buttonSetting);
        tap(settings.findViewById(R.id.buttonSound));
        assertEquals("ON", stored("sound.mode"));
        assertTrue(SoundManager.soundOn);
        assertEquals("Sound: ON", text(settings, R.id.buttonSound));

        // Quit asks first; only cancel is tapped (OK calls System.exit).
        reopen(R.id.buttonSetting);
        // Quit closes the settings popup first and then opens a confirmation dialog.
        tap(settings.findViewById(R.id.buttonQuitGame));
        assertFalse(latestPopup().isShowing());
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit game", text(dialog.getWindow().getDecorView(), R.id.textViewPopupTitle));
        assertEquals("Do you want to quit?", text(dialog.getWindow().getDecorView(), R.id.textViewPopupMessage));
        assertNotNull(dialog.findViewById(R.id.imageViewQuitOK));
        tap(dialog.findViewById(R.id.imageViewQuitCancel));
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
