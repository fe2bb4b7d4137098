/*
 * Draws two concentric full rings on the view bounds: a thick base ring in one colour, then a ring
 * half as thick on the same path with a sweep gradient. Nothing is animated or tracked; the colour
 * setters store a value and redraw. On a non-square view both rings become ellipses.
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
 * Ring of the plank screen: the base ring in the begin colour and over it a ring shaded from the
 * first to the second progress colour.
 */
public class PlankView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int beginColor = Color.LTGRAY;
    private int progressColor1 = Color.rgb(0x4C, 0x9E, 0xFF);
    private int progressColor2 = Color.rgb(0x4C, 0xD9, 0x96);

    public PlankView(Context context) {
        this(context, null);
    }

    public PlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBeginColor(int color) {
        beginColor = color;
        invalidate();
    }

    public void setProgressColor1(int color) {
        progressColor1 = color;
        invalidate();
    }

    public void setProgressColor2(int color) {
        progressColor2 = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thickness is a twelfth of the shorter side, e.g. 240 px gives 20 px.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        // The stroke is centred on this path, so insetting by a full stroke leaves half a stroke
        // of margin: on 240 px the ring spans 10..230.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The shader is cleared so the base ring is a flat colour even though the paint is shared.
        paint.setShader(null);
        paint.setColor(beginColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setStrokeWidth(stroke / 2);
        // The colours run 1, 2, 1, so the shading peaks halfway round and returns to the first
        // colour, leaving no seam where the sweep starts.
        paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), new int[]{progressColor1, progressColor2, progressColor1}, null));
        canvas.drawArc(rect, 0, 360, false, paint);
        // Cleared again so the paint carries no gradient into the next draw.
        paint.setShader(null);
    }
}
