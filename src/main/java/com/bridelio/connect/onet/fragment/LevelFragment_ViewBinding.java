/*
 * Connects LevelFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and wires three click handlers through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The clicked views are kept in
 * private fields so that unbind() can detach their listeners and clear everything it set.
 */
package com.bridelio.connect.onet.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelio.connect.onet.R;

public class LevelFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind() treats null as a sign that it has already run.
     */
    private LevelFragment target;

    private View playButtonView, modeButtonView, settingButtonView;

    public LevelFragment_ViewBinding(final LevelFragment target, View source) {
        this.target = target;

        target.recyclerLevelList = Utils.findRequiredViewAsType(source, R.id.recyclerLevelList, "field 'recyclerLevelList'", RecyclerView.class);

        // One lookup serves as both the field value and the click source. The description names
        // both uses, so a missing-id error says what needed the view.
        View btn1 = Utils.findRequiredView(source, R.id.buttonPlay, "field 'buttonPlay' and method 'onPlayClick'");
        target.buttonPlay = Utils.castView(btn1, R.id.buttonPlay, "field 'buttonPlay'", Button.class);
        playButtonView = btn1;
        btn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onPlayClick();
            }
        });

        View btn2 = Utils.findRequiredView(source, R.id.buttonMode, "field 'buttonMode' and method 'showGameModePopup'");
        target.buttonMode = Utils.castView(btn2, R.id.buttonMode, "field 'buttonMode'", Button.class);
        modeButtonView = btn2;
        btn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                // The clicked view is passed through and becomes the anchor that the popup drops
                // down from.
                target.showGameModePopup(p);
            }
        });

        target.textViewScore = Utils.findRequiredViewAsType(source, R.id.textViewScore, "field 'textViewScore'", TextView.class);

        // buttonSetting has no field in the fragment, only a click method, so its view is kept
        // here alone.
        View btn3 = Utils.findRequiredView(source, R.id.buttonSetting, "method 'onSettingClick'");
        settingButtonView = btn3;
        btn3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onSettingClick(p);
            }
        });
    }

    @Override
    public void unbind() {
        LevelFragment t = target;
        // A second unbind() throws instead of passing quietly, because the first call cleared
        // target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.recyclerLevelList = null;
        t.buttonPlay = null;
        t.buttonMode = null;
        t.textViewScore = null;

        // The listeners are removed so the buttons no longer hold the anonymous listeners that
        // reference the fragment.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        modeButtonView.setOnClickListener(null);
        modeButtonView = null;
        settingButtonView.setOnClickListener(null);
        settingButtonView = null;
    }
}
