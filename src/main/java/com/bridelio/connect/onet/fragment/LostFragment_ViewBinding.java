/*
 * Attaches LostFragment to its layout. Five display views are looked up by id into the fragment's
 * fields, and buttonExit and buttonRetry are wired to onExitClick and onRetryClick through
 * debouncing listeners. The buttons have no fields in the fragment, so their views are kept here
 * only so unbind() can remove the listeners. unbind() clears the fragment's fields and the stored
 * buttons, and a second call throws IllegalStateException.
 */
package com.bridelio.connect.onet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelio.connect.onet.R;

public class LostFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; it is set to null first in unbind() so that a repeated call is
     * detected.
     */
    private LostFragment target;

    private View exitButtonView, retryButtonView;

    public LostFragment_ViewBinding(final LostFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, with the quoted
        // field name in the message.
        target.textViewLevelNumberLost = Utils.findRequiredViewAsType(source, R.id.textViewLevelNumberLost, "field 'textViewLevelNumberLost'", TextView.class);
        target.textViewBonusScore = Utils.findRequiredViewAsType(source, R.id.textViewBonusScore, "field 'textViewBonusScore'", TextView.class);
        target.textViewEarnedScore = Utils.findRequiredViewAsType(source, R.id.textViewEarnedScore, "field 'textViewEarnedScore'", TextView.class);
        target.imageViewLostEffect = Utils.findRequiredViewAsType(source, R.id.imageViewLostEffect, "field 'imageViewLostEffect'", ImageView.class);
        target.linearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.linearLayoutBottom, "field 'linearLayoutBottom'", LinearLayout.class);

        View btn1 = Utils.findRequiredView(source, R.id.buttonExit, "method 'onExitClick'");
        exitButtonView = btn1;
        btn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onExitClick();
            }
        });

        View btn2 = Utils.findRequiredView(source, R.id.buttonRetry, "method 'onRetryClick'");
        retryButtonView = btn2;
        btn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onRetryClick();
            }
        });
    }

    @Override
    public void unbind() {
        LostFragment t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.textViewLevelNumberLost = null;
        t.textViewBonusScore = null;
        t.textViewEarnedScore = null;
        t.imageViewLostEffect = null;
        t.linearLayoutBottom = null;

        // The listeners are detached before the references are dropped, so the buttons no longer
        // hold the listeners that point back to the fragment.
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
