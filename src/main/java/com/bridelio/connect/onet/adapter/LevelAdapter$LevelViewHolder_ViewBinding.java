/*
 * Connects the three fields of LevelViewHolder to views in an inflated item by id, and unbind
 * clears them again.
 */
package com.bridelio.connect.onet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelio.connect.onet.R;

public class LevelAdapter$LevelViewHolder_ViewBinding implements Unbinder {
    private LevelAdapter.LevelViewHolder target;

    public LevelAdapter$LevelViewHolder_ViewBinding(LevelAdapter.LevelViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of the wrong type, makes the constructor
        // throw instead of leaving a null field.
        target.textViewLevelNumber = Utils.findRequiredViewAsType(source, R.id.textViewLevelNumber, "field 'textViewLevelNumber'", TextView.class);
        target.imageViewLevelIcon = Utils.findRequiredViewAsType(source, R.id.imageViewLevelIcon, "field 'imageViewLevelIcon'", ImageView.class);
        target.imageViewLevelStars = Utils.findRequiredViewAsType(source, R.id.imageViewLevelStars, "field 'imageViewLevelStars'", ImageView.class);
    }

    @Override
    public void unbind() {
        LevelAdapter.LevelViewHolder target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewLevelNumber = null;
        target.imageViewLevelIcon = null;
        target.imageViewLevelStars = null;
    }
}
