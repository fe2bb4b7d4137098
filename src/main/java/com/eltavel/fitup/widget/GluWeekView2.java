/*
 * Draws a seven-day blood-glucose chart: a scale with max, middle and min lines, a date under each
 * of seven columns, each day's readings as dots, and a line joining the daily averages, or an
 * empty-state message when there is no data. setData supplies the list, start date and scale;
 * onMeasure and setData both derive the pixels-per-unit height, and onDraw maps values to pixels
 * through getPoint. Touch drives a floating box (the buoy) over one column: ACTION_DOWN picks the
 * column and posts MyRunnable, which after 500 ms turns on drag mode through checkMove if the
 * finger is still down. While dragging, the buoy follows the finger; lifting, or moving to another
 * column before drag mode starts, hides it.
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

public class GluWeekView2 extends View {
    private String tag = "RateWeekView2";
    private final Context context;
    private float height;
    private float width;
    private Paint textPaint;
    private int textColor;
    private Paint linePaint;
    private int lineColor;
    private Paint valuePaint;
    private int valueColor;
    private Paint pointPaint;
    private int pointColor;
    private Paint avgPaint;
    private int avgColor;
    private Paint emptyPaint;
    private int emptyColor;
    /**
     * Drag mode: set true by checkMove once a press has lasted 500 ms, and cleared on any action
     * other than down or move; while true, moves keep the parent from intercepting and move the
     * buoy.
     */
    private boolean flag;
    private String beginDate = "2017-08-01";
    /**
     * Daily entries in column order; only the first seven are drawn, and a null or empty list
     * shows the empty-state message.
     */
    private List<AvgGluBean> arbs;
    //下方标签的高度
    private float bottomHeight;
    //顶部内空间高度
    private float topHeight;
    //左边刻度区域宽度
    private float leftWidth;
    private float itemWidth;
    //每项单侧的padding
    private float itemPadding;
    private float itemHeight;
    private Paint thumbPaint;
    private Paint thumbBgPaint;
    private int thumbColor;
    private int thumbBgColor;
    /**
     * Column whose buoy is shown, or -1 for none; onDraw also ignores it when it is not below
     * arbs.size().
     */
    private int buoysIndex = -1;
    private float radius;
    private MyRunnable runnable;
    private float buoysWidth;
    /**
     * Height reserved at the top for the buoy box; every plot y value is offset by this plus
     * topHeight, so the chart area never overlaps the box.
     */
    private float buoysHeigh;
    private float avgRate = 0f;

    private static class MyRunnable implements Runnable {
        /**
         * Holds the view weakly, so the delayed callback posted from onTouchEvent does not keep
         * the view reachable, and it does nothing if the view has been collected.
         */
        private final WeakReference<GluWeekView2> reference;

        MyRunnable(GluWeekView2 weekView) {
            this.reference = new WeakReference<>(weekView);
        }

        @Override
        public void run() {
            GluWeekView2 weekView = reference.get();
            if (weekView != null) {
                weekView.checkMove();
            }
        }
    }

    public GluWeekView2(Context context) {
        this(context, null);
    }

    public GluWeekView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GluWeekView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before this.context is assigned, so it has to use its parameter; onDraw is the
        // first to rely on the field.
        init(context, attrs);
        this.context = context;
    }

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
     * Replaces the data and scale, recomputes pixels per unit for the new max-min range using the
     * last measured height, and hides any buoy because its index may not fit the new list; a null
     * beginDate keeps the previous start date.
     */
    public void setData(List<AvgGluBean> arbs, String beginDate, float avg, float max, float min) {
        this.arbs = arbs;
        if (beginDate != null)
            this.beginDate = beginDate;
        avgRate = avg;
        this.max = max;
        this.min = min;
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (this.max - this.min);
        buoysIndex = -1;
        invalidate();
    }

    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * This view reads the GluWeekView styleable, not a styleable of its own.
     */
    private void init(Context context, AttributeSet attrs) {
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
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue typedValue = new TypedValue();
        // The resource is read as a raw float and then treated as dp; the box must be wide enough
        // for the fixed 10, 63 and 116 dp text offsets used in onDraw.
        getResources().getValue(R.dimen.hr_week_buoys_width2, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7);
        radius = itemWidth / 2;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue1.getFloat()));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);
        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes as they are, whatever the mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Splits the space right of the scale into seven columns, each itemWidth wide with
        // itemPadding on both sides; e.g. width 360, leftWidth 30, itemWidth 7 gives
        // (360-30-49)/14 ≈ 20.07 px padding and ≈ 47.14 px per column.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;
        // Pixels per glucose unit over the plot band between the buoy area and the date row; e.g.
        // height 200, topHeight 5, buoysHeigh 34, bottomHeight 20 leaves 141 px, so max 15 and min
        // 0 give 9.4 px per unit.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
    }

    private float max = 15;
    private float min = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textPaint is reset on every pass because the average header later in this method changes
        // its size and typeface.
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        textPaint.setTypeface(null);
        //绘制刻度的最大值
        canvas.drawText(FloatUtil.parser1Round(max) + "", leftWidth - textPaint.measureText(FloatUtil.parser1Round(max) + "") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        //绘制刻度第一条线
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        //绘制刻度的最小值
        canvas.drawText(FloatUtil.parser1Round(min) + "", leftWidth - textPaint.measureText(FloatUtil.parser1Round(min) + "") - ScreenUtil.dip2px(context, 5),
                height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        //绘制刻度最小线
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, linePaint);

        //绘制刻度的中间值
        canvas.drawText(FloatUtil.parser1Round((max + min) / 2) + "", leftWidth - textPaint.measureText(FloatUtil.parser1Round((max + min) / 2) + "") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * (max - (min + max) / 2) + ScreenUtil.dip2px(context, 4), textPaint);
        //绘制刻度中间线
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + (max - (max + min) / 2) * itemHeight, width, topHeight + buoysHeigh + (max - (min + max) / 2) * itemHeight, linePaint);

        //底部日期
        for (int i = 0; i < 7; i++) {
            // One date label per column, offset i from beginDate, drawn even when there is no
            // data, and centered on the column center.
            String msg = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(msg, leftWidth + itemPadding + itemWidth / 2 + (itemPadding * 2 + itemWidth) * i
                    - textPaint.measureText(msg) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        }
        if (arbs != null && arbs.size() > 0) {
            // Entries past the seventh have no column and are not drawn.
            int size = arbs.size() > 7 ? 7 : arbs.size();
            // The average header is drawn right-aligned in the buoy area only while no buoy is
            // shown, since the box occupies the same space: unit at the right edge, then the value
            // 4 dp to its left, then the label another 4 dp further left.
            if (avgRate > 0 && buoysIndex == -1) {
                //绘制血糖单位及平均值
                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                // The unit text follows the unit preference stored through SpUtil; the buoy branch
                // below makes the same choice.
                String msg = Utils.checkGluUnit(SpUtil.getGluUnit(context)) ? context.getString(R.string.app_blood_sugar_unit) : context.getString(R.string.app_blood_sugar_unit1);
                float mw = textPaint.measureText(msg);
                canvas.drawText(msg, width - mw, ScreenUtil.dip2px(context, 22), textPaint);
                textPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                String nf = FloatUtil.parser1Round(avgRate) + "";
                float nfw = textPaint.measureText(nf);
                canvas.drawText(nf, width - mw - nfw - ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 22), textPaint);
                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                String avg = context.getString(R.string.app_blood_sugar3);
                float avgw = textPaint.measureText(avg);
                canvas.drawText(avg, width - mw - nfw - avgw - ScreenUtil.dip2px(context, 8), ScreenUtil.dip2px(context, 22), textPaint);
            }
            Point end;
            for (int i = 0; i < size; i++) {
                AvgGluBean arb = arbs.get(i);
                float rb = arb.getAvgGlu();
                // A day whose average is not above zero and above min is skipped whole, including
                // its individual readings.
                if (!(rb > 0 && rb > min)) continue;
                List<Float> rbs = arb.getGlus();
                if (rbs == null) continue;
                // Readings outside the scale are clamped by getPoint and drawn on the top or
                // bottom line.
                for (Float f : rbs) {
                    end = getPoint(i, f);
                    //绘制血糖点
                    canvas.drawCircle(end.x, end.y, radius, valuePaint);
                }
            }
            // The average line joins each valid day to the previous valid one, so a skipped day is
            // bridged by one segment rather than breaking the line.
            Point start = null;
            for (int i = 0; i < size; i++) {
                float rb = arbs.get(i).getAvgGlu();
                if (!(rb > 0 && rb > min)) continue;
                end = getPoint(i, rb);
                if (start != null) {
                    canvas.drawLine(end.x, end.y, start.x, start.y, avgPaint);
                    //起点
                    canvas.drawCircle(start.x, start.y, radius, avgPaint);
                    canvas.drawCircle(start.x, start.y, ScreenUtil.dip2px(context, 2), pointPaint);
                }
                //终点
                canvas.drawCircle(end.x, end.y, radius, avgPaint);
                canvas.drawCircle(end.x, end.y, ScreenUtil.dip2px(context, 2), pointPaint);
                start = end;
            }
            if (buoysIndex != -1 && buoysIndex < arbs.size()) {
                AvgGluBean arb = arbs.get(buoysIndex);
                // The value returned by FloatUtil.parser1Round is used both for the marker's y
                // position and for the printed average.
                float rb = FloatUtil.parser1Round(arb.getAvgGlu());
                //绘制浮标
                canvas.drawCircle((int) (leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex),
                        (int) (buoysHeigh + topHeight + (max - rb) * itemHeight), ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // The vertical guide is drawn as two segments, above and below the average point,
                // leaving a gap of radius plus 1 dp around it so the guide does not cross the dot.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex, buoysHeigh,
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex,
                        topHeight + buoysHeigh + (max - rb) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh + topHeight + (max - rb) * itemHeight + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, height - bottomHeight, thumbBgPaint);
                float left = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                // Keeps the box inside the chart horizontally; e.g. with buoysWidth 160 and
                // leftWidth 30, column 0's center of about 53.5 moves to 110, so the box spans 30
                // to 190.
                if (left < leftWidth + buoysWidth / 2)
                    left = leftWidth + buoysWidth / 2;
                else if (left > width - buoysWidth / 2)
                    left = width - buoysWidth / 2;
                RectF recf;
                String msg;
                // Both branches build the same rectangle; only the unit string differs.
                if (Utils.checkGluUnit(SpUtil.getGluUnit(context))){
                    msg = context.getString(R.string.app_blood_sugar_unit);
                    recf = new RectF(left - buoysWidth / 2, 0, left + buoysWidth / 2, buoysHeigh);
                }else {
                    msg = context.getString(R.string.app_blood_sugar_unit1);
                    recf = new RectF(left - buoysWidth / 2, 0, left + buoysWidth / 2, buoysHeigh);
                }
                canvas.drawRoundRect(recf, ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                //绘制浮标内的最大值、最小值和平均值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                // The box holds three label-and-value pairs at fixed dp offsets from its left
                // edge: 10 for the day's max, 63 for its min, and 116 for its average.
                String label = context.getString(R.string.app_hrv_max);
                canvas.drawText(label, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                // The locals max and min shadow the scale fields for the rest of this block, so
                // scale math added below them would get the day's values instead.
                float max = arb.getMaxGlu();
                // A max or min that is not above zero prints "--"; otherwise the raw float is
                // printed, while the average uses the parser1Round value.
                canvas.drawText((max > 0 ? max + "" : "--"), left - buoysWidth / 2 + ScreenUtil.dip2px(context, 9), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                label = context.getString(R.string.app_hrv_min);
                canvas.drawText(label, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 63), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                float min = arb.getMinGlu();
                canvas.drawText((min > 0 ? min + "" : "--"), left - buoysWidth / 2 + ScreenUtil.dip2px(context, 62), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                label = context.getString(R.string.app_care_hrv_avg);
                canvas.drawText(label, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 116), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                // The average is measured at the 17.6 dp size before the paint shrinks, so the
                // unit lands just after the number, 3 dp past it (118 versus 115).
                float mw = thumbPaint.measureText(rb + "");
                canvas.drawText(rb + "", left - buoysWidth / 2 + ScreenUtil.dip2px(context, 115), ScreenUtil.dip2px(context, 30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(msg, left - buoysWidth / 2 + mw + ScreenUtil.dip2px(context, 118), ScreenUtil.dip2px(context, 30), thumbPaint);
            }
        } else {
            String msg = context.getResources().getString(R.string.app_blood_sugar_empty);
            // Centers the message horizontally and in the middle of the plot band; the extra 7 dp
            // lowers the baseline so the text looks vertically centered.
            canvas.drawText(msg, width / 2 - emptyPaint.measureText(msg) / 2, topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * True from ACTION_DOWN until the gesture ends or the finger leaves its column before drag
     * mode; checkMove reads it to decide whether the press is still held.
     */
    private boolean touchFlag;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the column area first, so a touch over the scale maps to column 0
            // and one past the edge to the last position.
            if (x < leftWidth) x = leftWidth;
            else if (x > width) x = width;
            // Column index by whole column widths; e.g. with ≈ 47.14 px columns and leftWidth 30,
            // x = 130 gives 100 / 47.14 ≈ 2.12, so column 2.
            int pos = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            if (arbs != null && arbs.size() > 0 && pos != buoysIndex && pos < arbs.size()) {
                AvgGluBean arb = arbs.get(pos);
                // Only a day with an average above min can be picked; the buoy is recorded but not
                // redrawn here, so it usually appears when checkMove invalidates after the 500 ms
                // delay.
                if (arb != null && arb.getAvgGlu() > min) {
                    buoysIndex = pos;
                    this.postDelayed(runnable, 500);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) x = leftWidth;
            else if (x > width) x = width;
            int pos = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // Before drag mode, a move into another column hands the gesture back to the parent
            // and hides the buoy; within the same column the view keeps waiting for the delayed
            // check.
            if (pos != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // In drag mode the buoy jumps to each new column the finger enters, but only
                    // to days with an average above min, and the whole gesture is consumed.
                    if (arbs != null && arbs.size() > 0 && pos != buoysIndex && pos < arbs.size()) {
                        AvgGluBean arb = arbs.get(pos);
                        if (arb != null && arb.getAvgGlu() > min) {
                            buoysIndex = pos;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false on this path, so touchFlag is cleared and dismissBuoys always
                    // hides the buoy; the pending MyRunnable then finds touchFlag false and leaves
                    // drag mode off.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: drag mode and the press
            // state are cleared and the buoy is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = flag;
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        // Reached only after the ACTION_DOWN branch, since every other branch returns.
        return super.onTouchEvent(event);

    }

    /**
     * Runs from MyRunnable 500 ms after a press; it enables drag mode and redraws so the buoy
     * picked on ACTION_DOWN appears, but only if that press has not ended or left its column.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Maps a column and glucose value to pixels, with x at the column center and y counted down
     * from the top of the plot band; e.g. with max 15, itemHeight 9.4 and a top offset of 39, a
     * value of 10 gives y = 39 + 5 × 9.4 = 86.
     */
    private Point getPoint(int pos, float num) {
        Point end = new Point();
        end.x = (int) (leftWidth + (itemWidth / 2 + itemPadding) + (itemPadding * 2 + itemWidth) * pos);
        // Values outside min..max are clamped, so outliers sit on the top or bottom scale line
        // instead of spilling into the buoy or date areas.
        if (num > max) num = max;
        else if (num < min) num = min;
        end.y = (int) (topHeight + buoysHeigh + (max - num) * itemHeight);
        return end;
    }
}
