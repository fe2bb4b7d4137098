/*
 * Gives RoundedImageView a fixed 8 dp corner radius, converted to pixels from the display density
 * at construction; a later setCornerRadius call can still replace it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners of 8dp (the picture cards).
 */
public class RoundRectangeImageView extends RoundedImageView {

    public RoundRectangeImageView(Context context) {
        this(context, null);
    }

    public RoundRectangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
    }
}
