/*
 * Draws the left-hand scale of a landscape rate chart: the max value near the top, the min value
 * near the bottom and, when the average lies strictly between them, a marker bitmap with the
 * average number at the matching height. Colours and marker come from the HeartRateLandTouchView
 * styled attributes, with resource fallbacks, and each setter replaces one and requests a redraw.
 * onMeasure and setHrbs both derive eachHeight from the current height and range, and onDraw uses
 * it to turn a rate into a y position.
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
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 横屏心率带左侧View
 */

public class HrLandLeftView2 extends View {

    private final String tag = "HrLandLeftView2";
    private final Context context;
    private float height, width;
    private Paint textPaint;
    private float leftTextWidth;
    private float topHeight;
    private float bottomTextHeight;
    private int textColor;
    private int avgColor;
    private Bitmap avgBitmap;
    /**
     * Pixels per unit of rate across the band between topHeight and height minus bottomTextHeight;
     * it is 0 until the first measure or setHrbs call.
     */
    private float eachHeight;
    private float averageRate = 0;
    private float max = 160;
    private float min = 40;

    public HrLandLeftView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HrLandLeftView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HrLandLeftView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable for this cast to succeed.
     */
    public void setAvgBitmap(Drawable drawable){
        avgBitmap = ((BitmapDrawable)drawable).getBitmap();
        invalidate();
    }

    public void setAvgColor(int avgColor){
        this.avgColor = avgColor;
        invalidate();
    }

    /**
     * Uses the last measured height, so a call before the first measure gives a negative
     * eachHeight until onMeasure recomputes it; with max equal to min the division yields an
     * infinite or NaN value, but onDraw then skips the marker because no rate can be strictly
     * between them.
     */
    public void setHrbs(float averageRate,int max,int min){
        this.averageRate = averageRate;
        this.max = max;
        this.min = min;
        // Example at density 1: height 300, topHeight 39, bottomTextHeight 57, max 160, min 40
        // gives (300 - 96) / 120 = 1.7 px per unit.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HeartRateLandTouchView);
        textColor = t.getColor(R.styleable.HeartRateLandTouchView_textColor,
                getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = t.getColor(R.styleable.HeartRateLandTouchView_avgColor,
                getResources().getColor(R.color.nor_cl_hr_avg));
        BitmapDrawable drawable = (BitmapDrawable)t.getDrawable(R.styleable.HeartRateLandTouchView_avgBitmap);
        // Without the attribute, the R.drawable.tag resource is decoded as the marker.
        if(drawable != null) {
            avgBitmap = drawable.getBitmap();
        }else{
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        // Values are copied out first because the TypedArray must not be read after recycle.
        t.recycle();
        // Fixed layout in dp converted to pixels: a 40dp label column, a 39dp top margin and a
        // 57dp bottom band.
        leftTextWidth = ScreenUtil.dip2px(context,40);
        topHeight = ScreenUtil.dip2px(context,39);
        bottomTextHeight = ScreenUtil.dip2px(context,57);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,13.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
        // Recomputed here because height has just changed.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Labels are right-aligned 5.7dp short of leftTextWidth, with the baseline 4dp below the
        // line they mark.
        canvas.drawText((int)max + "", leftTextWidth  - textPaint.measureText((int)max + "") - ScreenUtil.dip2px(context,5.7f), topHeight + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawText((int)min + "", leftTextWidth  - textPaint.measureText((int)min + "") - ScreenUtil.dip2px(context,5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context,4), textPaint);
        // Strict bounds: an average equal to max or min, or the initial 0, draws no marker.
        if(averageRate > min && averageRate < max){
            Bitmap b = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
            // The bitmap is centred vertically on topHeight + (max - averageRate) * eachHeight;
            // for max 160, average 100 and 1.7 px per unit that is 39 + 102 = 141 px.
            canvas.drawBitmap(b,leftTextWidth - b.getWidth() - ScreenUtil.dip2px(context,1),
                    topHeight + (max - averageRate) * eachHeight - b.getHeight() / 2.0f, textPaint);
            textPaint.setColor(avgColor);
            // The number uses avgColor and sits 8.7dp short of the column edge, on the same y as
            // the marker.
            canvas.drawText((int)averageRate + "", leftTextWidth - textPaint.measureText((int)averageRate + "") - ScreenUtil.dip2px(context,8.7f),
                    topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context,4), textPaint);
        }
    }
}
