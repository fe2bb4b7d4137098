/*
 * Draws the left-hand scale of a temperature chart: the max value near the top and the min value
 * near the bottom. When the average lies strictly between them, it also draws a marker bitmap with
 * the average written over it at that height. setMaxMin supplies the range, the average and the
 * unit mode. onMeasure and setMaxMin both derive itemHeight, the pixels per degree, from the view
 * height minus the top and bottom margins. onDraw places every label from that scale and picks
 * either unit-suffixed values or values passed through parseCentigrade2Fahrenheit, depending on
 * mertric.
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
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class TempLeftView extends View {
    private Paint paint;
    private Paint avgPaint;
    private final Context context;
    private float height;
    private float width;
    private int textColor;
    private float bottomHeight;
    private float topHeight;
    /**
     * max starts at 45 and min at 0, so before setMaxMin the default average of 0 fails the strict
     * range check and no marker is drawn.
     */
    private float max=45;
    private float min;
    /**
     * Pixels per degree between the margins; a value's y is topHeight + (max - value) *
     * itemHeight.
     */
    private float itemHeight;
    private float averageRate=0.0f;

    private int avgColor;
    private Bitmap avgBitmap;
    private boolean mertric ;

    public TempLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public TempLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public TempLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setMertric(boolean metric) {
        this.mertric = metric;
        invalidate();
    }

    /**
     * max must exceed min for a positive, finite itemHeight. Before measurement height is 0, but
     * onMeasure recomputes itemHeight from the stored range. Example with 19 px and 20 px margins
     * and a 200 px height: a range of 35 to 40 gives 161 / 5 = 32.2 px per degree.
     */
    public void setMaxMin(float max,float min,float average,boolean mertric) {
        this.max=max;
        this.min=min;
        this.averageRate=average;
        this.mertric=mertric;
        itemHeight=(height-topHeight-bottomHeight)/(max-min);

        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        paint.setColor(color);
        invalidate();
    }
    public void setAvgColor(int color) {
        this.avgColor = color;
        avgPaint.setColor(color);
        invalidate();
    }

    public void setAvgBitmap(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other Drawable type fails this cast.
        this.avgBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvLeftView);
        textColor = typedArray.getColor(R.styleable.HrvLeftView_textColor, getResources().getColor(R.color.nor_cl_hrv_text));
        avgColor = typedArray.getColor(R.styleable.HrvLeftView_avgColor, getResources().getColor(R.color.nor_cl_hr_avg));

        BitmapDrawable avgTag = (BitmapDrawable) typedArray.getDrawable(R.styleable.HrvLeftView_avgTag);
        // Without an avgTag drawable in the attributes, the tag_temp resource is decoded instead.
        if (avgTag!=null) avgBitmap = avgTag.getBitmap();
        else avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag_temp);

        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 19);
        bottomHeight = ScreenUtil.dip2px(context, 20);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        avgPaint= new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);
        // Uses the stored max and min, so a range set before layout gets its scale once the height
        // is known.
        itemHeight=(height-topHeight-bottomHeight)/(max-min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if(mertric){
            // paint is shared with the average label, which changes its colour and size, so both
            // are reset on every draw.
            paint.setColor(textColor);
            paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
            // The baseline sits 4 dp below the margin line so the label straddles it.
            canvas.drawText(FloatUtil.parser1(max)+context.getString(R.string.app_temp_unit), ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 4)+topHeight, paint);
            canvas.drawText(FloatUtil.parser1(min)+context.getString(R.string.app_temp_unit), ScreenUtil.dip2px(context, 2), height-bottomHeight+ScreenUtil.dip2px(context, 4), paint);
            // Strict bounds mean an average equal to min or max shows no marker. Example: min 35,
            // max 40 and 32.2 px per degree put an average of 37 at 19 + 3 * 32.2 = 115.6 px; the
            // bitmap is shifted up by half its height to centre on that point.
            if (averageRate>min && averageRate <max ){
                canvas.drawBitmap(avgBitmap,ScreenUtil.dip2px(context, 1),topHeight+(max-averageRate)*itemHeight-avgBitmap.getHeight()/2.0f,paint);
                paint.setColor(avgColor);
                paint.setTextSize(ScreenUtil.sp2px(context, 8.7f));
                canvas.drawText(averageRate + "", ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * itemHeight + ScreenUtil.dip2px(context, 4), paint);
            }

        }else {
            paint.setColor(textColor);
            paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
            // Only the printed text is converted; all positions below still use the stored,
            // unconverted values.
            canvas.drawText(SportMathConvetUtil.parseCentigrade2Fahrenheit(max)+context.getString(R.string.app_temp_unit2), ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 4)+topHeight, paint);
            canvas.drawText(SportMathConvetUtil.parseCentigrade2Fahrenheit(min)+context.getString(R.string.app_temp_unit2), ScreenUtil.dip2px(context, 2), height-bottomHeight+ScreenUtil.dip2px(context, 4), paint);
            if (averageRate>min && averageRate <max ){
                canvas.drawBitmap(avgBitmap,ScreenUtil.dip2px(context, 1),topHeight+(max-averageRate)*itemHeight-avgBitmap.getHeight()/2.0f,paint);
                paint.setColor(avgColor);
                // The marker height still comes from averageRate, exactly as in the metric branch.
                float average=SportMathConvetUtil.parseCentigrade2Fahrenheit(averageRate);
                paint.setTextSize(ScreenUtil.sp2px(context, 8.7f));
                canvas.drawText(average + "", ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * itemHeight + ScreenUtil.dip2px(context, 4), paint);
            }
        }

    }
}
