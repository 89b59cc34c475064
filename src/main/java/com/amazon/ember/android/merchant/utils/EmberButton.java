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
        if (this.isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            TypefaceInstance faces = TypefaceInstance.getInstance(getContext());
            Typeface newTf = null;
            switch (style) {
            case Typeface.BOLD:
                newTf = faces.BOLD;
                break;
            case Typeface.ITALIC:
                newTf = faces.ITALIC;
                break;
            case Typeface.BOLD_ITALIC:
                newTf = faces.BOLD_ITALIC;
                break;
            case Typeface.NORMAL:
                newTf = faces.NORMAL;
                break;
            }
            super.setTypeface(newTf);
        }
    }
}
