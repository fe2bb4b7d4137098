/*
 * Adds limit bands to ChartView's drawing for its subclasses. Before the chart is drawn, it fills
 * the plot area above the 140 line and below the 90 line with translucent colours; afterwards it
 * draws the two limit lines on top. The limits are placed with yOf on the shared paint, so they
 * follow whatever scale the subclass sets.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Blood pressure chart of a cared-for member: over the bars the band above the high limit
 * (systolic 140 mmHg) and the band below the low limit (diastolic 90 mmHg) are shaded, each band
 * edged with its line.
 */
public abstract class CareBpChartView extends ChartView {

    /** Systolic pressure from which it counts as high. */
    public static final int HIGH_LIMIT = 140;
    /** Diastolic pressure up to which it counts as normal. */
    public static final int LOW_LIMIT = 90;

    /**
     * An alpha of 0x20 is about 12% opacity, so the bars stay visible through the bands.
     */
    private int highBgColor = Color.argb(0x20, 0xFF, 0x5A, 0x5A);
    private int lowBgColor = Color.argb(0x20, 0x4C, 0x9E, 0xFF);
    private int highLineColor = Color.rgb(0xFF, 0x5A, 0x5A);
    private int lowLineColor = Color.rgb(0x4C, 0x9E, 0xFF);

    public CareBpChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: the bands go first so the bars cover them, and the lines go last so
        // they stay visible over the bars. The shared paint is left set to lowLineColor
        // afterwards.
        paint.setColor(highBgColor);
        canvas.drawRect(plotLeft(), plotTop(), plotRight(), yOf(HIGH_LIMIT), paint);
        paint.setColor(lowBgColor);
        canvas.drawRect(plotLeft(), yOf(LOW_LIMIT), plotRight(), plotBottom(), paint);
        super.onDraw(canvas);
        paint.setColor(highLineColor);
        canvas.drawLine(plotLeft(), yOf(HIGH_LIMIT), plotRight(), yOf(HIGH_LIMIT), paint);
        paint.setColor(lowLineColor);
        canvas.drawLine(plotLeft(), yOf(LOW_LIMIT), plotRight(), yOf(LOW_LIMIT), paint);
    }

    /**
     * Each colour setter redraws at once.
     */
    public void setHighBgColor(int color) {
        highBgColor = color;
        invalidate();
    }

    public void setLowBgColor(int color) {
        lowBgColor = color;
        invalidate();
    }

    public void setHighLineColor(int color) {
        highLineColor = color;
        invalidate();
    }

    public void setLowLineColor(int color) {
        lowLineColor = color;
        invalidate();
    }
}
