/*
 * Draws three stacked round rects in onDraw. The first is the bgColor frame over the full bounds,
 * the second is the inColor inner area inset by 2 px, and the third is the ftColor fill: the same
 * inner shape clipped at progress percent of the width. The percent text goes on top, centred on
 * both axes, and every setter stores its value and calls invalidate.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Firmware upgrade progress: a rounded track (background, with an inner border) filled from the
 * left up to the percent, and the percent written in the middle.
 */
public class UpgradeProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int bgColor = Color.LTGRAY;
    private int ftColor = Color.rgb(0x4C, 0x9E, 0xFF);
    private int inColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private int progress;

    public UpgradeProgressBar(Context context) {
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is turned into pixels with the scaled density, so the text follows the user's font
        // scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** value: 0 to 100. */
    public void setProgress(int value) {
        // Clamps to 0..100; for example 130 becomes 100 and -5 becomes 0, so the clip width never
        // goes past the view.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setFtColor(int color) {
        ftColor = color;
        invalidate();
    }

    public void setInColor(int color) {
        inColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, r, r, paint);
        // The 2 px ring of bgColor left showing around the inset shape forms the border.
        rect.inset(2, 2);
        paint.setColor(inColor);
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.save();
        // The clip width is the full width times progress/100; for example 300 px at 40 gives 120
        // px. The fill's round ends come from drawing the whole shape under the clip.
        canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
        paint.setColor(ftColor);
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.restore();
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Taking away half of ascent plus descent puts the glyphs' vertical middle on the view's
        // centre line.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
