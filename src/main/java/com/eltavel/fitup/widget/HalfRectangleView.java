/*
 * Fills the lower half of the view, from its mid-height to the bottom edge, with one colour, white
 * until setColor changes it; the upper half is left clear.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A block of colour over the lower half of the view (the backdrop that joins a card to the area
 * under it).
 */
public class HalfRectangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HalfRectangleView(Context context) {
        this(context, null);
    }

    public HalfRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top edge is recomputed from the current height on each draw, so a 300 pixel view is
        // filled from 150 down.
        canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), paint);
    }
}
