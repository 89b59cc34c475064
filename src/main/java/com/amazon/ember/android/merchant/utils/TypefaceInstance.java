/*
 * Loads four font files from the app's assets once, in a lazily created shared instance. forStyle
 * maps the standard Typeface style constants to those faces.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceInstance {
    
    public Typeface NORMAL; 
    
    public Typeface ITALIC;
    
    public Typeface BOLD;
    
    public Typeface BOLD_ITALIC;
    
    /**
     * Built by the first getInstance call with that call's context; contexts passed later are
     * ignored.
     */
    private static TypefaceInstance instance;
    
    
    private TypefaceInstance(Context context) {
        NORMAL = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Book.otf");
        ITALIC = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-MediumOblique.otf");
        BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Medium.otf");
        BOLD_ITALIC = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Heavy.otf");

    }
    
    /**
     * The face for a text style. A style outside the four gives null.
     */
    public Typeface forStyle(int style) {
        // Only BOLD, ITALIC, BOLD_ITALIC and NORMAL match; any other value falls through to null.
        switch (style) {
        case Typeface.BOLD:
            return BOLD;
        case Typeface.ITALIC:
            return ITALIC;
        case Typeface.BOLD_ITALIC:
            return BOLD_ITALIC;
        case Typeface.NORMAL:
            return NORMAL;
        }
        return null;
    }

    public static TypefaceInstance getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceInstance(context);
       } 
        return instance;
    }
    
}
