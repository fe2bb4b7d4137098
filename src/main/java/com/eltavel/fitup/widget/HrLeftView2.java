/*
 * Draws the left-hand scale of a portrait rate chart, with the same steps as the landscape variant
 * but its own sizes and the HeartRateTouchView attributes. Max and min labels are right-aligned in
 * a label column, and an average strictly between them gets a scaled marker bitmap and its value
 * at the proportional height. eachHeight, set by onMeasure and setHrbs, links the rate range to
 * the pixel band that onDraw uses, and every setter triggers invalidate.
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
 * 竖屏心率带左侧View
 */

public class HrLeftView2 extends View {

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
     * Pixels per unit of rate between topHeight and height minus bottomTextHeight; it stays 0
     * before the view is measured.
     */
    private float eachHeight;
    private float averageRate = 0;
    private float max = 160;
    private float min = 40;

    public HrLeftView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HrLeftView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HrLeftView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        invalidate();
    }

    /**
     * The cast requires a BitmapDrawable.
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
     * The height used here is the last measured one, so before measurement the result is negative;
     * equal max and min give an infinite or NaN value, which onDraw never uses because its range
     * check fails.
     */
    public void setHrbs(float averageRate,int max,int min){
        this.averageRate = averageRate;
        this.max = max;
        this.min = min;
        // Example at density 1: height 200, topHeight 19, bottomTextHeight 20, max 160, min 40
        // gives 161 / 120 ≈ 1.34 px per unit.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HeartRateTouchView);
        textColor = t.getColor(R.styleable.HeartRateTouchView_textColor,
                getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = t.getColor(R.styleable.HeartRateTouchView_avgColor,
                getResources().getColor(R.color.nor_cl_hr_avg));
        BitmapDrawable drawable = (BitmapDrawable)t.getDrawable(R.styleable.HeartRateTouchView_avgBitmap);
        // If the attribute is absent, the R.drawable.tag resource is used instead.
        if(drawable != null) {
            avgBitmap = drawable.getBitmap();
        }else{
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        // Every attribute is read before recycle, since the array cannot be used afterwards.
        t.recycle();
        // A portrait layout: a 30dp label column, a 19dp top margin and a 20dp bottom band, with
        // 10.6sp text.
        leftTextWidth = ScreenUtil.dip2px(context,30);
        topHeight = ScreenUtil.dip2px(context,19);
        bottomTextHeight = ScreenUtil.dip2px(context,20);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
        // Needs recomputing whenever height changes.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Text is right-aligned 5.7dp left of leftTextWidth, with the baseline 4dp below its line.
        canvas.drawText((int)max + "", leftTextWidth  - textPaint.measureText((int)max + "") - ScreenUtil.dip2px(context,5.7f),
                topHeight + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawText((int)min + "", leftTextWidth  - textPaint.measureText((int)min + "") - ScreenUtil.dip2px(context,5.7f),
                height - bottomTextHeight + ScreenUtil.dip2px(context,4), textPaint);
        // An average equal to either bound, or the default 0, shows no marker.
        if(averageRate > min && averageRate < max){
            Bitmap b = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
            // Centred on topHeight + (max - averageRate) * eachHeight; with max 160, average 120
            // and 1.34 px per unit that is about 19 + 53.6 = 72.6 px.
            canvas.drawBitmap(b,leftTextWidth - b.getWidth() - ScreenUtil.dip2px(context,1),
                    topHeight + (max - averageRate) * eachHeight - b.getHeight() / 2.0f, textPaint);
            textPaint.setColor(avgColor);
            // The average value is drawn in avgColor, 8.7dp left of the column edge, so it lines
            // up with the marker.
            canvas.drawText((int)averageRate + "", leftTextWidth - textPaint.measureText((int)averageRate + "") - ScreenUtil.dip2px(context,8.7f),
                    topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context,4), textPaint);
        }
    }
}
