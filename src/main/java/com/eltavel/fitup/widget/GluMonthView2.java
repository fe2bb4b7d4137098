/*
 * Draws a month chart of blood glucose: three labelled grid lines for max, midpoint and min, date
 * labels under the first, middle and last day, a dot for each reading, and a line through the
 * daily averages. With no data, a centred empty message is drawn instead. setData supplies the
 * list, start date and value range, and recomputes column spacing and vertical scale; onMeasure
 * recomputes the same two values from the view size. A touch picks the day column under the
 * finger, and if the press is held for 500 ms the posted runnable turns on drag mode. In drag
 * mode, moves slide a tooltip from day to day, and release or cancel clears it.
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
import com.eltavel.fitup.health.model.AvgGluBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GluMonthView2 extends View {
    private String tag = "GluMonthView2";

    private final Context context;

    /**
     * One entry per day starting at beginDate, so list index i is drawn in column i; entries past
     * defaultDays are not drawn.
     */
    private List<AvgGluBean> arbs;


    /**
     * Start day of the chart; every date label is an offset in days from it.
     */
    private String beginDate = "2017-08-01";

    /**
     * Number of day columns, replaced in setData by the day count of beginDate's month.
     */
    private int defaultDays = 30;

    private int textColor;

    private Paint textPaint;

    private int lineColor;

    private Paint linePaint;

    private int valueColor;

    private Paint valuePaint;

    private int avgColor;

    private Paint avgPaint;

    private int pointColor;

    private Paint pointPaint;

    private int emptyColor;

    private Paint emptyPaint;

    private int thumbColor;

    private Paint thumbPaint;

    private int thumbBgColor;

    private Paint thumbBgPaint;


    /**
     * Diameter of a column's markers, 7dp in pixels; radius is half of it.
     */
    private float itemWidth;

    /**
     * Pixels per unit of glucose value: plot height divided by (max - min). For example, a 141 px
     * plot with max 15 and min 0 gives 9.4 px per unit.
     */
    private float itemHeight;

    /**
     * Gap on each side of a column, chosen so that all columns fill the width right of leftWidth.
     * For example, width 330, leftWidth 30, 30 days and itemWidth 7 give (330-30-210)/60 = 1.5, so
     * the column pitch is 7+3 = 10 px.
     */
    private float itemPadding;

    /**
     * Space between the tooltip strip and the top grid line.
     */
    private float topHeight;

    /**
     * Left margin that holds the value labels; touch x is clamped to start here.
     */
    private float leftWidth;

    private float bottomHeight;

    /**
     * Height of the strip at the top where the tooltip or the average header is drawn; the plot
     * starts at topHeight + buoysHeigh.
     */
    private float buoysHeigh;

    private float buoysWidth;

    private float radius;


    /**
     * Month average shown in the header; the header is skipped when this is not positive.
     */
    private float avgRate = 0;
    /**
     * Top and bottom of the value range; getPoint clamps plotted values into it.
     */
    private float max = 15;
    private float min = 0;

    private float width;
    private float height;


    public GluMonthView2(Context context) {
        this(context, null);
    }


    public GluMonthView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Drag mode, set by checkMove once a press has lasted 500 ms; while true, moves drag the
     * tooltip and the parent may not intercept touches.
     */
    private boolean flag;

    /**
     * init reads its context parameter because the context field is assigned only after it
     * returns.
     */
    public GluMonthView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
        this.context = context;
    }


    /**
     * Each colour setter stores the colour, pushes it into the matching paint and redraws.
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
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        avgPaint.setColor(avgColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Column whose tooltip is drawn; -1 means no tooltip.
     */
    private int buoysIndex = -1;

    /**
     * Replaces the data and recomputes spacing and scale, since both depend on defaultDays and the
     * range. Both use width and height from the last measure, and onMeasure recomputes them
     * anyway. Any open tooltip is cleared.
     */
    public void setData(List<AvgGluBean> arbs, String beginDate, float avgRate, float max, float min) {
        this.arbs = arbs;
        if (null != beginDate) {
            this.beginDate = beginDate;
            // The column count follows the month of the given start date, for example 31 for a
            // start date in August.
            this.defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            this.defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        }
        this.avgRate = avgRate;
        this.max = max;
        this.min = min;
        // With the example sizes above and a 31-day month: (330-30-217)/62 ≈ 1.34 px per side.
        this.itemPadding = (width - leftWidth - defaultDays * itemWidth) / (float) (defaultDays * 2);
        this.itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
        this.buoysIndex = -1;
        invalidate();
    }

    /**
     * 移除浮标
     **/
    private void dismissBuoys() {
        // Clears the tooltip only when no press is being tracked, then drops touchFlag so that the
        // next call can clear it.
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * check 改变浮标
     **/
    private void checkMove() {
        // Runs from the runnable 500 ms after a press. touchFlag is still true only if the finger
        // has neither lifted nor moved to another column, so only a held press turns on drag mode
        // and shows the tooltip.
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours come from the GluWeekView attribute set, with colour resources as defaults;
        // recycle must follow the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GluWeekView);
        textColor = typedArray.getColor(R.styleable.GluWeekView_textColor, getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = typedArray.getColor(R.styleable.GluWeekView_lineColor, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = typedArray.getColor(R.styleable.GluWeekView_valueColor, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = typedArray.getColor(R.styleable.GluWeekView_avgColor, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = typedArray.getColor(R.styleable.GluWeekView_pointColor, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = typedArray.getColor(R.styleable.GluWeekView_emptyColor, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        thumbColor = typedArray.getColor(R.styleable.GluWeekView_thumbColor, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = typedArray.getColor(R.styleable.GluWeekView_thumbBgColor, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        typedArray.recycle();
        // Fixed margins, given in dp and converted to pixels.
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue value = new TypedValue();
        // The tooltip width is stored as a plain float resource, read with getFloat and then
        // treated as dp.
        getResources().getValue(R.dimen.hr_month_buoys_width2, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7);
        radius = itemWidth / 2;

        // 字体画笔
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        // 画线画笔
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(lineColor);
        TypedValue v = new TypedValue();
        // Divider thickness, read the same way from a float resource.
        getResources().getValue(R.dimen.height_driver, v, true);
        this.linePaint.setStrokeWidth(ScreenUtil.dip2px(context, v.getFloat()));

        // 画数值画笔
        this.valuePaint = new Paint();
        this.valuePaint.setAntiAlias(true);
        this.valuePaint.setColor(valueColor);
        this.valuePaint.setStyle(Paint.Style.FILL);

        // 画avg画笔
        this.avgPaint = new Paint();
        this.avgPaint.setAntiAlias(true);
        this.avgPaint.setColor(avgColor);
        this.avgPaint.setStyle(Paint.Style.FILL);
        this.avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

        // 画点画笔
        this.pointPaint = new Paint();
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setColor(pointColor);
        this.pointPaint.setStyle(Paint.Style.FILL);

        // 无数据画笔
        this.emptyPaint = new Paint();
        this.emptyPaint.setAntiAlias(true);
        this.emptyPaint.setColor(emptyColor);
        this.emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        // 画滑块文字画笔
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(thumbColor);

        // 画滑块画笔
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // Created once and reused for every press, so posting it again does not allocate.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as the final size whatever the measure mode, then recomputes
        // spacing and scale for that size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        this.itemPadding = (width - leftWidth - defaultDays * itemWidth) / (float) (defaultDays * 2);
        this.itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**顶部第一条线**/
        this.textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        this.textPaint.setTypeface(null);
        // Value labels are right-aligned 5dp left of the plot; the 4dp baseline shift sets each
        // label's text level with its grid line.
        canvas.drawText("" + FloatUtil.parser1Round(max),
                leftWidth - this.textPaint.measureText("" + FloatUtil.parser1Round(max)) - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), this.textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, this.linePaint);
        /**底部第三条线**/
        canvas.drawText("" + FloatUtil.parser1Round(min),
                leftWidth - this.textPaint.measureText("" + FloatUtil.parser1Round(min)) - ScreenUtil.dip2px(context, 5),
                height - bottomHeight + ScreenUtil.dip2px(context, 4), this.textPaint);
        // Bottom grid line at the plot bottom, which is the min value.
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, this.linePaint);
        /**中间第二条线**/
        canvas.drawText("" + FloatUtil.parser1Round((max + min) / 2),
                leftWidth - this.textPaint.measureText("" + FloatUtil.parser1Round((max + min) / 2))
                        - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + itemHeight * (max - (max + min) / 2)
                        + ScreenUtil.dip2px(context, 4), this.textPaint);
        // Midpoint line. With max 15 and min 0 the mid value is 7.5, so y = top + 7.5 *
        // itemHeight, exactly halfway down the plot.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + itemHeight * (max - (max + min) / 2), width,
                topHeight + buoysHeigh + itemHeight * (max - (max + min) / 2), this.linePaint);

        // First date label, left-aligned at the plot start, 18dp below the bottom line.
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0), leftWidth,
                height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);

        String day = DateUtil.getMonthDay(beginDate, defaultDays / 2 - 1);
        // This label is centred on column defaultDays/2, for example column 15 with 30 days, and
        // its baseline sits 2dp above the view bottom.
        canvas.drawText(day, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * (defaultDays / 2) - this.textPaint.measureText(day) / 2,
                height - ScreenUtil.dip2px(context, 2), this.textPaint);

        String dayL = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        // Last date label, right-aligned to the view edge.
        canvas.drawText(dayL, width - this.textPaint.measureText(dayL), height - bottomHeight + ScreenUtil.dip2px(context, 18), this.textPaint);


        if (null != arbs && arbs.size() > 0) {
            // Drawn columns are capped at defaultDays; a shorter list draws only its own length.
            int count = defaultDays;
            if (arbs.size() <= defaultDays) {
                count = arbs.size();
            }
            // 绘制平均血糖
            if (avgRate > 0 && buoysIndex == -1) {
                this.textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                this.textPaint.setTypeface(null);
                final String unit;
                // The unit text follows the stored unit preference.
                if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
                    unit = context.getString(R.string.app_blood_sugar_unit);
                } else {
                    unit = context.getString(R.string.app_blood_sugar_unit1);
                }
                final float unitW = this.textPaint.measureText(unit);
                canvas.drawText(unit,
                        width - unitW,
                        ScreenUtil.dip2px(context, 22), this.textPaint);

                this.textPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                this.textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                final String avgRateStr = "" + FloatUtil.parser1Round(avgRate);
                final float avgRateW = this.textPaint.measureText(avgRateStr);
                canvas.drawText(avgRateStr, width - unitW - avgRateW - ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 22), this.textPaint);


                this.textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                this.textPaint.setTypeface(null);
                final String qiu = context.getString(R.string.app_blood_sugar3);
                final float qiuW = this.textPaint.measureText(qiu);
                canvas.drawText(qiu,
                        width - unitW - avgRateW - qiuW - ScreenUtil.dip2px(context, 8),
                        ScreenUtil.dip2px(context, 22), this.textPaint);
            }
            // 绘制血糖值
            for (int i = 0; i < count; i++) {
                AvgGluBean avgGluBean = arbs.get(i);
                final float avgGlu = avgGluBean.getAvgGlu();
                // Days whose average is not positive or not above min are skipped, together with
                // their individual readings.
                if (avgGlu <= 0 || avgGlu <= min) {
                    continue;
                }
                List<Float> glus = avgGluBean.getGlus();
                if (glus != null) {
                    for (Float glu : glus) {
                        // Each reading is drawn as a filled dot centred on its column, with its
                        // height clamped into range by getPoint.
                        Point point = getPoint(i, glu);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // 每次绘制的最后一个有效点
            Point lastPoint = null;
            // 绘制平均血糖连线
            for (int i = 0; i < count; i++) {
                final float avgGlu = arbs.get(i).getAvgGlu();
                if (avgGlu <= 0 || avgGlu <= min) {
                    continue;
                }
                // Skipped days do not break the average line: each segment joins consecutive valid
                // days, so a gap day is bridged.
                Point point = getPoint(i, avgGlu);
                // 有效点连接绘制直线，形成最终路径
                if (lastPoint != null) {
                    // The previous marker is drawn again after the segment so that the line does
                    // not cover it.
                    canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, avgPaint);
                    // 绘制上次外环
                    canvas.drawCircle(lastPoint.x, lastPoint.y, radius, avgPaint);
                    // 绘制上次小点
                    canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                }
                // 绘制本次外环
                canvas.drawCircle(point.x, point.y, radius, avgPaint);
                // 绘制本次小点
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), pointPaint);
                // 重新赋值，进入下一次循环
                lastPoint = point;
            }

            /** 浮标  **/
            if (buoysIndex != -1 && buoysIndex < arbs.size()) {
                // The index is checked against the list size before the list is read. The tooltip
                // uses the average rounded to one decimal, and unlike getPoint it does not clamp
                // that value.
                AvgGluBean gluBean = arbs.get(buoysIndex);
                float gluRate = FloatUtil.parser1Round(gluBean.getAvgGlu());
                // A small dot marks the average. The two vertical lines above and below stop
                // radius + 1dp from it, which leaves a gap around the marker.
                canvas.drawCircle(
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        buoysHeigh + topHeight + (max - gluRate) * itemHeight,
                        ScreenUtil.dip2px(context, 1),
                        thumbBgPaint);

                //上下连接线
                canvas.drawLine(
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        buoysHeigh,
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        buoysHeigh + topHeight + (max - gluRate) * itemHeight - radius - ScreenUtil.dip2px(context, 1),
                        thumbBgPaint);

                canvas.drawLine(
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        buoysHeigh + topHeight + (max - gluRate) * itemHeight + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        height - bottomHeight,
                        thumbBgPaint);

                // rectLeft is the tooltip's centre x, clamped so that the box stays between
                // leftWidth and the right edge. For example, with buoysWidth 200 and leftWidth 30
                // the centre is at least 130.
                float rectLeft = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex;
                if (rectLeft < leftWidth + buoysWidth / 2) {
                    rectLeft = leftWidth + buoysWidth / 2;
                } else if (rectLeft > width - buoysWidth / 2) {
                    rectLeft = width - buoysWidth / 2;
                }
                final String unit;
                final RectF rectF2;
                // With the second unit, the box extends buoysWidth/1.8 to the right, further than
                // half its width.
                if (Utils.checkGluUnit(SpUtil.getGluUnit(context))) {
                    unit = context.getString(R.string.app_blood_sugar_unit);
                    rectF2 = new RectF(rectLeft - buoysWidth / 2, 0, rectLeft + buoysWidth / 2, buoysHeigh);
                } else {
                    unit = context.getString(R.string.app_blood_sugar_unit1);
                    rectF2 = new RectF(rectLeft - buoysWidth / 2, 0, rectLeft + (buoysWidth / 1.8f), buoysHeigh);
                }
                // 绘制圆角矩形 浮标背景
                canvas.drawRoundRect(rectF2,
                        ScreenUtil.dip2px(context, 6.7f),
                        ScreenUtil.dip2px(context, 6.7f),
                        thumbBgPaint);

                //绘制日期
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                // Box contents sit at fixed dp offsets from the box's left edge: date at 10,
                // divider at 43.3, max at 53.3, min at 106.3 and average at 158.3. Labels use the
                // 12dp baseline and values the 30dp one.
                canvas.drawText(DateUtil.formatMd(DateUtil.getDate(gluBean.getDate())),
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                        ScreenUtil.dip2px(context, 21),
                        thumbPaint);

                //绘制线1
                canvas.drawLine(rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 10),
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 24), thumbPaint);

                // 最高血糖
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max),
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());

                // A max of zero or less is shown as "--"; the min below follows the same rule.
                float maxGlu = gluBean.getMaxGlu();
                canvas.drawText(maxGlu > 0 ? "" + maxGlu : "--", rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                // 最低血糖
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min),
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 106.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());

                float minGlu = gluBean.getMinGlu();
                canvas.drawText(minGlu > 0 ? "" + minGlu : "--", rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 105.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                // 平均血糖
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg),
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 158.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                canvas.drawText("" + gluRate,
                        rectLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 158.3f),
                        ScreenUtil.dip2px(context, 30),
                        thumbPaint);
                // The unit follows the measured width of the average text plus 3dp, drawn at the
                // large text size.
                canvas.drawText(unit,
                        rectLeft - buoysWidth / 2 + thumbPaint.measureText("" + gluRate) + ScreenUtil.dip2px(context, 161.3f),
                        ScreenUtil.dip2px(context, 30),
                        thumbPaint);
            }

        } else {
            // Empty message, centred horizontally and vertically in the plot area, shifted 7dp
            // down.
            final String strEmpty = context.getResources().getString(R.string.app_blood_sugar_empty);
            final float dw = emptyPaint.measureText(strEmpty) / 2;
            canvas.drawText(strEmpty, width / 2 - dw,
                    topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7),
                    emptyPaint);
        }
    }

    private boolean touchFlag;

    private MyRunnable runnable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, the x position is mapped to a column. The tooltip index is stored without a
        // redraw, so the tooltip first shows when checkMove redraws after the 500 ms delay.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            /** 限定滑动范围 **/
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Column = offset from leftWidth divided by the column pitch. With pitch 10, x = 85
            // gives (85-30)/10 = 5.5, truncated to 5.
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            // Only a different column that holds data above min is selected and gets a delayed
            // runnable.
            if (null != arbs && arbs.size() > 0 && index != buoysIndex && index < arbs.size()) {
                AvgGluBean gluBean = arbs.get(index);
                if (gluBean != null && gluBean.getAvgGlu() > min) {
                    buoysIndex = index;
                    //checkMove 为了实现长按
                    postDelayed(runnable, 500);
                }
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            /** 限定滑动范围 **/
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            // The finger has crossed into another column.
            if (index != buoysIndex) {
                //长按
                if (flag) {
                    // In drag mode the parent is kept from intercepting, the tooltip jumps to the
                    // new column if it has data, and the move is consumed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (null != arbs && arbs.size() > 0 && index != buoysIndex && index < arbs.size()) {
                        AvgGluBean gluBean = arbs.get(index);
                        if (gluBean != null && gluBean.getAvgGlu() > min) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    //取消长按事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Without drag mode, moving to another column cancels the press. touchFlag
                    // becomes false so the pending runnable does nothing, and dismissBuoys clears
                    // the tooltip index.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Same column: the move is consumed only in drag mode.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: interception is allowed again, both
            // flags are reset and the tooltip is removed.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Converts a column index and value to pixels. x is the column centre, for example
     * 30+3.5+1.5+10*3 = 65 for column 3. y clamps the value into [min, max], so a value of 20 with
     * max 15 lands on the top grid line.
     */
    private Point getPoint(final int index, float value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * index);

        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        point.y = (int) (topHeight + buoysHeigh + (max - value) * itemHeight);
        return point;
    }

    /**
     * Holds the view only through a weak reference, so a pending post does not keep the view
     * alive. When it runs, it calls checkMove only if the view still exists.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<GluMonthView2> reference;

        MyRunnable(GluMonthView2 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final GluMonthView2 view = reference.get();
            if (null != view) {
                view.checkMove();
            }
        }
    }

}
