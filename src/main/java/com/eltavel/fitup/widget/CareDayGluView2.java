/*
 * Draws a one-day blood glucose chart with 24 hourly columns and a value axis running from min at
 * the bottom to max at the top, and shows a tooltip for the hour under a long-pressed finger.
 * setHrbs supplies the hourly beans, the day average and the axis range. onMeasure turns the view
 * size into the column width eachWidth and the pixels per unit eachHeight, which getPoint uses to
 * place every value. onTouchEvent and a delayed MyRunnable share touchFlag, flag and touchPos, and
 * onDraw reads touchPos to find the bean it shows in the tooltip. After a press has been held for
 * 500 ms, dragging moves the tooltip; earlier movement or lifting the finger hides it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDayGluView2 extends View {
    private final String tag="HeartRateView";
    private Context context;
    /**
     * Colors read in init from styled attributes, each falling back to a color resource; the
     * setters replace them later.
     */
    private int bgColor, textColor, emptyColor, avgColor, avgBgColor, thumbColor, thumbBgColor, valueColor, limitColor;
    private int anaerobicColor, aerobicColor, burnFatColor, warmUpColor, normalColor, beginColor, endColor;//区间颜色
    private int pointBg1, pointBg2;//滑动点颜色
    private int lineColor;
    private Bitmap avgBitmap;
    private float thumbWidth, thumbHeight, radius;
    /**
     * Hourly beans shown by onDraw; only the first 24 are drawn, and each one's column comes from
     * its timestamp's hour, not its list position.
     */
    private List<BloodSugarStatisticsBean> hrbs;
    /**
     * eachWidth is the pixel gap between two neighbouring hour columns and eachHeight is pixels
     * per glucose unit; both are set in onMeasure, and eachHeight is also set in setHrbs.
     */
    private float height, width, eachWidth, eachHeight;
    /**
     * Layout margins in pixels, converted from dp once in init: the plot spans x from
     * leftTextWidth + touchPadding to width - touchPadding, and y from topHeight + thumbHeight
     * down to height - bottomTextHeight.
     */
    private float touchPadding, topHeight, bottomTextHeight, leftTextWidth;
    private Paint textPaint, textPaint1, textPaint2, mPaint, bgPaint, linePaint, emptyPaint, averagePaint, thumbTextPaint, valuePaint, thumbBgPaint, pointPaint;

    /**
     * Day average; the dashed line and its label are drawn only when it lies strictly between min
     * and max.
     */
    private float averageRate = 0;
    /**
     * Axis range; max - min must be positive, because eachHeight divides by it and a zero
     * difference gives an infinite float scale.
     */
    private float max = 15, min = 0;
    /**
     * Hour column (0 to 23) selected by touch, or -1 when no tooltip is shown.
     */
    private int touchPos = -1;
    /**
     * List index of the bean whose hour matches touchPos; onDraw assigns it only when such a bean
     * exists, so otherwise it keeps its earlier value.
     */
    private int touchIndex = -1;
    private TouchListener listener;
    /**
     * True from ACTION_DOWN until the gesture ends or is dropped; checkMove tests it to tell if
     * the finger is still down when the delay expires.
     */
    private boolean touchFlag;
    private MyRunnable runnable;
    /**
     * Set by checkMove once a press has lasted 500 ms; while true, ACTION_MOVE drags the tooltip
     * and keeps the parent from taking the gesture.
     */
    private boolean flag;

    public CareDayGluView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayGluView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayGluView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable, otherwise the cast throws ClassCastException.
     */
    public void setAvgBitmap(Drawable drawable) {
        avgBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    public void setLimitColor(int limitColor) {
        this.limitColor = limitColor;
    }

    public void setAnaerobicColor(int anaerobicColor) {
        this.anaerobicColor = anaerobicColor;
    }

    public void setAerobicColor(int aerobicColor) {
        this.aerobicColor = aerobicColor;
    }

    public void setBurnFatColor(int burnFatColor) {
        this.burnFatColor = burnFatColor;
    }

    public void setWarmUpColor(int warmUpColor) {
        this.warmUpColor = warmUpColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setPointBg1(int pointBg1) {
        this.pointBg1 = pointBg1;
    }

    public void setPointBg2(int pointBg2) {
        this.pointBg2 = pointBg2;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the tooltip by resetting touchPos to -1 and redrawing, but only when touchFlag is
     * false; both callers clear touchFlag first, so they always hide it.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * eachHeight is recalculated here because the new range changes the scale; before the first
     * measure height is 0, and onMeasure recalculates it anyway. Example: height 600, topHeight
     * 15, thumbHeight 102, bottomTextHeight 60, max 15, min 0 gives 423 / 15 = 28.2 pixels per
     * unit.
     */
    public void setHrbs(List<BloodSugarStatisticsBean> hrbs, float averageRate, float max, float min) {
        this.hrbs = hrbs;
        this.averageRate = averageRate;
        this.max = max;
        this.min = min;
        eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (this.max - this.min);
        invalidate();
    }

    /**
     * Cancels a pending long-press callback and drops the listener, so neither can run against
     * this view afterwards.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CareDayGluView);
        bgColor = a.getColor(R.styleable.CareDayGluView_signedBgColor, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = a.getColor(R.styleable.CareDayGluView_signedTextColor, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = a.getColor(R.styleable.CareDayGluView_emptyColor, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = a.getColor(R.styleable.CareDayGluView_divideLineColor, getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = a.getColor(R.styleable.CareDayGluView_avgColor, getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = a.getColor(R.styleable.CareDayGluView_avgBgColor, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = a.getColor(R.styleable.CareDayGluView_thumbColor, getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = a.getColor(R.styleable.CareDayGluView_thumbBgColor, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        valueColor = a.getColor(R.styleable.CareDayGluView_valueColor, getResources().getColor(R.color.nor_cl_hr_value));
        BitmapDrawable avgTag = (BitmapDrawable) a.getDrawable(R.styleable.CareDayGluView_avgTag);
        if (avgTag != null) {
            avgBitmap = avgTag.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag2);
        }
        limitColor = a.getColor(R.styleable.CareDayGluView_limitColor, getResources().getColor(R.color.nor_cl_care_hr_limit));
        anaerobicColor = a.getColor(R.styleable.CareDayGluView_anaerobicColor, getResources().getColor(R.color.nor_cl_care_hr_anaerobic));//厌氧
        aerobicColor = a.getColor(R.styleable.CareDayGluView_aerobicColor, getResources().getColor(R.color.nor_cl_care_hr_aerobic));//有氧
        burnFatColor = a.getColor(R.styleable.CareDayGluView_burnFatColor, getResources().getColor(R.color.nor_cl_care_hr_burn_fat));//燃脂
        warmUpColor = a.getColor(R.styleable.CareDayGluView_warmUpColor, getResources().getColor(R.color.nor_cl_care_hr_warm_up));//热身
        normalColor = a.getColor(R.styleable.CareDayGluView_normalColor, getResources().getColor(R.color.nor_cl_care_hr_normal));//正常
        beginColor = a.getColor(R.styleable.CareDayGluView_beginColor, getResources().getColor(R.color.nor_cl_care_day_hr_begin));//渐变色
        endColor = a.getColor(R.styleable.CareDayGluView_endColor, getResources().getColor(R.color.nor_cl_care_day_hr_end));
        pointBg1 = a.getColor(R.styleable.CareDayGluView_pointBg1, getResources().getColor(R.color.nor_cl_care_day_point_bg1));//点背景
        pointBg2 = a.getColor(R.styleable.CareDayGluView_pointBg2, getResources().getColor(R.color.nor_cl_care_day_point_bg2));
        a.recycle();
        // Margins are in dp here; thumbWidth comes from a dimension resource read as a raw float
        // so it is also treated as dp.
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 25);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.hr_month_buoys_width2, value, true);
        thumbWidth = ScreenUtil.dip2px(context, value.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        textPaint1 = new Paint();
        textPaint1.setAntiAlias(true);
        // Both label paints take their size from the glucose unit setting at construction; a unit
        // changed afterwards does not resize them, although the tooltip's unit label is read on
        // every draw.
        if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
            textPaint1.setTextSize(ScreenUtil.sp2px(context, 8.6f));
        } else {
            textPaint1.setTextSize(ScreenUtil.sp2px(context, 6.6f));
        }
        textPaint2 = new Paint();
        textPaint2.setAntiAlias(true);
        if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
            textPaint2.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        } else {
            textPaint2.setTextSize(ScreenUtil.sp2px(context, 8.6f));
        }

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        // The dashed look of the average line comes from onDraw drawing every other short segment,
        // not only from this path effect.
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));
        // Alpha 25 out of 255 makes the two horizontal border lines faint.
        mPaint.setAlpha(25);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);

        // One shared callback instance, so release and removeCallbacks can find the same object
        // that onTouchEvent posted.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view weakly, so a queued callback does not keep the view reachable; if the view is
     * gone, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDayGluView2> reference;

        MyRunnable(CareDayGluView2 c) {
            reference = new WeakReference<>(c);
        }

        @Override
        public void run() {
            CareDayGluView2 view2 = reference.get();
            if (view2 != null) {
                view2.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after a press; if the finger is still down, the press counts as a long press,
     * and the redraw shows the tooltip for touchPos.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Takes the exact sizes offered by the parent and derives the chart scales from them. Example:
     * width 1000, leftTextWidth 75, touchPadding 15 gives (1000 - 75 - 30) / 23 ≈ 38.9 pixels per
     * hour.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        eachWidth = (width - leftTextWidth - touchPadding * 2) / 23;//一共24个点，24个点之间有23个空隙
        // Same formula as in setHrbs; it uses the current max and min, so it stays consistent
        // whichever of the two runs last.
        eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (this.max - this.min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint2.setColor(textColor);

        // Axis labels: max is aligned with the top border and min with the bottom border, both
        // right-aligned 5.7 dp to the left of the plot.
        canvas.drawText("" + FloatUtil.parser1Round(max), leftTextWidth + touchPadding - textPaint2.measureText("" + FloatUtil.parser1Round(max)) - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + ScreenUtil.dip2px(context, 4), textPaint2);
        canvas.drawText("" + FloatUtil.parser1Round(min), leftTextWidth + touchPadding - textPaint2.measureText("" + FloatUtil.parser1Round(min)) - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint2);

        // Hours 0 and 23 get a small dot at the ends of the axis; hours 4, 8, 12, 16 and 20 get
        // centered labels such as "04:00" and "16:00"; all other hours draw nothing.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            } else if (i % 4 == 0) {
                String text = i < 10 ? ("0" + i + ":" + "00") : (i + ":" + "00");
                canvas.drawText(text, leftTextWidth + touchPadding + eachWidth * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }
        // linePaint is reset on every draw to a filled style in normalColor, so the average
        // circles are solid and the connecting lines are 2 dp wide.
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        //分界线
        canvas.drawLine(leftTextWidth + touchPadding, topHeight + thumbHeight, width - touchPadding, topHeight + thumbHeight, mPaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);

        // Gradient runs vertically from beginColor at topHeight to endColor at the bottom border.
        bgPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, beginColor, endColor, Shader.TileMode.CLAMP));
        // With no beans, the else branch draws only the empty-data message, and the listener is
        // not called.
        if (hrbs != null && hrbs.size() > 0) {
            int size;
            if (hrbs.size() > 24) {
                size = 24;
            } else {
                size = hrbs.size();
            }
            valuePaint.setColor(valueColor);
            // First pass: every positive reading in a bean is drawn as a dot at its hour column,
            // so several readings in one hour stack vertically.
            for (int i = 0; i < size; i++) {
                BloodSugarStatisticsBean hrb = hrbs.get(i);
                Date date = new Date();
                date.setTime(hrb.getTime());
                int hours = date.getHours();
                List<Float> glus = hrb.getGlus();
                for (Float IHRV : glus) {
                    if (IHRV > 0) {
                        Point ctr = getPoint(IHRV, hours);
                        canvas.drawCircle(ctr.x, ctr.y, radius, valuePaint);
                    }
                }
            }
            // Second pass: positive hourly averages are joined in list order; previous holds the
            // last drawn average point.
            Point previous = null;
            for (int i = 0; i < size; i++) {
                BloodSugarStatisticsBean hrb = hrbs.get(i);
                float avgGlu = hrb.getAvgGlu();
                if (avgGlu > 0) {
                    Date date = new Date();
                    date.setTime(hrb.getTime());
                    Point center = getPoint(avgGlu, date.getHours());
                    if (previous != null) {
                        // A line is drawn only between neighbouring hours. Example: with eachWidth
                        // 38.9, hours 3 and 4 are about 39 px apart and get joined, while hours 3
                        // and 5 are about 78 px apart (more than 58.4) and leave a gap.
                        if (center.x - previous.x <= 1.5 * eachWidth) {//断线
                            canvas.drawLine(center.x, center.y, previous.x, previous.y, linePaint);
                        }
                        canvas.drawCircle(previous.x, previous.y, radius, linePaint);
                    }
                    canvas.drawCircle(center.x, center.y, radius, linePaint);
                    previous = center;
                }
            }
            // Third pass: smaller dots in bgColor are drawn over each average circle, turning it
            // into a ring. valuePaint is switched back to valueColor at the start of the next
            // draw.
            valuePaint.setColor(bgColor);
            for (int i = 0; i < size; i++) {
                BloodSugarStatisticsBean hrb = hrbs.get(i);
                float avgGlu = hrb.getAvgGlu();
                if (avgGlu > 0) {
                    Date date = new Date();
                    date.setTime(hrb.getTime());
                    int hour = date.getHours();
                    Point center = getPoint(avgGlu, hour);
                    // The pixel position plays no part in the tooltip lookup; it matches the bean
                    // whose hour equals the touched column.
                    if (hour == touchPos) touchIndex = i;
                    canvas.drawCircle(center.x, center.y, ScreenUtil.dip2px(context, 2), valuePaint);
                }
            }
            // Strict comparison: an average equal to min or max, or outside the range, draws no
            // dashed line, tag or label.
            if (averageRate > min && averageRate < max) {
                // The line is split into 3 dp steps, and only even-numbered steps are drawn,
                // giving 3 dp dashes with 3 dp gaps.
                int count = (int) (width - leftTextWidth - touchPadding * 2) / ScreenUtil.dip2px(context, 3);
                for (int i = 0; i < count; i++) {
                    if (i % 2 == 0)
                        canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3) * i, topHeight + thumbHeight + (max - averageRate) * eachHeight, leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3) * (i + 1), topHeight + thumbHeight + (max - averageRate) * eachHeight, averagePaint);
                }
                // The tag bitmap is vertically centered on the average line and placed left of the
                // plot, and the rounded average text is drawn over it.
                canvas.drawBitmap(avgBitmap, leftTextWidth + touchPadding - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 3), topHeight + thumbHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2.0f, textPaint1);
                textPaint1.setColor(avgColor);
                canvas.drawText("" + FloatUtil.parser1Round(averageRate), leftTextWidth - textPaint1.measureText("" + FloatUtil.parser1Round(averageRate)) - ScreenUtil.dip2px(context, 2.7f), topHeight + thumbHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 2), textPaint1);
            }

            // The tooltip appears only when touchPos is a valid hour and touchIndex points into
            // the list; otherwise only the chart is drawn.
            if (touchPos >= 0 && touchPos < 24)
                if (touchIndex >= 0 && touchIndex < hrbs.size()) {
                    BloodSugarStatisticsBean bean = hrbs.get(touchIndex);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    Date date = new Date();
                    date.setTime(bean.getTime());
                    int hour = date.getHours();
                    Point top = getPoint(bean.getAvgGlu(), hour);
                    // The vertical guide runs from under the tooltip box to 4 dp above the average
                    // point, then resumes 4 dp below it down to the bottom border, leaving a gap
                    // around the point.
                    canvas.drawLine(leftTextWidth + touchPadding + hour * eachWidth, thumbHeight, leftTextWidth + touchPadding + eachWidth * hour, top.y - ScreenUtil.dip2px(context, 4), thumbBgPaint);
                    canvas.drawLine(leftTextWidth + touchPadding + hour * eachWidth, top.y + ScreenUtil.dip2px(context, 4), leftTextWidth + touchPadding + eachWidth * hour, height - bottomTextHeight, thumbBgPaint);


                    pointPaint.setColor(pointBg2);
                    canvas.drawCircle(top.x, top.y, ScreenUtil.dip2px(context, 1), pointPaint);

                    // Centers the tooltip on the touched column but clamps it so the box stays
                    // inside the plot. Example: thumbWidth 200 and plot left edge 90 mean hour 0
                    // at x 90 is moved to 190.
                    float left = leftTextWidth + touchPadding + hour * eachWidth;
                    if (left < leftTextWidth + touchPadding + thumbWidth / 2)
                        left = leftTextWidth + touchPadding + thumbWidth / 2;
                    else if (left > width - touchPadding - thumbWidth / 2)
                        left = width - touchPadding - thumbWidth / 2;
                    // The box fills the band from y 0 to thumbHeight above the plot, which
                    // topHeight and thumbHeight reserve.
                    RectF buoysRectf = new RectF(left - thumbWidth / 2, 0, left + thumbWidth / 2, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(buoysRectf, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                    //线
                    canvas.drawLine(left - thumbWidth / 2 + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 10), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 24), thumbTextPaint);
                    canvas.drawLine(left - thumbWidth / 2 + ScreenUtil.dip2px(context, 72.7f), ScreenUtil.dip2px(context, 13), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 72.7f), ScreenUtil.dip2px(context, 21), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_care_hrv_avg), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 10.3f), ScreenUtil.dip2px(context, 12), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    // The fields that follow all sit at fixed dp offsets from the box's left edge,
                    // so text that is longer or larger than expected can overlap.
                    canvas.drawText("" + bean.getAvgGlu(), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 9.3f), ScreenUtil.dip2px(context, 30), thumbTextPaint);

                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    long time = hrbs.get(touchIndex).getTime();
                    String start = DateUtil.formatHm(time);
                    // The end of the shown range is one hour (3,600,000 ms) after the bean's
                    // timestamp.
                    String end = DateUtil.formatHm(time + 1 * 60 * 60 * 1000);
                    canvas.drawText(start, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 60), ScreenUtil.dip2px(context, 12), thumbTextPaint);
                    canvas.drawText(end, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 60), ScreenUtil.dip2px(context, 28), thumbTextPaint);

                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_max), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 103.3f), ScreenUtil.dip2px(context, 12), thumbTextPaint);//最高
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    // From here on max and min are the bean's values and hide the axis fields;
                    // zero or negative values are shown as "--".
                    float max = bean.getMax();
                    canvas.drawText(max > 0 ? (max + "") : "--", left - thumbWidth / 2 + ScreenUtil.dip2px(context, 102.3f), ScreenUtil.dip2px(context, 30), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));

                    canvas.drawText(context.getString(R.string.app_hrv_min), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 158.3f), ScreenUtil.dip2px(context, 12), thumbTextPaint);//最小
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    float min = bean.getMin();
                    String string1 = min > 0 ? (min + "") : "--";
                    // The unit label is placed right after the min value, using its measured
                    // width.
                    float min_w = thumbTextPaint.measureText(string1);
                    canvas.drawText(string1, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 157.3f), ScreenUtil.dip2px(context, 30), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(Utils.checkGluUnit(SpUtil.getGluUnit(context)) ? context.getString(R.string.app_blood_sugar_unit) : context.getString(R.string.app_blood_sugar_unit1), left - thumbWidth / 2 + min_w + ScreenUtil.dip2px(context, 157.3f), ScreenUtil.dip2px(context, 30), thumbTextPaint);//最小单位
                }
            // The listener is called on every draw that has data, not only when the selection
            // changes, and it can receive -1 or a previous index.
            if (listener != null) listener.onTouch(touchIndex);
        } else {
            // The message is centered horizontally and placed in the vertical middle of the plot
            // area.
            String noData = context.getResources().getString(R.string.app_blood_sugar_empty);
            canvas.drawText(noData, width / 2 - emptyPaint.measureText(noData) / 2, topHeight + thumbHeight + (height - topHeight - thumbHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press maps x to an hour column, clamped to 0..23. Example: x 300 with eachWidth 38.9
        // gives (300 - 90) / 38.9 ≈ 5.4, truncated to 5. The long-press timer is posted only when
        // the column differs from touchPos; dismissBuoys leaves touchPos at -1, so a new press
        // normally posts it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            int pos = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (pos < 0) pos = 0;
            if (pos > 23) pos = 23;
            if (touchPos != pos) {
                touchPos = pos;
                postDelayed(runnable, 500);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int pos = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (pos < 0) pos = 0;
            if (pos > 23) pos = 23;
            if (pos != touchPos) {
                // After a long press, dragging to a new column moves the tooltip and keeps the
                // parent from intercepting, so scrolling containers do not steal the drag.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = pos;
                    invalidate();
                    return true;
                } else {
                    // Movement before the long press fires ends the selection and lets the parent
                    // handle the gesture, for example a scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                }
            } else if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        } else {
            // Any other action, such as up or cancel, clears both flags and hides the tooltip.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Converts a value and an hour to pixels: x is the hour's column and y is scaled from max at
     * the top line. Values outside the range are clamped to the nearest border. Example: value 5,
     * max 15, eachHeight 28.2, top line at 117 gives y = 117 + 10 × 28.2 = 399.
     */
    private Point getPoint(float IHRV, int hour) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + hour * eachWidth);
        if (IHRV < min) {
            point.y = (int) (topHeight + thumbHeight + (max - min) * eachHeight);
        } else if (IHRV > max) {
            point.y = (int) (topHeight + thumbHeight);
        } else {
            point.y = (int) (topHeight + thumbHeight + (max - IHRV) * eachHeight);
        }
        return point;
    }

    /**
     * Receives touchIndex from every draw that has data.
     */
    public interface TouchListener {
        void onTouch(int keyIndex);
    }
}
