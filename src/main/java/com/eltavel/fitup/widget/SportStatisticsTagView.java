/*
 * Draws two right-aligned axis labels for a chart drawn elsewhere: a maximum near the top and a
 * zero label near the baseline. setType picks between time labels (type 2) and numeric labels.
 * setMax supplies the maximum, the unit system and the sport name. Each setter only stores its
 * value and redraws, so they can be called in any order.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class SportStatisticsTagView extends View {

    private float width;
    private float height;

    private int textColor;
    private Paint paint;

    private int type;//2 shows time labels, otherwise distance labels
    private float topHeight;
    private float bottomHeight;
    /**
     * Defaults to 1 until setMax is called.
     */
    private float max = 1;

    private int sportTypeInt;

    private String sportType;


    private Context context;

    /**
     * Gap kept between the right end of every label and the view's right edge.
     */
    private float rightPadding;

    public SportStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportStatisticsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStatisticsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportStatisticsTagView);
        textColor = typedArray.getColor(R.styleable.SportStatisticsTagView_textColor, getResources().getColor(R.color.nor_cl_sport_tag));
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        rightPadding = ScreenUtil.dip2px(context, 3);
    }


    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setSportTypeInt(int sportTypeInt) {
        this.sportTypeInt = sportTypeInt;
        invalidate();
    }

    public void setMax(float max, boolean isMetricSystem, String sportType) {
        this.max = max;
        this.isMertricSystem = isMetricSystem;
        this.sportType = sportType;
        invalidate();
    }

    private boolean isMertricSystem;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Time labels: the sport name "PLANK" or sportTypeInt 3 selects parseTimer1, and any other
        // case selects parseSecond. With no sport name, only sportTypeInt decides. max is cut to
        // int first, so 90.7 becomes 90.
        if (type == 2) {

            String max_type_data = "";
            if(sportType != null && !TextUtils.isEmpty(sportType)) {
                if (sportType.equals("PLANK") || sportTypeInt == 3) {
                    max_type_data = "" + SportMathConvetUtil.parseTimer1((int) max);
                } else {
                    max_type_data = "" + SportMathConvetUtil.parseSecond((int) max);
                }
            }else{
                if(sportTypeInt == 3) {
                    max_type_data = "" + SportMathConvetUtil.parseTimer1((int) max);
                }else{
                    max_type_data = "" + SportMathConvetUtil.parseSecond((int) max);
                }
            }

            // Subtracting the measured text width and rightPadding from the width right-aligns the
            // label; its baseline sits 4 dp below topHeight.
            canvas.drawText("" + max_type_data, width - paint.measureText(max_type_data) - rightPadding, topHeight + ScreenUtil.dip2px(context, 4), paint);
            // Baseline example: height 200 px, bottomHeight 50 px and topHeight 10 px put the zero
            // label at y = 155.
            canvas.drawText("0:00.00", width - paint.measureText("0:00.00'") - rightPadding, height - bottomHeight + topHeight / 2, paint);
        } else {
            // Numeric labels are drawn unconverted when metric units are on or type is 3.
            // Otherwise max is converted from km to miles before formatting.
            if(isMertricSystem || type == 3) {
                String max_string = "" + FloatUtil.parser2(max);
                canvas.drawText("" + max_string, width - paint.measureText(max_string) - rightPadding, topHeight + ScreenUtil.dip2px(context, 4), paint);
            }else{
                String max_string = "" + FloatUtil.parser2(SportMathConvetUtil.parseKm2Mile(max));
                canvas.drawText("" + max_string , width - paint.measureText(max_string) - rightPadding, topHeight + ScreenUtil.dip2px(context, 4), paint);
            }
            canvas.drawText("0.00", width - paint.measureText("0.00") - rightPadding, height - bottomHeight + topHeight / 2, paint);
        }
    }
}
