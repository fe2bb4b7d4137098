/*
 * Draws a ring whose stroke is one tenth of the shorter side: first the full back ring, then, for
 * progress above zero, an arc from the top clockwise over progress percent of the circle in a
 * sweep gradient. Setters only store a value and redraw; all sizes come from the current view size
 * in onDraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: the back ring, and over it from the top clockwise an arc of progress percent
 * shaded from the start colour to the first colour.
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backColor = Color.LTGRAY;
    private int startColor = Color.rgb(0x4C, 0x9E, 0xFF);
    private int firstColor = Color.rgb(0x4C, 0xD9, 0x96);
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** progress: 0 to 100. */
    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setFirstColor(int color) {
        firstColor = color;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by the stroke so the thick round-capped line stays inside the view; a 200 pixel
        // square gets stroke 20 and an oval from 20 to 180.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setShader(null);
        paint.setColor(backColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        if (progress > 0) {
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), new int[]{startColor, firstColor, startColor}, null));
            canvas.save();
            // Gradient and arc both start at three o'clock; turning the canvas back 90 degrees
            // starts both at the top, and restore undoes the turn. Progress 25 sweeps 90 degrees.
            canvas.rotate(-90, rect.centerX(), rect.centerY());
            canvas.drawArc(rect, 0, 360f * progress / 100, false, paint);
            canvas.restore();
            paint.setShader(null);
        }
    }
}
