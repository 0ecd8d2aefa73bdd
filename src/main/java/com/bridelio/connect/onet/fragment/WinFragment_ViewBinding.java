/*
 * Binds the WinFragment layout's views to the fragment's fields, routes taps on the collect button
 * to onCollectClick, and undoes both on unbind. The constructor throws an exception naming the
 * field when a view is missing or has the wrong type. unbind() may run only once: it clears the
 * fields, removes the button listener and drops its target, so a second call throws
 * IllegalStateException.
 */
package com.bridelio.connect.onet.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelio.connect.onet.R;

public class WinFragment_ViewBinding implements Unbinder {
    private WinFragment target;

    /**
     * The collect button view, kept so unbind can detach its listener.
     */
    private View viewCollect;

    @UiThread
    public WinFragment_ViewBinding(final WinFragment target, View source) {
        this.target = target;

        View view;
        target.textViewLevelNumberWon = Utils.findRequiredViewAsType(source, R.id.textViewLevelNumberWon, "field 'textViewLevelNumberWon'", TextView.class);
        target.textViewBonusScore = Utils.findRequiredViewAsType(source, R.id.textViewBonusScore, "field 'textViewBonusScore'", TextView.class);
        target.textViewEarnedScore = Utils.findRequiredViewAsType(source, R.id.textViewEarnedScore, "field 'textViewEarnedScore'", TextView.class);
        target.imageViewStars = Utils.findRequiredViewAsType(source, R.id.imageViewStars, "field 'imageViewStars'", ImageView.class);
        target.imageViewWinPh = Utils.findRequiredViewAsType(source, R.id.imageViewWinPh, "field 'imageViewWinPh'", ImageView.class);
        target.imageViewWinEffect = Utils.findRequiredViewAsType(source, R.id.imageViewWinEffect, "field 'imageViewWinEffect'", ImageView.class);
        // The button is found once, then both cast into buttonCollect and given the debounced
        // listener.
        view = Utils.findRequiredView(source, R.id.buttonCollect, "field 'buttonCollect' and method 'onCollectClick'");
        target.buttonCollect = Utils.castView(view, R.id.buttonCollect, "field 'buttonCollect'", Button.class);
        viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollectClick();
            }
        });
    }

    @Override
    public void unbind() {
        WinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first turns any later unbind into the exception above.
        this.target = null;

        target.textViewLevelNumberWon = null;
        target.textViewBonusScore = null;
        target.textViewEarnedScore = null;
        target.imageViewStars = null;
        target.imageViewWinPh = null;
        target.imageViewWinEffect = null;
        target.buttonCollect = null;

        // The listener captures the fragment, so removing it drops that reference from the button.
        viewCollect.setOnClickListener(null);
        viewCollect = null;
    }
}
