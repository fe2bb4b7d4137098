/*
 * Draws a horizontal progress bar as two round-capped lines: a full-width track in bgColor and, on
 * top of it, a thumbColor segment whose length is step out of max. setCurStep sets step
 * immediately and invalidates. draw(int) instead animates step up from 0 through an ObjectAnimator
 * on the "curStep" property, which reaches setCurStep by its name. applyAttrs must run before
 * init, because init copies the colours it reads into the two paints.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class MyHorizontalProgressBar extends View {
    private final Context context;
    /**
     * The step count that fills the bar; 10000 unless setMax changes it.
     */
    private int max = 10000;
    private float width, height;
    private float leftPadding, rightPadding;
    private Paint innerPaint, outPaint;
    private int bgColor, thumbColor;
    private int step = 0;

    public MyHorizontalProgressBar(Context context) {
        super(context);
        this.context = context;
        applyAttrs(context, null);
        init();
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttrs(context, attrs);
        init();
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttrs(context, attrs);
        init();
    }

    public void setThumbColor(int color){
        this.thumbColor = color;
        outPaint.setColor(thumbColor);
        invalidate();
    }

    public void setBgColor(int color){
        this.bgColor = color;
        innerPaint.setColor(color);
        invalidate();
    }

    private void applyAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyHorizontalProgressBar);
        // 主题色
        thumbColor = array.getColor(R.styleable.MyHorizontalProgressBar_thumbColor,
                getResources().getColor(R.color.nor_cl_step_pro_thumb));
        // 背景颜色
        bgColor = array.getColor(R.styleable.MyHorizontalProgressBar_bgColor,
                getResources().getColor(R.color.nor_cl_step_pro_bg));

        array.recycle();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Nothing is redrawn here; the new max takes effect on the next invalidate, such as the
        // next setCurStep.
        this.max = max;
    }

    /*
     *不带动画设置所走的步数
     * setCurStep(1);
     */
    public void setCurStep(int curStep) {
        // Unlike draw, this does not clamp, so a step above max extends the filled line past the
        // track's right end.
        step = curStep;
        invalidate();
    }

    /**
     * 带动画显示所走的步数
     * draw(3000);
     *
     * @param curStep
     */
    public void draw(int curStep) {
        int temp = 0;
        // Clamped so that the animation ends at a full bar; with max 10000, draw(12000) animates
        // from 0 to 10000.
        if (curStep > max) {
            temp = max;
        } else {
            temp = curStep;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The animator finds setCurStep from the property name "curStep" by reflection, so
        // renaming that setter stops the animation from changing step.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, "curStep", 0, temp);
        //以下是属性动画的参数设定
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(progressAnimator);
        // Every call starts a fresh run from 0 and leaves any animation that is already running
        // untouched.
        animatorSet.start();
    }

    private void init() {
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);// 消除锯齿
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setColor(bgColor);
        // Round caps extend each line by half the 8dp stroke beyond its endpoints, which matches
        // the 4dp paddings set in onMeasure.
        innerPaint.setStrokeWidth(ScreenUtil.dip2px(context, 8));

        outPaint = new Paint();
        outPaint.setAntiAlias(true);// 消除锯齿
        outPaint.setStrokeCap(Paint.Cap.ROUND);
        outPaint.setColor(thumbColor);
        outPaint.setStrokeWidth(ScreenUtil.dip2px(context, 8));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Pixels per step. With width 1000, paddings of 12 and max 10000 this is 0.0976, so step
        // 5000 ends the filled line at 12 + 488 = 500.
        float value = (width - leftPadding - rightPadding) / max;
        // Both lines run along the vertical centre, and the track is drawn first so the filled
        // segment paints over it.
        canvas.drawLine(leftPadding, height / 2f, width - rightPadding, height / 2, innerPaint);
        canvas.drawLine(leftPadding, height / 2f, leftPadding + value * step, height / 2, outPaint);
    }
}
