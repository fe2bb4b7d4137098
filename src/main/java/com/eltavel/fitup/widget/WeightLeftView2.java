/*
 * Draws the same target label as WeightLeftView, with smaller top and bottom margins and the text
 * placed above the target's height instead of below it. It reads WeightLeftView's styleable
 * attributes for its colour, and setTarget moves the label without changing the scale.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * <p>左侧目标控件2</p>
 */
public class WeightLeftView2 extends View {

    private float width;
    private float height;

    private float itemHeight;
    private final Context context;
    private float topHeight;
    private float bottomHeight;

    private float max = 75;
    private float min = 35;
    private float target = 50;

    private int targetColor;
    private Paint targetPaint;

    public WeightLeftView2(Context context)  {
        this(context, null);
    }

    public WeightLeftView2(Context context, AttributeSet attrs)  {
        this(context, attrs, 0);
    }

    public WeightLeftView2(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setData(float max, float min, float target){
        this.max = max;
        this.min = min;
        // Before the first measure height is 0, so this is provisional until onMeasure recomputes
        // it; max must exceed min for the scale to run downward.
        this.itemHeight = (height - topHeight - bottomHeight) / (this.max - this.min);

        this.target = target;
        invalidate();
    }

    /**
     * Only the target changes; itemHeight keeps the scale from the last measure or setData.
     */
    public void setTarget(float target){
        this.target = target;
        invalidate();
    }

    public void setTargetColor(int targetColor){
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeightLeftView);
        targetColor = ta.getColor(R.styleable.WeightLeftView_targetColor, getResources().getColor(R.color.nor_cl_weight_stat_target));
        ta.recycle();

        topHeight = ScreenUtil.dip2px(context, 08.0f);
        bottomHeight = ScreenUtil.dip2px(context, 05.0f);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
        this.itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Targets at max, min or outside draw no label; for 200 px between the margins, max 75 and
        // min 35 give 5 px per unit, so a target of 60 lands 75 px below topHeight.
        if(target > min && target < max){
            String text = "" + FloatUtil.parser1Round(target);
            // Subtracting 3 dp puts the text baseline just above the target's height, so the label
            // sits on top of that point.
            canvas.drawText(text, width - targetPaint.measureText(text), topHeight + (max - target) * itemHeight - ScreenUtil.dip2px(context, 3), targetPaint);
        }
    }
}
