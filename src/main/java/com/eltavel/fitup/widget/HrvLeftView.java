package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scale beside the HRV chart: its marks from the top of the view to the bottom, aligned to the
 * left or right edge.
 */
public class HrvLeftView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Marks from the bottom to the top. */
    protected String[] marks = {"0", "50", "100", "150", "200"};
    private boolean left;

    public HrvLeftView(Context context) {
        this(context, null);
    }

    public HrvLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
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
        float x = left ? getPaddingLeft() : getWidth() - getPaddingRight();
        float top = getPaddingTop() + paint.getTextSize();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < marks.length; i++) {
            float y = bottom - (bottom - top) * i / Math.max(1, marks.length - 1);
            canvas.drawText(marks[i], x, y, paint);
        }
    }
}
