/*
 * Draws a vertical value scale for one side of a chart: the max value at the top, the min value at
 * the bottom, and, when the average lies strictly inside that range, a marker bitmap and the
 * average value at its proportional height. setData supplies the range, the average and which side
 * to align to; onMeasure records the size; onDraw works out pixels per unit and places everything.
 * Colours and marker bitmaps come from the BloodSugarTouchView styleable attributes or from
 * setters. Text sizes are picked once in init from the glucose-unit check.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;

public class HeartGLuLeftView extends View {

    private float height;
    private Paint textPaint, textPaint1;
    private float width;
    /**
     * topHeight and bottomTextHeight are the margins that keep the max and min labels inside the
     * view; the scale runs between them.
     */
    private float topHeight;
    /**
     * These defaults are used until setData is called. eachHeight is computed from them during
     * onDraw.
     */
    private float max = 15, min = 0;
    private float bottomTextHeight;
    private int textColor;
    private int avgColor;
    private Bitmap avgBitmap;
    private Bitmap avgBitmap2;
    private float averageRate = 0;
    private float eachHeight;
    /**
     * True draws everything right-aligned against the view's right edge using avgBitmap; false
     * draws left-aligned using avgBitmap2 and the smaller textPaint1 for the average.
     */
    private boolean left;
    private final Context context;

    public HeartGLuLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HeartGLuLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HeartGLuLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);

    }

    /**
     * The colour fields are copied into the paints inside onDraw, so these setters only need to
     * store the value and redraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }


    /**
     * The Drawable must be a BitmapDrawable, otherwise the cast throws ClassCastException; this
     * bitmap is drawn only in the right-aligned layout.
     */
    public void setAvgBitmap(Drawable avgBitmap) {
        this.avgBitmap = ((BitmapDrawable) avgBitmap).getBitmap();
        invalidate();
    }
    public void setAvgBitmap2(Drawable avgBitmap) {
        this.avgBitmap2 = ((BitmapDrawable) avgBitmap).getBitmap();
        invalidate();
    }

    /**
     * This overload always selects the right-aligned (left = true) layout. eachHeight is worked
     * out from the new max/min when the view is next drawn.
     */
    public void setData(float max, float min, float averageRate) {
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        this.left = true;
        invalidate();
    }

    /**
     * Same as the three-argument overload, except the caller chooses the alignment; the new values
     * take effect on the next draw.
     */
    public void setData(float max, float min, float averageRate, boolean left) {
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        this.left = left;
        invalidate();
    }

    private void init( Context context, AttributeSet attrs) {
        // A missing drawable falls back to the bundled tag images.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BloodSugarTouchView);
        textColor = typedArray.getColor(R.styleable.BloodSugarTouchView_textColor, getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = typedArray.getColor(R.styleable.BloodSugarTouchView_avgColor, getResources().getColor(R.color.nor_cl_hr_avg));
        // A drawable supplied for this attribute must also be a BitmapDrawable, or the cast fails
        // during construction.
        BitmapDrawable avgBitmapDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.BloodSugarTouchView_avgBitmap);
        if (avgBitmapDrawable != null) {
            avgBitmap = avgBitmapDrawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        BitmapDrawable avgBitmapDrawable1 = (BitmapDrawable) typedArray.getDrawable(R.styleable.BloodSugarTouchView_avgBitmap2);
        if (avgBitmapDrawable1 != null) {
            avgBitmap2 = avgBitmapDrawable1.getBitmap();
        } else {
            avgBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tag3);
        }

        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 19);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The text sizes are set only here, from Utils.checkGluUnit(SpUtil.getGluUnit(context)),
        // so an existing view keeps the sizes it was built with.
        if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
            textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        } else {
            textPaint.setTextSize(ScreenUtil.sp2px(context, 8.6f));
        }

        textPaint1 = new Paint();
        textPaint1.setAntiAlias(true);
        if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
            textPaint1.setTextSize(ScreenUtil.sp2px(context, 8.6f));
        } else {
            textPaint1.setTextSize(ScreenUtil.sp2px(context, 6.6f));
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used directly; the vertical scale is fitted to whatever height the
        // parent gives.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixels per data unit between the top margin and the bottom label area, from the range
        // setData gave last. For example, 300px height, 19dp top and 20dp bottom at 1x density
        // gives (300 - 39) / 15 = 17.4px per unit. If max equals min, the divisor is zero.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);

        // Labels are right-aligned with a ScreenUtil.dip2px(context, 5.7f) gap from the right
        // edge, and each baseline sits ScreenUtil.dip2px(context, 4) below the point it labels.
        if (left) {
            textPaint.setColor(textColor);
            canvas.drawText("" + max, width - textPaint.measureText("" + max) - ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawText("" + FloatUtil.parser1Round(min), width - textPaint.measureText("" + min) - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);
            // The strict comparison leaves out the marker whenever the average equals or falls
            // outside a bound, so it never covers the max or min label.
            if (averageRate > min && averageRate < max) {
                // The average maps to y = topHeight + (max - average) * eachHeight; with max 15,
                // average 6, topHeight 19 and eachHeight 17.4 that is 19 + 9 * 17.4 = 175.6, and
                // the bitmap is shifted up by half its height to centre it there.
                canvas.drawBitmap(avgBitmap, width - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 1), topHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2.0f, textPaint);
                textPaint.setColor(avgColor);
                canvas.drawText("" + averageRate, width - textPaint.measureText("" + averageRate) - ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4), textPaint);
            }
        } else {
            // Mirror of the right-aligned branch: labels start ScreenUtil.dip2px(context, 5.7f)
            // from the left edge, and max and min are both formatted with FloatUtil.parser1Round.
            textPaint.setColor(textColor);
            canvas.drawText("" + FloatUtil.parser1Round(max), ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawText(FloatUtil.parser1Round(min) + "", ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);
            if (averageRate > min && averageRate < max) {
                canvas.drawBitmap(avgBitmap2, ScreenUtil.dip2px(context, 1), topHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2.0f, textPaint1);
                textPaint1.setColor(avgColor);
                // With the smaller textPaint1 the baseline offset is ScreenUtil.dip2px(context, 2)
                // instead of 4, which keeps the smaller text near the same vertical position.
                canvas.drawText(FloatUtil.parser1Round(averageRate) + "", ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 2), textPaint1);
            }
        }

    }


}
