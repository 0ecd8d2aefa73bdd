package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for androidx's ConstraintLayout: a container layouts inflate, laid out as a FrameLayout. */
public class ConstraintLayout extends FrameLayout {
    /**
     * Only this constructor exists; androidx's ConstraintLayout also has one that takes a Context
     * alone.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
