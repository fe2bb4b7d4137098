/*
 * Draws a pill-shaped button whose fill grows from the left with a 0..100 progress value. With
 * progress 0 the whole pill takes the button colour; above 0, the pill takes the background colour
 * and the left part, clipped to the percent, takes the progress colour. The text, white when
 * enabled and translucent white when disabled, is centred over both. Every setter stores its value
 * and redraws, and reset() returns the progress to 0.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded button that fills with progress while a transfer runs: the background, then the filled
 * part from the left up to the percent, then the text in the middle. reset() empties it again.
 */
public class ProgressButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Track colour behind the fill, shown only while progress is above 0.
     */
    private int bgColor = Color.LTGRAY;
    private int buttonColor = Color.rgb(0x4C, 0x9E, 0xFF);
    private int progressColor = Color.rgb(0x4C, 0x9E, 0xFF);
    /**
     * Always within 0..100, as setProgress clamps it.
     */
    private int progress;
    private String text = "";

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the word the layout gives it (android:text), shown until the code sets another
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // A layout without text yields null, which setText turns into "".
        setText(a.getString(0));
        a.recycle();
        // 15 sp, scaled by the user's font size setting.
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** Colour of the whole button while no progress runs. */
    public void setButtonColor(int color) {
        buttonColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** percent: 0 to 100. */
    public void setProgress(int percent) {
        // E.g. 130 is stored as 100 and -5 as 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends fully round.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(progress > 0 ? bgColor : buttonColor);
        canvas.drawRoundRect(rect, r, r, paint);
        if (progress > 0) {
            canvas.save();
            // The full rounded shape is clipped rather than resized, so the fill keeps the left
            // curve and is cut straight; e.g. width 300 at 40 % fills 0..120 px.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.restore();
        }
        // Text is white when enabled, translucent white otherwise.
        paint.setColor(isEnabled() ? Color.WHITE : Color.argb(0xB0, 0xFF, 0xFF, 0xFF));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
