/*
 * A Button whose face follows only the text style when running in the app, while layout previews
 * keep the face they ask for.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button counterpart of EmberTextView: outside edit mode the style picks one of the bundled
 * faces from TypefaceInstance.
 */
public class EmberButton extends Button {

    public EmberButton(Context context) {
        super(context);
    }

    public EmberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmberButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // In edit mode the requested face passes through; outside it tf is ignored and the style
        // alone picks the face.
        if (this.isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            Typeface newTf = TypefaceInstance.getInstance(getContext()).forStyle(style);
            super.setTypeface(newTf);
        }
    }
}
