/*
 * Draws a column of numeric marks placed at the same heights as the HRV chart beside it. yOf maps
 * a value linearly from lo..hi onto the space between topInset and bottomInset inside the padding,
 * and onDraw centres each mark's text on that height. setData only picks the edge the text is
 * aligned to.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Scale beside the HRV chart: each mark level with its value on the chart, which plots lo..hi
 * between topInset and bottomInset (HrvRtkTouchView's 0..210 between 19 and 25 dp), aligned to
 * the left or right edge.
 */
public class HrvLeftView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Marks from the bottom to the top. */
    protected String[] marks = {"0", "50", "100", "150", "200"};
    /**
     * lo and hi bound the plotted range; the insets are fixed in the constructor from dp values.
     */
    protected float lo = 0, hi = 210, topInset, bottomInset;
    private boolean left;

    public HrvLeftView(Context context) {
        this(context, null);
    }

    public HrvLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        topInset = ScreenUtil.dip2px(context, 19f);
        bottomInset = ScreenUtil.dip2px(context, 25f);
    }

    /** left: the marks stand at the left edge, else at the right edge. */
    public void setData(boolean left) {
        this.left = left;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        // The text anchors at the inner padding edge of the chosen side, matching the alignment
        // set just above.
        float x = left ? getPaddingLeft() : getWidth() - getPaddingRight();
        for (String mark : marks) {
            // Every mark must parse as a number, since its text also gives its height; subtracting
            // half of ascent plus descent centres the glyphs vertically on that height.
            canvas.drawText(mark, x, yOf(Float.parseFloat(mark)) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** y of a value, as the chart beside the scale draws it. */
    protected float yOf(float v) {
        // E.g. height 400 px at density 2 (insets 38 and 50 px, no padding): top 38 and bottom
        // 350, so 100 maps to 350 - 312 * 100 / 210, about 201.4.
        float top = getPaddingTop() + topInset;
        float bottom = getHeight() - getPaddingBottom() - bottomInset;
        return bottom - (bottom - top) * (v - lo) / (hi - lo);
    }
}
