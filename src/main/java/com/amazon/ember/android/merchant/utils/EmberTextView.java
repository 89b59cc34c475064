/*
 * A TextView that replaces each style-based typeface request with the matching face from the
 * shared TypefaceInstance. In the layout editor it keeps the requested face instead.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmberTextView extends TextView {

    public EmberTextView(Context context) {
        super(context);
    }

    public EmberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {

        if (this.isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            // forStyle returns null for any style other than the four standard ones.
            Typeface newTf = TypefaceInstance.getInstance(getContext()).forStyle(style);

            super.setTypeface(newTf);
        }
    }

}
