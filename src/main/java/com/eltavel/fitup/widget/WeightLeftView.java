/*
 * Draws the target weight as a right-aligned text label beside a vertical scale running from max
 * at the top to min at the bottom. onMeasure and setData both compute itemHeight, the pixels per
 * unit over the height left after the top and bottom margins. onDraw places the label at the
 * target's height on that scale.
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
 * <p>左侧目标控件</p>
 */
public class WeightLeftView extends View {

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

    public WeightLeftView(Context context)  {
        this(context, null);
    }

    public WeightLeftView(Context context, AttributeSet attrs)  {
        this(context, attrs, 0);
    }

    public WeightLeftView(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setData(float max, float min, float target){
        this.max = max;
        this.min = min;
        // Before the first measure height is 0, so this value is only provisional and onMeasure
        // recomputes it from the current max and min; max must be above min for a positive scale.
        this.itemHeight = (height - topHeight - bottomHeight) / (this.max - this.min);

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

        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);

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

        // A target at or outside max or min draws nothing; with 300 px between the margins, max 75
        // and min 35, itemHeight is 7.5 and a target of 50 sits 187.5 px below topHeight.
        if(target > min && target < max){
            String text = "" + FloatUtil.parser1Round(target);
            // The baseline is moved 4 dp below the scale point so the text hangs under it, and x
            // puts the text's right edge at the view's right edge.
            canvas.drawText(text, width - targetPaint.measureText(text), topHeight + (max - target) * itemHeight + ScreenUtil.dip2px(context, 4), targetPaint);

        }
    }

}
