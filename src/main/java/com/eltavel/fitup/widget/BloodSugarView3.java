/*
 * Draws a 24-hour blood sugar chart: hour marks along the bottom, each reading as a dot in its
 * hour's column, and the hourly averages as linked ring markers. setGlus stores the data and the
 * vertical range, onMeasure and onSizeChanged fix the size and the pixel scales, and onDraw turns
 * each value into a pixel through getPoint. eachWidth and eachHeight are shared by all three, so
 * they must be set before the first draw. setGlus recomputes eachHeight only once a height is
 * known. A null list shows a centred empty message instead of data.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class BloodSugarView3 extends View {

    private final Context context;

    private List<BloodSugarStatisticsBean> glus;

    private Paint textPaint;
    private Paint linePaint;
    private Paint emptyPaint;
    private Paint valuePaint;

    /**
     * Vertical range in glucose units: max maps to the top of the plot area and min to its bottom.
     * setGlus replaces both, and the scale divides by their difference, so max must exceed min.
     */
    private float max = 15.0f;
    private float min = 3.8f;
    private float highestRate = 195f;

    private float width;
    private float height;

    /**
     * Pixels per glucose unit (eachHeight) and pixels per hour column (eachWidth); getPoint uses
     * both.
     */
    private float eachHeight;
    private float eachWidth;

    /**
     * touchPadding insets both horizontal ends, topHeight leaves a gap above the max line, and
     * bottomTextHeight reserves the band holding the time labels.
     */
    private float touchPadding;
    private float topHeight;
    private float bottomTextHeight;

    private int bgColor;
    private int textColor;
    private int emptyColor;
    private int valueColor;

    private float radius;

    public BloodSugarView3(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public BloodSugarView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public BloodSugarView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * Only the list and the range are stored; bloodSugarAverage and highestRate do not affect
     * drawing. eachHeight is recomputed only when height is known, because before layout
     * onSizeChanged computes it from the real height.
     */
    public void setGlus(List<BloodSugarStatisticsBean> glus, float bloodSugarAverage, float max, float min, float highestRate) {
        this.glus = glus;
        this.max = max;
        this.min = min;
        this.highestRate = highestRate;
        if (height > 0) {
            eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        }
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BloodSugarView);
        bgColor = typedArray.getColor(R.styleable.BloodSugarView_bgColor, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = typedArray.getColor(R.styleable.BloodSugarView_textColor, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = typedArray.getColor(R.styleable.BloodSugarView_emptyColor, getResources().getColor(R.color.nor_cl_hr_empty));
        valueColor = typedArray.getColor(R.styleable.BloodSugarView_valueColor, getResources().getColor(R.color.nor_cl_hr_value));
        typedArray.recycle();

        // Margins and the dot radius are fixed in dp here, so the scales derived from them follow
        // screen density.
        touchPadding = ScreenUtil.dip2px(context, 5);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        Paint skewHighPaint = new Paint();
        skewHighPaint.setAntiAlias(true);
        skewHighPaint.setStyle(Paint.Style.FILL);

        RectF skewHighSBackRectF = new RectF();
        skewHighSBackRectF.left = 0;
        skewHighSBackRectF.right = width;
        skewHighSBackRectF.top = topHeight;
        skewHighSBackRectF.bottom = height - bottomTextHeight;


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        Paint skewMovePaint = new Paint();
        skewMovePaint.setAntiAlias(true);
        skewMovePaint.setColor(getResources().getColor(R.color.colorAverageRate));
        skewMovePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        skewMovePaint.setStyle(Paint.Style.FILL);
        skewMovePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken as-is whatever the mode, so wrap_content ends up filling the
        // space the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 24 hours span 23 gaps; for w = 480 and touchPadding = 10 px, eachWidth = (480 - 20) / 23
        // = 20 px, so hour 23 lands at the right inset.
        eachWidth = (w - touchPadding * 2) / 23;//24小时 23份
        // For h = 300, topHeight = 10, bottomTextHeight = 40 and the default range 15 - 3.8 =
        // 11.2, eachHeight = 250 / 11.2 ≈ 22.3 px per unit.
        eachHeight = (h - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制底部时间x轴
        for (int i = 0; i < 24; i++) {
            // Hours 0 and 23 get a small dot at each end of the axis; only hours 4, 8, 12, 16 and
            // 20 get a text label.
            if (i == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5F), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5F), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5F), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5F), textPaint);
            } else {
                if (i % 4 == 0) {
                    // Pads single-digit hours, e.g. 4 becomes "04:00"; subtracting half the text
                    // width centres the label under its column.
                    String strTime = i < 10 ? "0" + i + ":00" : i + ":00";
                    canvas.drawText(strTime, touchPadding + i * eachWidth - textPaint.measureText(strTime) / 2f,
                            height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }


        // linePaint is reset on every draw to filled style and the normal colour, which is what
        // the average line and dots are drawn with.
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.colorNormal));
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        if (glus != null) {
            // At most the first 24 beans are plotted, one pass per bean in each of the three loops
            // below.
            int lineCount = glus.size() > 24 ? 24 : glus.size();

            //绘制所有的点
            Point tempPoint;
            // The centre-dot pass leaves valuePaint in bgColor, so the value colour must be
            // restored here before the reading dots.
            valuePaint.setColor(valueColor);
            for (int i = 0; i < lineCount; i++) {
                BloodSugarStatisticsBean gluBean = glus.get(i);
                Date date = new Date();
                // getTime is read as epoch milliseconds, and getHours gives the hour in the
                // device's default time zone, which picks the column; beans in the same hour share
                // an x.
                date.setTime(gluBean.getTime());

                int hour = date.getHours();
                // Every positive reading in the bean becomes a dot; zero or negative values are
                // treated as missing and skipped.
                for (float value : gluBean.getGlus()) {
                    if (value > 0) {
                        tempPoint = getPoint(value, hour);
                        canvas.drawCircle(tempPoint.x, tempPoint.y, radius, valuePaint);
                    }
                }
            }

            //绘制平均值线条
            tempPoint = null;
            Point lastPoint = null;
            for (int i = 0; i < lineCount; i++) {
                BloodSugarStatisticsBean gluBean = glus.get(i);
                float value = gluBean.getAvgGlu();
                if (value > 0) {
                    Date date = new Date();
                    date.setTime(gluBean.getTime());

                    int hour = date.getHours();

                    tempPoint = getPoint(value, hour);

                    if (lastPoint != null) {
                        // Only averages at most 1.5 columns apart are joined: with eachWidth = 20,
                        // hours 5 and 6 (20 px apart) are linked, but hours 5 and 7 (40 px > 30)
                        // leave a gap.
                        if (tempPoint.x - lastPoint.x <= eachWidth * 1.5) {
                            canvas.drawLine(tempPoint.x, tempPoint.y, lastPoint.x, lastPoint.y, linePaint);
                        }
                        // The previous point is drawn again so the line's end does not cover its
                        // marker.
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, linePaint);
                    }
                    canvas.drawCircle(tempPoint.x, tempPoint.y, radius, linePaint);
                    lastPoint = tempPoint;
                    tempPoint = null;
                }
            }

            //绘制中心点
            valuePaint.setColor(bgColor);
            // A 2 dp disc in bgColor over each 3.5 dp average dot turns it into a ring; it must
            // come after the line pass to sit on top.
            for (int i = 0; i < lineCount; i++) {
                BloodSugarStatisticsBean gluBean = glus.get(i);
                float value = gluBean.getAvgGlu();
                if (value > 0) {
                    Date date = new Date();
                    date.setTime(gluBean.getTime());
                    int hour = date.getHours();

                    tempPoint = getPoint(value, hour);
                    canvas.drawCircle(tempPoint.x, tempPoint.y, ScreenUtil.dip2px(context, 2), valuePaint);
                    tempPoint = null;
                }
            }
        } else {
            // Only a null list shows this message; an empty list draws just the time axis.
            String emptyText = context.getResources().getString(R.string.app_blood_sugar_empty);
            // Centred horizontally and placed at the middle of the plot area, lowered 7 dp toward
            // the text's visual centre.
            canvas.drawText(emptyText, width / 2 - emptyPaint.measureText(emptyText) / 2, (height - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Maps a glucose value and an hour to pixels; values outside [min, max] clamp to the bottom or
     * top edge. With eachWidth = 20, touchPadding = 10, eachHeight = 22.3, topHeight = 10 and max
     * = 15, value 8.2 at hour 4 gives x = 10 + 80 = 90 and y = 10 + 6.8 × 22.3 ≈ 161.
     */
    private Point getPoint(float rate, int i) {
        Point point = new Point();
        point.x = (int) (touchPadding + i * eachWidth);
        if (rate < min) {
            point.y = (int) (topHeight + (max - min) * eachHeight);
        } else if (rate > max) {
            point.y = (int) topHeight;
        } else {
            point.y = (int) (topHeight + (max - rate) * eachHeight);

        }

        return point;
    }
}
