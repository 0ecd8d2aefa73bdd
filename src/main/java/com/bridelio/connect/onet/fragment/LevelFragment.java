/*
 * Shows the level-select screen. It reads the saved total score, the current level and the board
 * mode from GameData when the view is created, and fills a four-column level grid. Two popup
 * windows are built on the first tap and reused after that: one picks the board size stored under
 * "db.key.game.mode", the other toggles music and sound and offers a quit dialog. Each popup
 * records when it was dismissed, so a tap within 300 ms afterwards does not reopen it. Choices are
 * saved through GameData, and the sound settings are also copied into SoundManager's static flags.
 */
package com.bridelio.connect.onet.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.adapter.LevelAdapter;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.DialogUtils;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.SoundManager;
import com.bridelio.connect.onet.util.Utils;

public class LevelFragment extends BaseFragment {

    private final String logTag = "LevelFragment";

    /**
     * The view fields are filled by LevelFragment_ViewBinding's constructor and set to null by its
     * unbind(), so they can only be used while the view is bound.
     */
    @BindView(R.id.recyclerLevelList)
    RecyclerView recyclerLevelList;

    @BindView(R.id.buttonPlay)
    Button buttonPlay;

    @BindView(R.id.buttonMode)
    Button buttonMode;

    @BindView(R.id.textViewScore)
    TextView textViewScore;

    /**
     * Both popups stay null until their button is first tapped. After that, the same PopupWindow
     * and its inner views are reused for the rest of the fragment's life.
     */
    private PopupWindow gameModePopup, settingPopup;

    /**
     * These are assigned only while gameModePopup is being built, so they are non-null whenever
     * that popup exists.
     */
    private RadioButton easyRadioButton, mediumRadioButton, hardRadioButton;

    private Button musicButton, soundButton;

    /**
     * Wall-clock times of the last dismissal of each popup. The starting value of 0 always passes
     * the 300 ms check, so the first tap opens the popup.
     */
    private long lastGameModeDismissTime = 0, lastSettingDismissTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Close the app when the package check fails
        if (!Utils.getPackageName((MainActivity) getActivity()).equals(new String(Constants.packageName))) {
            ((MainActivity) getActivity()).finish();
            // System.exit does not return, so when the check fails no later lifecycle step runs.
            System.exit(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAndBind(inflater, container, R.layout.fragment_level);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Score and level are stored as strings, and Integer.parseInt throws NumberFormatException
        // on a non-numeric value; nothing here catches it. The "%,d" pattern groups digits, so
        // 12500 is shown as 12,500.
        String scoreText = GameData.getDataValue("db.key.score", "0");
        int scoreValue = Integer.parseInt(scoreText);
        textViewScore.setText(Utils.format("%,d", scoreValue));
        String levelText = GameData.getDataValue("db.key.current.level", "1");
        int level = Integer.parseInt(levelText);
        buttonPlay.setText(getString(R.string.play_level, level));
        // The grid is built in a posted task so it runs after layout, when getWidth() returns the
        // real width. Called directly here, the width would still be 0 and every cell would get
        // size 0.
        recyclerLevelList.post(() -> loadLevelGrid(level));
        String mode = GameData.getDataValue("db.key.game.mode", "16x9");
        // Only the three known size strings set a label. Any other stored value leaves the button
        // text from the layout unchanged.
        if (mode.equalsIgnoreCase("14x8")) {
            buttonMode.setText(getString(R.string.mode_, getString(R.string.easy)));
        } else if (mode.equalsIgnoreCase("16x9")) {
            buttonMode.setText(getString(R.string.mode_, getString(R.string.normal)));
        } else if (mode.equalsIgnoreCase("18x10")) {
            buttonMode.setText(getString(R.string.mode_, getString(R.string.hard)));
        }
    }

    private void loadLevelGrid(int level) {
        // Integer division matches the span count of 4 set below. For example, a list 1081 px wide
        // gives 270 px cells and drops the 1 px left over.
        int itemSize = recyclerLevelList.getWidth() / 4;
        LevelAdapter adapter = new LevelAdapter(getActivity(), level, itemSize);
        recyclerLevelList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerLevelList.setAdapter(adapter);
    }

    @OnClick(R.id.buttonPlay)
    public void onPlayClick() {
        ((MainActivity) getActivity()).showPlayFragment();
    }

    @OnClick(R.id.buttonMode)
    public void showGameModePopup(View anchor) {
        Logger.log(logTag, "Game Mode Click");
        // Any exception while building or showing the popup is logged and swallowed, so a failure
        // leaves the screen as it was.
        try {
            if (gameModePopup == null) {
                // The view is inflated with no parent because the PopupWindow hosts it. The dp
                // sizes are converted to pixels for the current screen density.
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_game_mode, null, false);
                int width = Utils.dpToPx(getActivity(), 200);
                int height = Utils.dpToPx(getActivity(), 240);
                gameModePopup = new PopupWindow(popupView, width, height);
                // A non-null background together with setOutsideTouchable(true) lets a touch
                // outside close the popup, and closing it fires the dismiss listener.
                gameModePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                gameModePopup.setOutsideTouchable(true);
                gameModePopup.setOnDismissListener(this::onGameModePopupDismissed);
                easyRadioButton = popupView.findViewById(R.id.radioButtonEasy);
                mediumRadioButton = popupView.findViewById(R.id.radioButtonMedium);
                hardRadioButton = popupView.findViewById(R.id.radioButtonHard);
                easyRadioButton.setOnClickListener(this::onGameModeSelected);
                mediumRadioButton.setOnClickListener(this::onGameModeSelected);
                hardRadioButton.setOnClickListener(this::onGameModeSelected);
            }
            long now = System.currentTimeMillis();
            // Ignore taps that come right after the popup was dismissed
            if (gameModePopup.isShowing() || now - lastGameModeDismissTime <= 300L) {
                // Example: after a dismissal at 10,000 ms, a tap at 10,250 returns here, while a
                // tap at 10,301 opens the popup.
                return;
            }
            gameModePopup.showAsDropDown(anchor);
            // The radio states are refreshed from storage every time the popup opens. For a known
            // mode exactly one button is checked; for an unknown value none is.
            String mode = GameData.getDataValue("db.key.game.mode", "16x9");
            Logger.log(logTag, "gameMode=" + mode);
            easyRadioButton.setChecked(mode.equalsIgnoreCase("14x8"));
            mediumRadioButton.setChecked(mode.equalsIgnoreCase("16x9"));
            hardRadioButton.setChecked(mode.equalsIgnoreCase("18x10"));
        } catch (Exception e) {
            Logger.log(logTag, "Game Mode Click: " + e.toString());
        }
    }

    /**
     * The time stored here feeds the tap-suppression window in showGameModePopup.
     */
    private void onGameModePopupDismissed() {
        lastGameModeDismissTime = System.currentTimeMillis();
    }

    /**
     * The size strings saved here must match those compared in onViewCreated and
     * showGameModePopup, or the label and radio state will not be restored.
     */
    private void onGameModeSelected(View view) {
        switch (view.getId()) {
            case R.id.radioButtonEasy:
                Logger.showToast(getContext(), "Game Easy Mode");
                new GameData("db.key.game.mode", "14x8").save();
                buttonMode.setText(getString(R.string.mode_, getString(R.string.easy)));
                break;
            case R.id.radioButtonMedium:
                Logger.showToast(getContext(), "Game Medium Mode");
                new GameData("db.key.game.mode", "16x9").save();
                buttonMode.setText(getString(R.string.mode_, getString(R.string.normal)));
                break;
            case R.id.radioButtonHard:
                Logger.showToast(getContext(), "Game Hard Mode");
                new GameData("db.key.game.mode", "18x10").save();
                buttonMode.setText(getString(R.string.mode_, getString(R.string.hard)));
                break;
        }
        // Dismissing the popup runs onGameModePopupDismissed, so a quick follow-up tap on the mode
        // button is suppressed too.
        if (gameModePopup != null) gameModePopup.dismiss();
    }

    @OnClick(R.id.buttonSetting)
    public void onSettingClick(View anchor) {
        Logger.log(logTag, "Settings Click");
        try {
            // Same build-once pattern as the mode popup. The version label is set only once, here.
            if (settingPopup == null) {
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_game_setting, null, false);
                int width = Utils.dpToPx(getActivity(), 200);
                int height = Utils.dpToPx(getActivity(), 300);
                settingPopup = new PopupWindow(popupView, width, height);
                settingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingPopup.setOutsideTouchable(true);
                settingPopup.setOnDismissListener(this::onSettingPopupDismissed);
                musicButton = popupView.findViewById(R.id.buttonMusic);
                soundButton = popupView.findViewById(R.id.buttonSound);
                Button quitButton = popupView.findViewById(R.id.buttonQuitGame);
                musicButton.setOnClickListener(this::onSettingItemClick);
                soundButton.setOnClickListener(this::onSettingItemClick);
                quitButton.setOnClickListener(this::onSettingItemClick);
                TextView versionText = popupView.findViewById(R.id.textViewVersion);
                versionText.setText(getString(R.string.version, "v1.9.3"));
            }
            long now = System.currentTimeMillis();
            // Ignore taps that come right after the popup was dismissed
            if (settingPopup.isShowing() || now - lastSettingDismissTime <= 300L) {
                return;
            }
            settingPopup.showAsDropDown(anchor);
            // Both settings default to "ON" when nothing is saved, and the stored text is shown
            // unchanged in the button labels.
            String musicStatus = GameData.getDataValue("music.mode", "ON");
            String soundStatus = GameData.getDataValue("sound.mode", "ON");
            musicButton.setText(getString(R.string.music, musicStatus));
            soundButton.setText(getString(R.string.sound, soundStatus));
        } catch (Exception e) {
            Logger.log(logTag, "onSettingClick: " + e.toString());
        }
    }

    private void onSettingPopupDismissed() {
        lastSettingDismissTime = System.currentTimeMillis();
    }

    /**
     * Each toggle reads the stored value, flips it, and updates the label, storage and
     * SoundManager flag together. Any stored value other than "ON" (case-insensitive) counts as
     * off, so the next tap turns it on.
     */
    private void onSettingItemClick(View v) {
        switch (v.getId()) {
            case R.id.buttonMusic:
                String musicMode = GameData.getDataValue("music.mode", "ON");
                if (musicMode.equalsIgnoreCase("ON")) {
                    Logger.showToast(getContext(), getString(R.string.music, "OFF"));
                    musicButton.setText(getString(R.string.music, "OFF"));
                    new GameData("music.mode", "OFF").save();
                    SoundManager.musicOn = false;
                } else {
                    Logger.showToast(getContext(), getString(R.string.music, "ON"));
                    musicButton.setText(getString(R.string.music, "ON"));
                    new GameData("music.mode", "ON").save();
                    SoundManager.musicOn = true;
                }
                break;
            case R.id.buttonSound:
                String soundMode = GameData.getDataValue("sound.mode", "ON");
                if (soundMode.equalsIgnoreCase("ON")) {
                    Logger.showToast(getContext(), getString(R.string.sound, "OFF"));
                    soundButton.setText(getString(R.string.sound, "OFF"));
                    new GameData("sound.mode", "OFF").save();
                    SoundManager.soundOn = false;
                } else {
                    Logger.showToast(getContext(), getString(R.string.sound, "ON"));
                    soundButton.setText(getString(R.string.sound, "ON"));
                    new GameData("sound.mode", "ON").save();
                    SoundManager.soundOn = true;
                }
                break;
            case R.id.buttonQuitGame:
                // The dialog cannot be cancelled, so Back and outside taps do not close it; only
                // the two image views wired below do.
                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setCancelable(false).create();
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.popup_quit, null, false);
                dialog.setView(dialogView);
                DialogUtils.showFullScreen(dialog);
                // The listeners can be attached after showing because dialogView was inflated here
                // rather than by the dialog.
                dialogView.findViewById(R.id.imageViewQuitOK).setOnClickListener(this::quitGame);
                dialogView.findViewById(R.id.imageViewQuitCancel).setOnClickListener(l -> LevelFragment.dismissDialog(dialog, l));
                break;
        }
        // The settings popup closes after every item, including quit, which leaves the quit dialog
        // on screen by itself.
        if (settingPopup != null) settingPopup.dismiss();
    }

    /**
     * The activity is finished only if it is still attached, and System.exit(0) then ends the
     * process.
     */
    private void quitGame(View view) {
        if (getActivity() != null) getActivity().finish();
        System.exit(0);
        System.gc();
    }

    /**
     * The clicked view is not used; the parameter only fits the click-listener lambda.
     */
    private static void dismissDialog(androidx.appcompat.app.AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
