/*
 * Draws a horizontal bar of five coloured segments with a dot at each end. The bar is split at
 * four positions, and each split is labelled with the weight that gives BMI 18.5, 24, 28 or 35 at
 * the height set through setData. The split positions are fixed fractions (35, 170, 230 and 310
 * out of 360) of the span between the two dot centres and do not depend on the weights. Labels
 * show the kilogram value, or the value converted by parseKg2lb when the metric flag is false.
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
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

/**
 *体重状态（按BMI分段）
 */
public class WeightStatusView extends View {

    private float radius;
    private float width;
    private float height;
    /**
     * Strip 30sp high kept at the bottom for the labels; the bar is centred vertically in the
     * space above it, at (height - bottomHeight) / 2.
     */
    private float bottomHeight;
    private int textColor;

    private Paint paint;
    private final Context context;
    private Paint textPaint;

    //身高（米），BMI分界值 18.5、24、28、35 乘以身高的平方得到对应的体重
    private float uHeight=1.70f;
    //是不是公制
    private boolean isMertricSystem = true;



    public WeightStatusView(Context context) {
        super(context);
        this.context=context;
        init(context,null);
    }

    public WeightStatusView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context,attrs);
    }

    public WeightStatusView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        this.context=context;
        init(context,attrs);
    }

    public void  setTextColor(int color){
        this.textColor=color;
        textPaint.setColor(textColor);
        invalidate();
    }
    public void setData(float uHeight, boolean isMertricSystem){
        this.uHeight=uHeight;
        this.isMertricSystem=isMertricSystem;
        invalidate();
    }
    private void  init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightStatusView);
        textColor = typedArray.getColor(R.styleable.WeightStatusView_textColor,getResources().getColor(R.color.nor_cl_weight_text));
        typedArray.recycle();

        radius = ScreenUtil.dip2px(context,4);
        bottomHeight= ScreenUtil.sp2px(context,30);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Stroke width equals the dot diameter, so each line segment is as thick as the end dots
        // and joins them without a step.
        paint.setStrokeWidth(radius*2);

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,12.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as the final size, and the width and height are stored for
        // onDraw.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width,(int)height);
    }

    //这里画了5个线段，4个体重分割点
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each segment runs from one split position to the next. With width 360 and radius 4, the
        // span is 352px and the first split lies at 4 + 352 * 35 / 360 ≈ 38.2px.
        paint.setColor(Color.parseColor("#ffc71e"));
        canvas.drawCircle(radius,(height-bottomHeight)/2,radius,paint);//圆点
        canvas.drawLine(radius,(height-bottomHeight)/2,radius+(width-radius*2)*35/360,(height-bottomHeight)/2,paint);
        // The weight at this BMI is the BMI times the height squared: at the default 1.70m it is
        // 18.5 * 2.89 = 53.465, and the later splits give 69.36, 80.92 and 101.15.
        float bmi=18.5f*uHeight*uHeight;
        String text;
        if( isMertricSystem){
            text="" + FloatUtil.parser1Round(bmi);
        }else {
            text="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(bmi));
        }
        // The label is centred under its split by subtracting half its measured width. Its
        // baseline sits 8dp above the bottom edge, inside the reserved strip.
        canvas.drawText(text,radius+(width-radius*2)*35/360-textPaint.measureText(text)/2,height-ScreenUtil.dip2px(context,8),textPaint);


        paint.setColor(Color.parseColor("#4cd964"));
        canvas.drawLine(radius+(width-radius*2)*35/360,(height-bottomHeight)/2,radius+(width-radius*2)*170/360,(height-bottomHeight)/2,paint);
        float bmi1=24*uHeight*uHeight;
        if( isMertricSystem){
            text="" + FloatUtil.parser1Round(bmi1);
        }else {
            text="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(bmi1));
        }
        canvas.drawText(text,radius +(width-radius*2)*170/360-textPaint.measureText(text)/2,height-ScreenUtil.dip2px(context,8),textPaint);


        paint.setColor(Color.parseColor("#3cbefe"));
        canvas.drawLine(radius+(width-radius*2)*170/360,(height-bottomHeight)/2,radius+(width-radius*2)*230/360,(height-bottomHeight)/2,paint);
        float bmi2=28*uHeight*uHeight;
        if( isMertricSystem){
            text="" + FloatUtil.parser1Round(bmi2);
        }else {
            text="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(bmi2));
        }
        canvas.drawText(text,radius +(width-radius*2)*230/360-textPaint.measureText(text)/2,height-ScreenUtil.dip2px(context,8),textPaint);


        paint.setColor(Color.parseColor("#c243ec"));
        canvas.drawLine(radius+(width-radius*2)*230/360,(height-bottomHeight)/2,radius+(width-radius*2)*310/360,(height-bottomHeight)/2,paint);
        float bmi3=35*uHeight*uHeight;
        if( isMertricSystem){
            text="" + FloatUtil.parser1Round(bmi3);
        }else {
            text="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(bmi3));
        }
        canvas.drawText(text,radius +(width-radius*2)*310/360-textPaint.measureText(text)/2,height-ScreenUtil.dip2px(context,8),textPaint);

        paint.setColor(Color.parseColor("#ff6f2f"));
        // The last segment runs to the centre of the right-hand dot, mirroring the dot drawn at
        // the left edge.
        canvas.drawLine(radius+(width-radius*2)*310/360,(height-bottomHeight)/2,width-radius,(height-bottomHeight)/2,paint);
        canvas.drawCircle(width-radius,(height-bottomHeight)/2,radius,paint);
    }

}
