/*
 * Draws a 24-hour blood-oxygen chart as a custom View. Colors come from XML attributes in init or
 * from the setters, and each setter triggers a redraw. onMeasure fixes the slot width and vertical
 * unit that onDraw and getPoint share, so measurement must come before drawing. onDraw paints the
 * hour axis in the bottom band, then plots up to 24 statistics entries, one per hour slot, or
 * centered placeholder text when there is no data. getPoint turns a value and a slot index into
 * pixel coordinates on a scale that is not linear.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class Spo2View2 extends View {

    private final Context context;
    private Paint textPaint, spo2Paint, emptyPaint, shadowPaint, apneaPaint;
    private float width, height;
    /**
     * Horizontal inset on both sides, so the first and last slots are not drawn on the view's
     * edges.
     */
    private float touchPadding;
    /**
     * topHeight is empty space above the plot area; bottomTextHeight is the band below it that
     * holds the hour labels.
     */
    private float topHeight, bottomTextHeight;
    /**
     * Both are computed in onMeasure and stay zero until the view has been measured.
     */
    private float eachWidth, eachHeight;
    /**
     * One entry per hour slot, set by setData and read only in onDraw.
     */
    private List<Spo2StatisticsBean> spo2s;
    private float radius;

    private int textColor, emptyColor, spo2Color, apneaColor, shadowColor1, shadowColor2;

    public Spo2View2(Context context) {
        this(context, null, 0);
    }

    public Spo2View2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2View2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each color setter updates the matching Paint, where there is one, and calls invalidate so
     * the next onDraw uses the new color.
     */
    public void setTextColor(int text){
        this.textColor = text;
        textPaint.setColor(textColor);
        invalidate();
    }
    public void setEmptyColor(int empty){
        this.emptyColor = empty;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }
    public void setSpo2Color(int spo2){
        this.spo2Color = spo2;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }
    public void setApneaColor(int apnea){
        this.apneaColor = apnea;
        apneaPaint.setColor(apnea);
        invalidate();
    }

    /**
     * The shadow colors have no Paint of their own; onDraw reads them when it builds the gradient.
     */
    public void setShadowColor1(int shadow1){
        this.shadowColor1 = shadow1;
        invalidate();
    }
    public void setShadowColor2(int shadow2){
        this.shadowColor2 = shadow2;
        invalidate();
    }

    /**
     * A null or empty list shows the placeholder text, and entries after the 24th are never drawn.
     */
    public void setData(List<Spo2StatisticsBean> spo2){
        this.spo2s = spo2;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // The attributes are read from the Spo2TouchView styleable. Each color falls back to the
        // nor_cl_spo2 resource color when it is not set.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Spo2TouchView);
        textColor = mTypedArray.getColor(R.styleable.Spo2TouchView_textColor, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = mTypedArray.getColor(R.styleable.Spo2TouchView_emptyColor, getResources().getColor(R.color.nor_cl_spo2_empty));
        spo2Color = mTypedArray.getColor(R.styleable.Spo2TouchView_spo2Color, getResources().getColor(R.color.nor_cl_spo2_spo2));
        apneaColor = mTypedArray.getColor(R.styleable.Spo2TouchView_apneaColor, getResources().getColor(R.color.nor_cl_spo2_apnea));
        shadowColor1 = mTypedArray.getColor(R.styleable.Spo2TouchView_shadowColor1, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = mTypedArray.getColor(R.styleable.Spo2TouchView_shadowColor2, getResources().getColor(R.color.nor_cl_spo2_shadow2));
        mTypedArray.recycle();
        touchPadding = ScreenUtil.dip2px(context, 3.5f);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.FILL);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the measure mode is.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Dividing by 23 gives 24 slot positions running from touchPadding to width minus
        // touchPadding. For example, width 480 and padding 10 give 20 px per slot, so slot 23 sits
        // at 470.
        eachWidth = (width - touchPadding * 2) / 23f;
        // The plot height is split into 50 units, the range getPoint uses: 100 maps to 0 units and
        // 70 or below maps to 50.
        eachHeight = (height - topHeight - bottomTextHeight) / 50f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textPaint gets no color in init, so it is set here before any text is drawn.
        textPaint.setColor(textColor);
        // The gradient spans the plot area from top to bottom and is rebuilt on every draw, so it
        // follows size and color changes.
        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
        String startStr = "";
        for (int i = 0; i < 24; i++) {
            // The end slots get a dot instead of a label, and each dot's center is inset by its
            // radius so it stays inside the padding.
            if (i == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                if (i < 10) {
                    startStr = "0" + i + ":00";
                } else {
                    startStr = i + ":00";
                }
                // Subtracting half the measured text width centers the label on the slot's x
                // position.
                canvas.drawText(startStr, touchPadding + eachWidth * i - textPaint.measureText(startStr) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }

        if (spo2s != null&& spo2s.size() > 0) {
            int len = spo2s.size() > 24 ? 24 : spo2s.size();
            Logger.d(context,"Spo2View2","len2="+len);
            for (int i = 0; i < len; i++) {
                Spo2StatisticsBean arb = spo2s.get(i);
                Logger.d(context,"Spo2View2","arb==="+arb.toString());
                int main_end = arb.getMaxValue();
                int main_start = arb.getMinValue();
                // An entry whose max or min is zero or negative draws nothing.
                if (main_end > 0 && main_start > 0) {
                    Point start = getPoint(main_end, i);
                    Point end = getPoint(main_start, i);
                    // Because && binds tighter than ||, this tests for a spread of 1 to 3 in
                    // either direction. For example, max 98 and min 96 draw a bar. Equal values,
                    // or a spread of 4 or more, go to the else branch.
                    if (main_end > main_start && main_end - main_start < 4 || main_start > main_end && main_start - main_end < 4) {
                        // A rectangle two radii wide, capped by two circles, forms a rounded bar
                        // between the two values.
                        canvas.drawRect(new RectF(start.x - radius, start.y, end.x + radius, end.y), spo2Paint);
                        canvas.drawCircle(start.x, start.y, radius, spo2Paint);
                        canvas.drawCircle(end.x, end.y, radius, spo2Paint);
                    }else{
                        // A wider spread is drawn as separate dots at the high and low of each
                        // interval, with no bar joining them.
                        List<Spo2IntervalBean> spo2Interval = arb.getValues();
                        if(spo2Interval!= null) {
                            for (Spo2IntervalBean data : spo2Interval) {
                                int spo2_end = data.getHighValue();
                                int spo2_start = data.getLowValue();
                                if (spo2_end <= 0 || spo2_start <= 0) continue;

                                Point spo2Start = getPoint(spo2_end, i);
                                Point spo2End = getPoint(spo2_start, i);
                                canvas.drawCircle(spo2Start.x, spo2Start.y, radius, spo2Paint);
                                canvas.drawCircle(spo2End.x, spo2End.y, radius, spo2Paint);
                            }
                        }
                    }
                }
            }
        } else {
            String empty = context.getResources().getString(R.string.app_empty_spo2);
            // The x value is the left edge that centers the text horizontally.
            float emptyWidth = (width / 2 - emptyPaint.measureText(empty) / 2);
            // The y value is the middle of the plot area, moved down 7dp because drawText places
            // its baseline at y.
            canvas.drawText(empty, emptyWidth, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }
    }

    // Maps an SpO2 value to a y position; the 90-100 range is drawn at three times the scale of 70-90.
    private Point getPoint(float pr, int i) {
        Point point = new Point();
        point.x = (int) (touchPadding + i * eachWidth);
        // Values below 70 are clamped to the bottom of the plot and values above 100 to the top.
        if (pr < 70) {
            point.y = (int) (topHeight + 50 * eachHeight);
        } else if (pr > 100) {
            point.y = (int) topHeight;
        } else if (pr >= 90) {
            // For example, 95 gives 5 times 3, which is 15 units down; 90 gives 30 units.
            point.y = (int)(topHeight+(100 - pr)*3* eachHeight);
        } else {
            // For example, 80 gives 40 units and 70 gives 50. Both formulas give 30 at 90, so the
            // two scales meet without a jump.
            point.y = (int)(topHeight+ (120 - pr) * eachHeight);
        }
        return point;
    }
}
