/*
 * Wires the views of a PlayFragment layout into the fragment's fields, attaches click handlers,
 * and later undoes both. The constructor looks up each required view by id in the source view,
 * assigns it to the target's field, and gives four image views debounced listeners that forward
 * taps to the fragment's handler methods. A missing view or one of the wrong type makes the
 * constructor throw. unbind() may run only once: it nulls the target's view fields, removes the
 * listeners and drops its own references, so the fragment no longer holds the destroyed view tree.
 */
package com.bridelio.connect.onet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.view.TextViewDrawableSize;

public class PlayFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private PlayFragment target;

    /**
     * Kept so unbind can remove the listener; imageViewHelp is both a field on the target and a
     * click source, while the other three views are click sources only.
     */
    private View viewHelp;

    private View viewSettings;

    private View viewPause;

    private View viewAddTime;

    @UiThread
    public PlayFragment_ViewBinding(final PlayFragment target, View source) {
        this.target = target;

        // Reused for each view that gets a listener, since the listener is attached to the found
        // view rather than to a typed field.
        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is absent or the view has another type.
        target.constraintLayoutBoard = Utils.findRequiredViewAsType(source, R.id.constraintLayoutBoard, "field 'constraintLayoutBoard'", ConstraintLayout.class);
        target.textViewTimer = Utils.findRequiredViewAsType(source, R.id.textViewTimer, "field 'textViewTimer'", TextView.class);
        target.textViewScore = Utils.findRequiredViewAsType(source, R.id.textViewScore, "field 'textViewScore'", TextView.class);
        target.recyclerViewBoard = Utils.findRequiredViewAsType(source, R.id.recyclerViewBoard, "field 'recyclerViewBoard'", RecyclerView.class);
        target.progressBarTimer = Utils.findRequiredViewAsType(source, R.id.progressBarTimer, "field 'progressBarTimer'", ProgressBar.class);
        target.imageViewStar2 = Utils.findRequiredViewAsType(source, R.id.imageViewStar2, "field 'imageViewStar2'", ImageView.class);
        target.imageViewStar3 = Utils.findRequiredViewAsType(source, R.id.imageViewStar3, "field 'imageViewStar3'", ImageView.class);
        target.textViewCollectPoint = Utils.findRequiredViewAsType(source, R.id.textViewCollectPoint, "field 'textViewCollectPoint'", TextViewDrawableSize.class);
        target.textViewHelpCount = Utils.findRequiredViewAsType(source, R.id.textViewHelpCount, "field 'textViewHelpCount'", TextView.class);
        // Looked up once and used twice: it is cast into the imageViewHelp field and given the
        // help click listener.
        view = Utils.findRequiredView(source, R.id.imageViewHelp, "field 'imageViewHelp' and method 'onGameHelpClick'");
        target.imageViewHelp = Utils.castView(view, R.id.imageViewHelp, "field 'imageViewHelp'", ImageView.class);
        viewHelp = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is released
        // on the main thread, so a quick double tap calls onGameHelpClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGameHelpClick();
            }
        });
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAd, "field 'layoutAd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.imageViewSettings, "method 'onSettingsClick'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the only handler that receives the clicked view.
                target.onSettingsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewPause, "method 'onGamePauseClick'");
        viewPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGamePauseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewAddTime, "method 'onAddTimeClick'");
        viewAddTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddTimeClick();
            }
        });
    }

    @Override
    public void unbind() {
        PlayFragment target = this.target;
        // The target is cleared right after this check, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the bound fields so the fragment keeps no views from the destroyed layout.
        target.constraintLayoutBoard = null;
        target.textViewTimer = null;
        target.textViewScore = null;
        target.recyclerViewBoard = null;
        target.progressBarTimer = null;
        target.imageViewStar2 = null;
        target.imageViewStar3 = null;
        target.textViewCollectPoint = null;
        target.textViewHelpCount = null;
        target.imageViewHelp = null;
        target.layoutAd = null;

        // The listeners are anonymous classes that capture the target, so they are removed from
        // the stored views before those references are dropped.
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewPause.setOnClickListener(null);
        viewPause = null;
        viewAddTime.setOnClickListener(null);
        viewAddTime = null;
    }
}
