/*
 * Draws a fixed row of eight filled dots whose opacity increases from left to right. init reads
 * the dot color and converts the radius and gap from dp, which fixes the total width. onMeasure
 * uses that width with the parent's height and stores the vertical center that onDraw uses, so
 * measuring has to happen before drawing. setPointColor recolors the dots at runtime.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class ScanStatusView extends View {

    private float itemPadding;
    private Paint paint;
    private int pointColor;
    private float radius;
    private float width;

    private float centerY;

    public ScanStatusView(Context context) {
        super(context);
        init(context, null);
    }

    public ScanStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScanStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setPointColor(int color) {
        this.pointColor = color;
        // onDraw overwrites the paint's alpha for each dot, so any alpha in this color does not
        // carry over.
        paint.setColor(color);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        int defPointColor = resources.getColor(R.color.nor_cl_scan_point);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScanStatusView);
        pointColor = ta.getColor(R.styleable.ScanStatusView_pointColor, defPointColor);
        ta.recycle();
        // Radius and gap are converted from dp to pixels once here; the width on the next line
        // depends on them.
        radius = ScreenUtil.dip2px(context, 2.4f);
        itemPadding = ScreenUtil.dip2px(context, 4);
        // eight dots with seven gaps between them
        width = 8 * (2 * radius) + itemPadding * 7;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the spec size whatever the mode, and the width ignores the spec
        // entirely.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        centerY = size / 2f;
        setMeasuredDimension((int) width, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 8; i++) {
            // Opacity goes from 0.1 to 0.8 of full; e.g. i 0 gives 25 and i 7 gives 204.
            int alpha = (int) ((255 * (0.1f + 0.1f * i)));
            paint.setAlpha(alpha);
            // The first center is one radius from the left edge, and each later one is a diameter
            // plus a gap further right.
            float x = radius + i * (radius * 2 + itemPadding);
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}
