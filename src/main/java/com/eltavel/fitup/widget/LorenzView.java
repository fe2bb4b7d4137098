/*
 * Draws the empty frame of a square scatter plot: two axes, the diagonal, and an optional picture
 * in the left margin. All geometry comes from the shorter side of the view, so the square keeps
 * its aspect and sits at the bottom-left, and the colour setters only store and redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame of the Lorenz (Poincare) plot of the HRV page: the RRn / RRn+1 axes in the thumb colour,
 * the line of identity in the value colour and the axis picture at the origin.
 */
public class LorenzView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbColor = Color.GRAY;
    private int valueColor = Color.rgb(0x4C, 0x9E, 0xFF);
    private Drawable rrn1;

    public LorenzView(Context context) {
        this(context, null);
    }

    public LorenzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setRrn1(Drawable drawable) {
        rrn1 = drawable;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. 300 x 200 px: pad 20, so the axes run from (20, 180) to (180, 180) and to (20, 20),
        // and the diagonal from (20, 180) to (180, 20).
        float pad = Math.min(getWidth(), getHeight()) / 10f;
        float left = pad;
        float bottom = getHeight() - pad;
        float size = Math.min(getWidth(), getHeight()) - 2 * pad;
        paint.setColor(thumbColor);
        canvas.drawLine(left, bottom, left + size, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - size, paint);
        paint.setColor(valueColor);
        canvas.drawLine(left, bottom, left + size, bottom - size, paint);
        if (rrn1 != null) {
            // The picture fills the left margin strip, pad wide, spanning the full height of the
            // vertical axis.
            rrn1.setBounds(0, (int) (bottom - size), (int) pad, (int) bottom);
            rrn1.draw(canvas);
        }
    }
}
