/*
 * Draws a horizontal 0–100 scale as a thick bar in three coloured bands (0–40, 40–60, 60–100) with
 * round caps, and numeric labels under the band boundaries. onMeasure records the given size and
 * works out the pixels per scale unit, which onDraw uses to place every band edge and label. Only
 * the label colour can be changed at runtime, via setTextColor or the textColor attribute.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class HealthIndexView extends View {
    private float height;
    private Paint paint;
    /**
     * Pixels per scale unit across the bar, leaving one radius at each end for the round caps.
     */
    private float itemWidth;
    private float width;
    private float radius;
    private int textColor;
    private Paint textPaint;
    private float bottomHeight;

    private final Context context;

    public HealthIndexView(Context context) {
        this(context, null);
    }

    public HealthIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthIndexView);
        textColor = typedArray.getColor(R.styleable.HealthIndexView_textColor, getResources().getColor(R.color.nor_cl_hrv_index_thumb));
        typedArray.recycle();

        radius = ScreenUtil.dip2px(context, 4);
        bottomHeight = ScreenUtil.sp2px(context, 30);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // A stroke as wide as the cap diameter makes the bar exactly as thick as the end circles,
        // so the circles round off its ends.
        paint.setStrokeWidth(radius * 2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, so the view fills whatever size its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // For a width of 420px and a radius of 4px: (420 - 8) / 100 = 4.12px per unit, which puts
        // the 40 mark at 4 + 40 * 4.12 = 168.8px.
        itemWidth = (width - radius * 2) / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#f14e3d"));
        // The bar runs along the vertical middle of the area above the bottom label strip; the
        // left cap takes the first band's colour.
        canvas.drawCircle(radius, (height - bottomHeight) / 2, radius, paint);
        canvas.drawLine(radius, (height - bottomHeight) / 2, radius + 40 * itemWidth, (height - bottomHeight) / 2, paint);

        paint.setColor(Color.parseColor("#fbba14"));
        canvas.drawLine(radius + 40 * itemWidth, (height - bottomHeight) / 2, radius + 60 * itemWidth, (height - bottomHeight) / 2, paint);

        paint.setColor(Color.parseColor("#54bc28"));
        canvas.drawLine(radius + 60 * itemWidth, (height - bottomHeight) / 2, width - radius, (height - bottomHeight) / 2, paint);

        // The paint still holds the last band's colour here, so the right cap matches the 60–100
        // band.
        canvas.drawCircle(width - radius, (height - bottomHeight) / 2, radius, paint);

        // All labels share one baseline near the bottom; "0" is aligned to the left edge, "100" to
        // the right edge, and "40" and "60" are centred on their band boundaries.
        canvas.drawText("0", 0, height - ScreenUtil.dip2px(context, 8), textPaint);
        canvas.drawText("40", radius + 40 * itemWidth - textPaint.measureText("40") / 2,
                height - ScreenUtil.dip2px(context, 8), textPaint);
        canvas.drawText("60", radius + 60 * itemWidth - textPaint.measureText("60") / 2,
                height - ScreenUtil.dip2px(context, 8), textPaint);
        canvas.drawText("100", width - textPaint.measureText("100"),
                height - ScreenUtil.dip2px(context, 8), textPaint);

    }


}
