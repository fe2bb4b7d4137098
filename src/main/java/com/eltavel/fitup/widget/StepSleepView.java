/*
 * Draws two concentric progress rings and the figures between them. The outer ring is steps or
 * calories against its target, and the inner ring is sleep hours against SLEEP_TARGET_HOURS.
 * onDraw derives a stroke width from the view's smaller side and uses it to size both rings, the
 * icon and the text. ring draws each ring's grey track, then the gradient arc and the thumb
 * drawables at the arc's end. Every setter only stores its value and calls invalidate, so the
 * values can be set in any order before or after layout.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * The day's rings of the home card: the outer ring shows the steps (or the calories while
 * showKcal is on) against their target, the inner ring the hours slept against 8 hours; each arc
 * starts at the top, is shaded from its begin to its end colour and carries the thumb at its end.
 * The value of the outer ring is written in the middle over the sleep icon.
 */
public class StepSleepView extends View {

    /** Hours of sleep that fill the inner ring. */
    public static final float SLEEP_TARGET_HOURS = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float sleepHours;
    private int kcal;
    private int step;
    /**
     * Default targets, used until setTargetKcal or setTargetStep is called.
     */
    private int targetKcal = 1000;
    private int targetStep = 10000;
    private boolean showKcal;
    /**
     * Track colours: the plain field for the inner ring, the 2 field for the outer ring (see
     * onDraw).
     */
    private int sleepCircleBgColor = Color.rgb(0xE6, 0xE6, 0xE6);
    private int sleepCircleBg2Color = Color.rgb(0xE6, 0xE6, 0xE6);
    private int sleepCircleFtBeginColor = Color.rgb(0x8E, 0x6C, 0xFF);
    private int sleepCircleFtEndColor = Color.rgb(0x4C, 0x9E, 0xFF);
    /**
     * The 2 colours belong to the outer ring, the colours without a suffix to the inner ring.
     */
    private int sleepCircleFtBeginColor2 = Color.rgb(0xFF, 0xA0, 0x3C);
    private int sleepCircleFtEndColor2 = Color.rgb(0xFF, 0x5A, 0x5A);
    private int unitColor = Color.GRAY;
    private int valueColor = Color.BLACK;
    private Drawable sleepIc;
    /**
     * Both thumb drawables are optional; a null one is simply not drawn.
     */
    private Drawable thumbBg;
    private Drawable thumbFt;

    public StepSleepView(Context context) {
        this(context, null);
    }

    public StepSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes the x passed to drawText the middle of each string.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void initSleep(float hours) {
        sleepHours = hours;
        invalidate();
    }

    public void initKcal(int kcal) {
        this.kcal = kcal;
        invalidate();
    }

    public void initStep(int step) {
        this.step = step;
        invalidate();
    }

    public void setShowKcal(boolean showKcal) {
        this.showKcal = showKcal;
        invalidate();
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
        invalidate();
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
        invalidate();
    }

    /** Part (0 to 1) of the outer ring that is filled. */
    public float outerFraction() {
        float value = showKcal ? kcal : step;
        float target = showKcal ? targetKcal : targetStep;
        // 7500 steps of 10000 gives 0.75 and 12000 is capped at 1; a target of 0 or below gives 0.
        // A negative value is not clamped, but ring draws no arc for it.
        return target <= 0 ? 0 : Math.min(1, value / target);
    }

    /** Part (0 to 1) of the inner ring that is filled. */
    public float innerFraction() {
        // Clamped at both ends: 6 hours gives 0.75, 10 hours gives 1, a negative value gives 0.
        return Math.max(0, Math.min(1, sleepHours / SLEEP_TARGET_HOURS));
    }

    public void setSleepCircleBgColor(int color) {
        sleepCircleBgColor = color;
        invalidate();
    }

    public void setSleepCircleBg2Color(int color) {
        sleepCircleBg2Color = color;
        invalidate();
    }

    public void setSleepCircleFtBeginColor(int color) {
        sleepCircleFtBeginColor = color;
        invalidate();
    }

    public void setSleepCircleFtEndColor(int color) {
        sleepCircleFtEndColor = color;
        invalidate();
    }

    public void setSleepCircleFtBeginColor2(int color) {
        sleepCircleFtBeginColor2 = color;
        invalidate();
    }

    public void setSleepCircleFtEndColor2(int color) {
        sleepCircleFtEndColor2 = color;
        invalidate();
    }

    public void setUnitColor(int color) {
        unitColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setSleepIc(Drawable drawable) {
        sleepIc = drawable;
        invalidate();
    }

    public void setThumbBg(Drawable drawable) {
        thumbBg = drawable;
        invalidate();
    }

    public void setThumbFt(Drawable drawable) {
        thumbFt = drawable;
        invalidate();
    }

    private void ring(Canvas canvas, float inset, float stroke, int bg, int begin, int end, float fraction) {
        // The box starts inset on all sides, then the next step shrinks it to a square of its
        // shorter side about the same centre, so the rings stay circular in a non-square view.
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float size = Math.min(rect.width(), rect.height());
        rect.set(rect.centerX() - size / 2, rect.centerY() - size / 2, rect.centerX() + size / 2, rect.centerY() + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The round cap gives the filled arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(null);
        paint.setColor(bg);
        // The full circle in the track colour is drawn first, so the filled arc covers it.
        canvas.drawArc(rect, 0, 360, false, paint);
        if (fraction > 0) {
            canvas.save();
            // drawArc measures from the 3 o'clock position, so the canvas is turned a quarter turn
            // back to start the arc at the top.
            canvas.rotate(-90, rect.centerX(), rect.centerY());
            // The gradient runs from the begin colour at 0 to the end colour at the filled
            // fraction, so the whole colour change fits inside the arc. The 0.01 floor keeps the
            // second stop above the first for very small fractions.
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), new int[]{begin, end}, new float[]{0, Math.max(0.01f, fraction)}));
            canvas.drawArc(rect, 0, 360 * fraction, false, paint);
            canvas.restore();
            paint.setShader(null);
            // The thumb position is worked out after restore, on the unrotated canvas, so the
            // quarter turn is subtracted here instead: a fraction of 0.25 gives angle 0, which
            // puts the thumb at 3 o'clock.
            double angle = Math.toRadians(360 * fraction - 90);
            int tx = (int) (rect.centerX() + size / 2 * Math.cos(angle));
            int ty = (int) (rect.centerY() + size / 2 * Math.sin(angle));
            // Each thumb is a square as wide as the stroke, centred on the arc's end.
            int half = (int) (stroke / 2);
            // The background thumb is drawn before the foreground one, so the foreground sits on
            // top.
            for (Drawable d : new Drawable[]{thumbBg, thumbFt}) {
                if (d != null) {
                    d.setBounds(tx - half, ty - half, tx + half, ty + half);
                    d.draw(canvas);
                }
            }
        }
        // The style goes back to FILL because onDraw uses the same paint for text next.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything scales from this stroke width: a 280 px view gives 20 px.
        float stroke = Math.min(getWidth(), getHeight()) / 14f;
        // The outer ring is inset by one stroke; the inner ring is inset by 2.6 strokes, which
        // leaves 0.6 of a stroke of space between the two rings.
        ring(canvas, stroke, stroke, sleepCircleBg2Color, sleepCircleFtBeginColor2, sleepCircleFtEndColor2, outerFraction());
        ring(canvas, stroke * 2.6f, stroke, sleepCircleBgColor, sleepCircleFtBeginColor, sleepCircleFtEndColor, innerFraction());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (sleepIc != null) {
            int s = (int) stroke;
            // The icon is a 2-stroke square centred horizontally, spanning from 3 strokes to 1
            // stroke above the centre.
            sleepIc.setBounds((int) cx - s, (int) (cy - 3 * s), (int) cx + s, (int) (cy - s));
            sleepIc.draw(canvas);
        }
        paint.setColor(valueColor);
        paint.setTextSize(stroke * 1.6f);
        // The outer ring's figure, steps or calories, sits just below the centre, so it follows
        // showKcal.
        canvas.drawText(String.valueOf(showKcal ? kcal : step), cx, cy + stroke * 0.5f, paint);
        paint.setColor(unitColor);
        paint.setTextSize(stroke * 0.8f);
        // Locale.US keeps a dot as the decimal mark; 7.04 hours shows as "7.0 h".
        canvas.drawText(String.format(Locale.US, "%.1f h", sleepHours), cx, cy + stroke * 1.8f, paint);
    }
}
