/*
 * Draws a chart of per-second samples grouped into 96 columns, with a floating label for one
 * selected column. setData splits the samples into buckets with max, min and average. onMeasure
 * sets the column width and the vertical scale, and onDraw plots each positive sample as a dot.
 * When a column is selected, onDraw also draws guide lines and the label, and it reports the
 * selection to the TouchListener on every draw. A press starts a 500 ms delayed check. If the
 * finger is still down when it runs, dragging moves the selection; moving to another column before
 * then hands the gesture back to the parent and clears the selection.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SportRateView3 extends View {
    private final String tag = "SportRateView3";

    private final Context context;
    /** 浮标的宽 */
    private float thumbWidth;
    /** 浮标的高 */
    private float thumbHeight;
    /** 顶部Title的高 */
    private float topHeight;
    /** 累加条底部高度 */
    private float bottomHeight;

    /**
     * Measured size in pixels, set in onMeasure. setData also reads height, so a call before the
     * first measure computes a scale from a zero height, and onMeasure later replaces that scale.
     */
    private float width;
    private float height;
    /**
     * Width of one dot column. itemPadding is added on each side, so one column slot spans
     * itemWidth + 2 * itemPadding.
     */
    private float itemWidth;
    private float itemPadding;
    private float leftPadding;
    /**
     * Radius of each sample dot. It is also used as the gap between the guide lines and the
     * outermost dots of the selected column.
     */
    private int valueRadius;

    private Paint textPaint;
    private Paint linePaint;
    private Paint hrvPaint;
    private Paint thumbBgPaint;
    private Paint emptyPaint;

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor;

    /**
     * Buckets built by setData, one per drawn column. The list is null before the first setData
     * and empty when fewer than 90 samples were given.
     */
    private List<HrvStatisticsBean> hrvs;
    /**
     * Index of the selected column, or -1 when no label is shown.
     */
    private int touchPos = -1;
    /**
     * Pixels per unit of value between min and max.
     */
    private float itemHeight;
    private int max = 120;
    private int min = 0;
    /**
     * Samples per bucket, computed by setData as length / 96; some buckets take one more.
     */
    private int count = 10;

    /**
     * True while a press is in progress and the view keeps its parent from intercepting it. The
     * delayed check and dismissBuoys both read it.
     */
    private boolean touchFlag;
    /**
     * Set once a press is still down when the 500 ms check runs; only then can a move drag the
     * selection to another column.
     */
    private boolean flag;

    /**
     * Posted on press so that checkMove runs after the delay.
     */
    private MyRunnable runnable;

    /**
     * Receives the selection each time the chart is drawn with data.
     */
    private TouchListener listener;

    public SportRateView3(Context context) {
        this(context, null);
    }

    public SportRateView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportRateView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Updates both the stored color and the paint that uses it, then redraws. The other color
     * setters below follow the same pattern.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Splits datas into 96 buckets, treating each entry as one second after startT, and stores min
     * and max as the vertical range. Entries at or below zero stay in each bucket's list but are
     * left out of its max, min and average. With fewer than 90 entries the bucket list stays empty
     * and the chart draws nothing.
     */
    public void setData(int[] datas, long startT, int max, int min) {
        hrvs = new ArrayList<>();
        this.max = max;
        this.min = min;
        // Recomputed because the range may have changed; it uses the last measured height.
        itemHeight = (height - topHeight - thumbHeight - bottomHeight) / ((float) (max - min));
        if (datas.length >= 90) {
            // Lengths from 90 to 95 give a count of 0, so the remainder alone fills the buckets.
            count = datas.length / 96;
            int rest = datas.length % 96;
            // The remainder is split three ways: rest7 extra samples each go to the first and last
            // 32 buckets, and what is left (rest) goes to the middle 32. Example: 300 samples give
            // count 3, rest 12, rest7 4 and then rest 4, so each third spans 100 samples.
            int rest7 = Math.round((float) rest / 3.0f);
            rest -= 2 * rest7;
            for (int i = 0; i < 96; i++) {
                HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                List<Integer> temps = new ArrayList<>();
                // First third. Each third starts with buckets of count samples and ends with
                // buckets of count + 1. For 300 samples, buckets 0 to 26 take 3 samples each,
                // starting at i * 3.
                if (i < 31 - rest7) {
                    // max1 starts at 0 and min1 at -1. A bucket with no positive sample therefore
                    // reports max 0 and min -1, and its average is never set.
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count; j++) {
                        if (i * count + j < datas.length) {
                            int temp = datas[i * count + j];
                            if (temp > 0) {
                                avg += temp;
                                avgs++;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        // Integer division, so the average is rounded down.
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    // The bucket time is the time of its first sample, one second per index.
                    hrvStatisticsBean.setTime(startT + i * count * 1000L);
                    hrvs.add(hrvStatisticsBean);
                } else if (i > 31 && i < 63 - rest) {
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count; j++) {
                        if (((count * 32) + rest7) + (i - 32) * count + j < datas.length) {
                            int temp = datas[((count * 32) + rest7) + (i - 32) * count + j];
                            if (temp > 0) {
                                avg += temp;
                                avgs++;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    hrvStatisticsBean.setTime(startT + (((count * 32) + rest7) * 1000L) + (i - 32) * count * 1000L);
                    hrvs.add(hrvStatisticsBean);
                } else if (i <= 31) {
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count + 1; j++) {
                        if (i * (count + 1) - (32 - rest7) + j >= 0 && i * (count + 1) - (32 - rest7) + j < datas.length) {
                            int temp = datas[i * (count + 1) - (32 - rest7) + j];
                            if (temp > 0) {
                                avg += temp;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                                avgs++;
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    hrvStatisticsBean.setTime(startT + (i * (count + 1) - (32 - rest7)) * 1000L);
                    hrvs.add(hrvStatisticsBean);
                } else if (i <= 63) {
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count + 1; j++) {
                        if (((count * 32) + rest7) + ((i - 32) * (count + 1) - (32 - rest)) + j < datas.length) {
                            int temp = datas[((count * 32) + rest7) + ((i - 32) * (count + 1) - (32 - rest)) + j];
                            if (temp > 0) {
                                avg += temp;
                                avgs++;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    hrvStatisticsBean.setTime(startT + ((count * 32) + rest7) * 1000L + ((i - 32) * (count + 1) - (32 - rest)) * 1000L);
                    hrvs.add(hrvStatisticsBean);
                } else if (i > 63 && i < 95 - rest7) {
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count; j++) {
                        if (((count * 64) + rest7 + rest) + (i - 64) * count + j < datas.length) {
                            int temp = datas[((count * 64) + rest7 + rest) + (i - 64) * count + j];
                            if (temp > 0) {
                                avg += temp;
                                avgs++;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    hrvStatisticsBean.setTime(startT + (count * 64 + rest7 + rest) * 1000L + (i - 64) * count * 1000L);
                    hrvs.add(hrvStatisticsBean);
                } else if (i <= 95) {
                    int max1 = 0;
                    int min1 = -1;
                    int avg = 0;
                    int avgs = 0;
                    for (int j = 0; j < count + 1; j++) {
                        if (((count * 64) + rest7 + rest) + ((i - 64) * (count + 1) - (32 - rest7)) + j < datas.length) {
                            int temp = datas[((count * 64) + rest7 + rest) + ((i - 64) * (count + 1) - (32 - rest7)) + j];
                            if (temp > 0) {
                                avg += temp;
                                avgs++;
                                if (min1 == -1) {
                                    min1 = temp;
                                } else {
                                    min1 = Math.min(temp, min1);
                                }
                                max1 = Math.max(temp, max1);
                            }
                            temps.add(temp);
                        }
                    }
                    hrvStatisticsBean.setMax(max1);
                    hrvStatisticsBean.setMin(min1);
                    if (avgs > 0) {
                        hrvStatisticsBean.setAvgHrv(avg / avgs);
                    }
                    hrvStatisticsBean.setHrvs(temps);
                    hrvStatisticsBean.setTime(startT + (count * 64 + rest7 + rest) * 1000L + ((i - 64) * (count + 1) - (32 - rest7)) * 1000L);
                    hrvs.add(hrvStatisticsBean);
                }
            }
        }
        invalidate();
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Reads colors from the CareDayHrvTouchView attributes with color resources as defaults,
     * converts the fixed dp sizes to pixels, and builds the paints.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CareDayHrvTouchView);
        textColor = ta.getColor(R.styleable.CareDayHrvTouchView_dayTouchTextColor,
                getResources().getColor(R.color.nor_cl_hrv_day_touch_text));
        lineColor = ta.getColor(R.styleable.CareDayHrvTouchView_dayTouchLineColor,
                getResources().getColor(R.color.nor_cl_hrv_day_touch_line));
        valueColor = ta.getColor(R.styleable.CareDayHrvTouchView_dayTouchValueColor,
                getResources().getColor(R.color.nor_cl_hrv_day_touch_value));
        thumbBgColor = ta.getColor(R.styleable.CareDayHrvTouchView_dayTouchThumbColor,
                getResources().getColor(R.color.nor_cl_hrv_day_touch_thumb_bg));
        emptyColor = ta.getColor(R.styleable.CareDayHrvTouchView_dayTouchEmptyColor,
                getResources().getColor(R.color.nor_cl_hrv_day_touch_empty));

        // Recycled once all colors are read; the array must not be used after this.
        ta.recycle();

        // The dimen value is taken as a plain float and passed through dip2px, so it is treated as
        // a dp count. The stroke width below is read the same way.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.hr_month_buoys_width2, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 31);
        bottomHeight = ScreenUtil.dip2px(context, 2);
        itemWidth = ScreenUtil.dip2px(context, 2.3f);
        leftPadding = ScreenUtil.dip2px(context, 5);
        valueRadius = ScreenUtil.dip2px(context, 1.2f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue1.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 15.5f));

        // Created once and reused for every press.
        runnable = new MyRunnable(this);
    }

    /**
     * Clears the selection only when no press is active and a column is selected, so no redraw
     * happens otherwise.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
    }

    /**
     * Runs from the delayed callback. If the finger is still down, the press counts as held, which
     * enables drag selection in onTouchEvent, and the redraw shows the label for touchPos.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Splits the width inside leftPadding on both sides into 96 slots. Example: a 1000 px
        // width with 10 px padding gives slots of about 10.21 px, and with itemWidth at 4 px,
        // itemPadding is about 3.1 px.
        itemPadding = ((width - 2 * leftPadding) / 96.0f - itemWidth) / 2;
        // Pixels per unit of value. It depends on max and min, and setData recomputes it when the
        // range changes. It is infinite when max equals
        // min.
        itemHeight = (height - topHeight - thumbHeight - bottomHeight) / ((float) (max - min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn and the listener is not called until setData has produced buckets.
        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(i);
                List<Integer> hrvTemps = hrvStatisticsBean.getHrvs();
                // Entries at or below zero are skipped, so gaps show as empty space.
                for (int temp : hrvTemps) {
                    if (temp > 0) {
                        Point point = getPoint(i, temp);
                        canvas.drawCircle(point.x, point.y, (float) valueRadius, hrvPaint);
                    }
                }

                // For the selected column, draws two vertical lines at its center. One runs from
                // the top of the plot area to just above the highest dot, the other from just
                // below the lowest dot to the bottom, and each stops valueRadius + 1 dp short of
                // the dots.
                if (i == touchPos) {
                    HrvStatisticsBean item = hrvs.get(touchPos);
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight, leftPadding + itemWidth / 2 + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight + itemHeight * (max - hrvStatisticsBean.getMax()) - valueRadius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight + itemHeight * (max - hrvStatisticsBean.getMin()) + valueRadius + ScreenUtil.dip2px(context, 1), leftPadding + itemWidth / 2 + itemPadding + i * (itemWidth + 2 * itemPadding), height - bottomHeight, thumbBgPaint);

                    // 绘制浮标
                    float centerX = leftPadding + touchPos * (itemWidth + itemPadding);
                    // Moves the label center in so that the whole label stays within leftPadding
                    // of both edges.
                    if (centerX < (leftPadding + thumbWidth / 2)) {
                        centerX = leftPadding + thumbWidth / 2;
                    } else if (centerX > (width - leftPadding - thumbWidth / 2)) {
                        centerX = width - leftPadding - thumbWidth / 2;
                    }

                    // The label occupies the band between topHeight and topHeight + thumbHeight,
                    // above the plot area.
                    RectF rectF = new RectF(centerX - thumbWidth / 2, topHeight, centerX + thumbWidth / 2, topHeight + thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                    // Two short separators drawn with the text paint. They, like every label
                    // element below, sit at fixed dp offsets from the label's left edge, so they
                    // move together with the label.
                    canvas.drawLine(centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 105.3f), topHeight + ScreenUtil.dip2px(context, 10), centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 105.3f), topHeight + ScreenUtil.dip2px(context, 24), textPaint);
                    canvas.drawLine(centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 83.7f), topHeight + ScreenUtil.dip2px(context, 13), centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 83.7f), topHeight + ScreenUtil.dip2px(context, 21), textPaint);

                    // textPaint is shared, so each piece of text sets its own size first. The size
                    // and typeface set last stay on the paint after this draw.
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_care_hrv_avg), centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 10.3f), topHeight + ScreenUtil.dip2px(context, 12), textPaint);

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    canvas.drawText(item.getAvgHrv() + "", centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 9.3f), topHeight + ScreenUtil.dip2px(context, 30), textPaint);

                    textPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    // The start time is the bucket time; the end time adds one second per entry in
                    // the bucket.
                    long t = hrvs.get(touchPos).getTime();
                    String startTime = DateUtil.formatHms(t);
                    String endTime = DateUtil.formatHms(t + hrvTemps.size() * 1000);
                    canvas.drawText(startTime, centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 66), topHeight + ScreenUtil.dip2px(context, 12), textPaint);
                    canvas.drawText(endTime, centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 66), topHeight + ScreenUtil.dip2px(context, 28), textPaint);

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_max), centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 113.3f), topHeight + ScreenUtil.dip2px(context, 12), textPaint);

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    // A bucket with no positive entry has max 0 and min -1, so both show as --.
                    canvas.drawText(item.getMax() > 0 ? item.getMax() + "" : "--", centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 112.3f), topHeight + ScreenUtil.dip2px(context, 30), textPaint);
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_min), centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 168.3f), topHeight + ScreenUtil.dip2px(context, 12), textPaint);

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    String min1 = item.getMin() > 0 ? item.getMin() + "" : "--";
                    // This local width shadows the field. It holds the width of the drawn min
                    // text, which places the unit right after it.
                    float width = textPaint.measureText(min1);
                    canvas.drawText(min1, centerX - thumbWidth / 2 + ScreenUtil.dip2px(context, 167.3f), topHeight + ScreenUtil.dip2px(context, 30), textPaint);

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_limit_unit), centerX - thumbWidth / 2 + width + ScreenUtil.dip2px(context, 167.3f), topHeight + ScreenUtil.dip2px(context, 30), textPaint);
                }
            }

            // Runs on every draw; -1 with zeros tells the listener that nothing is selected.
            if (touchPos < 0) {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            } else if (touchPos < hrvs.size()) {
                HrvStatisticsBean item = hrvs.get(touchPos);
                // The listener position is in screen terms: the column center less half the label
                // width, shifted by a fixed 49 dp and by the scroll offset. It is then clamped
                // between 30 dp and the screen width less 38 dp and one label width.
                int parentW = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                float centerX = ScreenUtil.dip2px(context, 11 + 10 + 28) + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2) - thumbWidth / 2 - getScrollX();
                if (centerX < ScreenUtil.dip2px(context, 30)) {
                    centerX = ScreenUtil.dip2px(context, 30);
                } else if (centerX > parentW - thumbWidth) {
                    centerX = parentW - thumbWidth;
                }
                if (listener != null) {
                    listener.onTouch(touchPos, item.getTime(), item.getMax(), item.getMin(), centerX);
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * x is the center of the column slot. y maps the value so that max sits at the top of the plot
     * area (topHeight + thumbHeight) and min at its bottom, after clamping the value into
     * min..max. Example: with that top at 65 px, itemHeight 1.1 and max 120, a value of 60 lands
     * at 65 + 66 = 131 px.
     */
    private Point getPoint(int index, int temp) {
        Point point = new Point();
        point.x = (int) (leftPadding + itemWidth / 2 + itemPadding + index * (itemWidth + itemPadding * 2));
        if (temp > max) {
            temp = max;
        } else if (temp < min) {
            temp = min;
        }
        point.y = (int) (topHeight + thumbHeight + (max - temp) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a press, claims the gesture and maps x plus the scroll offset to a slot index by
        // dividing by the slot width. If that column has a positive average, it is selected and
        // the 500 ms check is posted. No redraw happens until that check runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            int pos = (int) ((x + getScrollX()) / (itemWidth + itemPadding * 2));
            // A position past the last bucket is left as is and then rejected by the size check.
            if (pos < 0) {
                pos = 0;
            }
            if (pos != touchPos) {
                if (hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                    HrvStatisticsBean item = hrvs.get(pos);
                    // Columns without a positive average can't be selected.
                    if (item != null && item.getAvgHrv() > 0) {
                        touchPos = pos;
                        postDelayed(runnable, 500);
                    }
                }
            }

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            int pos = (int) ((x + getScrollX()) / (itemWidth + itemPadding * 2));
            if (pos < 0) {
                pos = 0;
            }
            if (pos != touchPos) {
                // Hold confirmed: keeps the gesture and moves the selection to the new column if
                // that column has data. A column without data leaves the previous selection in
                // place.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                        HrvStatisticsBean item = hrvs.get(pos);
                        if (item != null && item.getAvgHrv() > 0) {
                            touchPos = pos;
                            invalidate();
                        }
                    }

                    return true;
                } else {
                    // Moved to another column before the hold was confirmed. Hands the gesture
                    // back to the parent so it can scroll, and drops the selection; the pending
                    // check then finds touchFlag false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }
            } else {
                // Still on the same column, so the view keeps the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            // Up, cancel and any other action end the press and remove the label.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            dismissBuoys();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Holds the view weakly, so the pending callback does not keep it alive and does nothing once
     * the view has been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportRateView3> reference;

        MyRunnable(SportRateView3 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportRateView3 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Called from onDraw with the selected column, its start time, its max and min, and the
     * horizontal label position. When nothing is selected, touchPos is -1 and the other values are
     * zero.
     */
    public interface TouchListener {
        void onTouch(int touchPos, long time, int max, int min, float centerX);
    }
}
