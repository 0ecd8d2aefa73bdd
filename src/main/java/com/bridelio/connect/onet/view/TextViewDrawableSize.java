/*
 * A TextView subclass with only the inflation constructor, so it can come from a layout but not
 * from new TextViewDrawableSize(context).
 */
package com.bridelio.connect.onet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for layouts (the play screen's collected points); it adds nothing of its own.
 */
public class TextViewDrawableSize extends TextView {
    public TextViewDrawableSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
