/*
 * Draws one horizontal bar from the three clamped minute counts. The segments are laid out by
 * running fractions of the current width, deep first, then light, then eye movement filling the
 * rest. The setters store and invalidate, and onDraw recomputes everything each pass. Only the
 * empty bar has rounded ends; the filled segments are plain rectangles.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar of the night's sleep split by kind: deep, light and eye-movement minutes side by side in
 * proportion to their share (eye movement in the light colour, faded); empty when nothing was
 * slept.
 */
public class SleepPercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int deep;
    private int light;
    private int eyeMove;
    private int deepColor = Color.rgb(0x8E, 0x6C, 0xFF);
    private int lightColor = Color.rgb(0x4C, 0x9E, 0xFF);
    private int emptyColor = Color.rgb(0xE6, 0xE6, 0xE6);

    public SleepPercentView(Context context) {
        this(context, null);
    }

    public SleepPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSleepData(int deepSleepMinute, int lowSleepMinute, int eyeMoveSleepMinute) {
        // Negative minutes become 0, so they can neither shrink the total nor give a segment a
        // negative width.
        deep = Math.max(0, deepSleepMinute);
        light = Math.max(0, lowSleepMinute);
        eyeMove = Math.max(0, eyeMoveSleepMinute);
        invalidate();
    }

    public void setDeepColor(int color) {
        deepColor = color;
        invalidate();
    }

    public void setLightColor(int color) {
        lightColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = deep + light + eyeMove;
        float r = getHeight() / 2f;
        if (total == 0) {
            paint.setColor(emptyColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
            return;
        }
        // Example: a width of 300 with 60 deep, 120 light and 20 eye-move minutes (total 200) puts
        // deepEnd at 90 and lightEnd at 270, leaving 30 px for eye movement. The float cast avoids
        // integer truncation.
        float deepEnd = getWidth() * deep / (float) total;
        float lightEnd = deepEnd + getWidth() * light / (float) total;
        paint.setColor(deepColor);
        canvas.drawRect(0, 0, deepEnd, getHeight(), paint);
        paint.setColor(lightColor);
        canvas.drawRect(deepEnd, 0, lightEnd, getHeight(), paint);
        // Alpha 0x80 over the light colour's RGB gives about half opacity, replacing any alpha the
        // light colour had.
        paint.setColor(Color.argb(0x80, Color.red(lightColor), Color.green(lightColor), Color.blue(lightColor)));
        // The last segment runs to the full width, so any rounding leftover lands in it.
        canvas.drawRect(lightEnd, 0, getWidth(), getHeight(), paint);
    }
}
