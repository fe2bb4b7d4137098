/*
 * Draws a 24-hour HRV chart and lets the user pick one entry of the list by touch. onMeasure fits
 * 21 equal slots across the width and a 0–210 value scale over the height. onDraw draws three
 * guide lines and hour labels, then a dot for each value of every entry, placed in the slot for
 * the hour of its timestamp. For the selected index in touchPos it also draws two vertical lines,
 * one above the entry's max and one below its min. Touch handling shares touchPos, flag and
 * touchFlag with MyRunnable: a press on an entry whose average is positive is shown, and dragging
 * is enabled, only if the finger is still down 500 ms later. Each onDraw reports the selection (or
 * -1) and a clamped marker x to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * hrv日数据view
 */
public class CareDayHrvRtkTouchView extends View {

    private final String tag = "HrvTouchView";

    private final Context context;

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor;


    private Paint textPaint;
    private Paint linePaint;
    private Paint hrvPaint;
    private Paint thumbBgPaint;
    private Paint emptyPaint;
    /**
     * 顶部padding 5dp
     */
    private float topHeight;
    /**
     * 底部高度
     */
    private float bottomHeight;
    /**
     * 底部刻度文字区域高度
     */
    private float bottomHeight2;
    /**
     * 左右padding值 7dp
     */
    private float leftPadding;
    /**
     * 每个hrv item的宽度
     */
    private float itemWidth;
    /**
     * 每个hrv item的间距
     */
    private float itemPadding;
    /**
     * 每单位hrv值的高度，(总高度-topHeight-bottomHeight)/210
     */
    private float itemHeight;
    /**
     * 坐标点的半径
     */
    private int valueRadius;

    /**
     * 浮标的宽度
     */
    private float buoysWidth;

    /**
     * 宽高
     */
    private float width;
    private float height;

    /**
     * Entries to plot. Each may carry several values, and all of them are drawn in the column of
     * its timestamp's hour.
     */
    private List<HrvStatisticsBean> hrvs;

    /**
     * Index into hrvs of the selected entry, or -1 for none. It is not reset by setData, so onDraw
     * treats an index at or beyond the list size as no selection.
     */
    private int touchPos = -1;
    /**
     * Set by checkMove once the 500 ms hold has passed with the finger still down. While it is
     * true, ACTION_MOVE may change the selection instead of handing the gesture back to the
     * parent.
     */
    private boolean flag;
    /**
     * True while this view owns the current gesture. checkMove and dismissBuoys read it to tell a
     * held finger from a released one.
     */
    private boolean touchFlag;
    private MyRunnable runnable;

    /**
     * Holds the view weakly, so a callback still queued by postDelayed does not keep a detached
     * view reachable.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDayHrvRtkTouchView> reference;

        MyRunnable(CareDayHrvRtkTouchView touchView) {
            reference = new WeakReference<>(touchView);
        }

        @Override
        public void run() {
            CareDayHrvRtkTouchView touchView = reference.get();
            if (touchView != null)
                touchView.checkMove();
        }
    }

    public CareDayHrvRtkTouchView(Context context) {
        this(context, null);
    }

    public CareDayHrvRtkTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareDayHrvRtkTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Clears the selection only after the finger is up, and redraws only if something was
     * selected. onDraw then reports -1 to the listener.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
    }

    /**
     * Runs 500 ms after ACTION_DOWN selected an entry. The selection is first drawn here, so a tap
     * released sooner never shows lines, because ACTION_UP already reset touchPos.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Each color setter updates both the stored color and its paint, then redraws.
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
     * Keeps the caller's list reference and redraws. A null or empty list shows the no-data text
     * instead of dots.
     */
    public void setData(List<HrvStatisticsBean> data) {
        this.hrvs = data;
        invalidate();
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private TouchListener listener;

    /**
     * Called from every onDraw that has data. Position -1 with zeros means no selection; otherwise
     * it passes the entry's time, max, min and the marker's left x.
     */
    public interface TouchListener {
        void onTouch(int position, long timestamp, int max, int min, float buoysCenter);
    }

    /**
     * Reads the five colors from the styled attributes, falling back to color resources, then
     * converts fixed dp and sp sizes to pixels. The runnable is created once here and reused by
     * every press.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareDayHrvTouchView);
        textColor = typedArray.getColor(R.styleable.CareDayHrvTouchView_dayTouchTextColor, getResources().getColor(R.color.nor_cl_hrv_day_touch_text));
        lineColor = typedArray.getColor(R.styleable.CareDayHrvTouchView_dayTouchLineColor, getResources().getColor(R.color.nor_cl_hrv_day_touch_line));
        valueColor = typedArray.getColor(R.styleable.CareDayHrvTouchView_dayTouchValueColor, getResources().getColor(R.color.nor_cl_hrv_day_touch_value));
        thumbBgColor = typedArray.getColor(R.styleable.CareDayHrvTouchView_dayTouchThumbColor, getResources().getColor(R.color.nor_cl_hrv_day_touch_thumb_bg));
        emptyColor = typedArray.getColor(R.styleable.CareDayHrvTouchView_dayTouchEmptyColor, getResources().getColor(R.color.nor_cl_hrv_day_touch_empty));
        // Releases the TypedArray once all colors are read; it must not be used after this.
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);
        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 7);
        valueRadius = ScreenUtil.dip2px(context, 4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        // The divider height dimen is read as a raw float and treated as dp.
        TypedValue height_line = new TypedValue();
        getResources().getValue(R.dimen.height_driver, height_line, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, height_line.getFloat()));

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
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        // The marker width dimen is likewise read as a float in dp. onDraw uses it to center and
        // clamp the marker x.
        TypedValue width = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, width, true);
        buoysWidth = ScreenUtil.dip2px(context, width.getFloat());

        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes regardless of mode, so wrap_content gets whatever size the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);

        // Splits the padded width into 21 slots, each itemWidth plus an itemPadding on both sides.
        // Example: width 1080, leftPadding 21, itemWidth 24 gives (1038 / 21 − 24) / 2 ≈ 12.7.
        itemPadding = ((width - leftPadding * 2) / 21 - itemWidth) / 2;
        // Maps the 210-unit scale onto the plot area, so value 210 sits at topHeight and 0 sits at
        // height − bottomHeight.
        itemHeight = (height - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画三条线
        canvas.drawLine(0, topHeight, width, topHeight, linePaint);
        // Middle guide line at 110 units below the top, which is where value 100 lands.
        canvas.drawLine(0, topHeight + itemHeight * 110, width, topHeight + itemHeight * 110, linePaint);
        canvas.drawLine(0, height - bottomHeight2, width, height - bottomHeight2, linePaint);
        //画底部文字以及坐标点 左右两个是圆点 其余是文字
        for (int i = 0; i < 24; i++) {
            // Index 0 and 23 get small dots at the two ends. Among indexes 1–22 only 4, 8, 12, 16
            // and 20 get a label, zero-padded as in "04:00".
            if (i == 0) {
                canvas.drawCircle(leftPadding + itemWidth / 2 + itemPadding, height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - leftPadding - (itemWidth / 2 + itemPadding), height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String time;
                if (i < 10) {
                    time = "0" + i + ":" + "00";
                } else {
                    time = i + ":" + "00";
                }
                // Centers each label on its x by subtracting half its measured width. The label
                // step uses a 1.5 padding factor.
                canvas.drawText(time, leftPadding + (itemWidth + itemPadding * 1.5f) * i - textPaint.measureText(time) / 2, height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                HrvStatisticsBean hrv = hrvs.get(i);
                Date date = new Date();
                date.setTime(hrv.getTime());
                // Hour of the timestamp in the device's default time zone. It chooses the dot
                // column, so entries in the same hour share a column.
                int hour = date.getHours();
                for (Integer value : hrv.getHrvs()) {
                    Point point = getPoint(hour, value);
                    canvas.drawCircle(point.x, point.y, valueRadius, this.hrvPaint);
                }
                // 画线
                if (i == touchPos) {
                    // This x minus itemWidth / 4 equals the dot x that getPoint uses for slot i,
                    // so both selection lines sit on the column of list index i.
                    float x = leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 1.4f) * i;

                    // 画最大值上方的竖线
                    canvas.drawLine(x - itemWidth / 4, 0,
                            x - itemWidth / 4, topHeight + itemHeight * (210 - hrv.getMax()) - valueRadius - ScreenUtil.dip2px(context, 1), thumbBgPaint);

                    // 画最小值下方的竖线
                    canvas.drawLine(leftPadding + itemWidth / 4 + itemPadding + (itemWidth + itemPadding * 1.4f) * i, topHeight + +itemHeight * (210 - hrv.getMin()) + valueRadius + ScreenUtil.dip2px(context, 1),
                            leftPadding + itemWidth / 4 + itemPadding + i * (itemWidth + itemPadding * 1.4f), height - bottomHeight, thumbBgPaint);
                }
            }

            // An index at or beyond the list size is reported the same way as no selection.
            if (touchPos < 0) {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            } else if (touchPos < hrvs.size()) {
                HrvStatisticsBean hrv = hrvs.get(touchPos);
                // The limit comes from the screen width minus 38 dp, not from this view's width.
                int screeWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                int bgWidth = ScreenUtil.dip2px(context, 30);
                //浮标居中于触摸位置，并限制在屏幕范围内
                float x = ScreenUtil.dip2px(context, 49) +
                        itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 1.4f) - buoysWidth / 2 -
                        getScrollX();
                // Keeps the marker between 30 dp from the left and the screen-based right limit.
                // The x is shifted by a fixed 49 dp and by the current scroll.
                if (x < bgWidth) {
                    x = bgWidth;
                } else if (x > screeWidth - buoysWidth) {
                    x = screeWidth - buoysWidth;
                }
                if (listener != null) {
                    listener.onTouch(touchPos, hrv.getTime(), hrv.getMax(), hrv.getMin(), x);
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            }

        } else {
            String string = context.getResources().getString(R.string.app_hrv_no_data);
            // Centers the text horizontally and places it 7 dp below the middle of the plot area.
            // The listener is not called in this branch.
            canvas.drawText(string, width / 2 - emptyPaint.measureText(string) / 2, topHeight + (height - topHeight - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    private Point getPoint(int hour, int value) {
        Point point = new Point();
        //X轴（圆心坐标）
        point.x = (int) (leftPadding + (itemWidth / 4 + itemPadding) + hour * (itemWidth + itemPadding * 1.4f));

        //Y轴（圆心坐标），值限制在0~210
        if (value > 210) {
            // Out-of-range values are pinned to the edges. For example, 250 draws at topHeight and
            // −5 draws at the bottom of the plot area.
            value = 210;
        } else if (value < 0) {
            value = 0;
        }
        // Inverts the scale so larger values sit higher. Value 100 lands 110 units below
        // topHeight, on the middle guide line.
        point.y = (int) (topHeight + (210 - value) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Stops parents from intercepting during the hold. ACTION_MOVE may later give the
                // gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                // 按下
                final float x = event.getX();

                // Maps the touch x plus scroll offset, measured from the first column's dot center,
                // to the nearest slot index using a step of itemWidth + 1.4 * itemPadding, the same
                // step getPoint and the touch lines use. A negative quotient truncates toward zero,
                // and the next line clamps it to 0.
                int pos = (int) ((x + getScrollX() - leftPadding - itemWidth / 4 - itemPadding) / (itemWidth + itemPadding * 1.4) + 0.5);  //触摸点所在的item位置
                // Example with a step of 41.8 and a slot-0 center at 39.7: a touch at x 100 gives
                // (100 − 39.7) / 41.8 + 0.5 ≈ 1.94, which truncates to slot 1.
                pos = pos >= 0 ? pos : 0;

                // Only entries whose average is positive can be selected. A press on an empty or
                // out-of-range slot leaves touchPos unchanged and posts nothing, so flag stays
                // false.
                if (pos != touchPos) {
                    if (hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                        HrvStatisticsBean hrv = hrvs.get(pos);
                        if (hrv != null && hrv.getAvgHrv() > 0) {
                            touchPos = pos;

                            // Only the hold check is scheduled here; nothing is redrawn until
                            // checkMove runs.
                            postDelayed(runnable, 500);
                        }
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // 移动
                pos = (int) ((event.getX() + getScrollX() - leftPadding - itemWidth / 4 - itemPadding) / (itemWidth + itemPadding * 1.4) + 0.5);
                pos = pos >= 0 ? pos : 0;
                // Every path below either returns or breaks, so this case never falls into the
                // release case.
                if (pos != touchPos) {
                    // After the hold, dragging to another valid slot moves the selection. Invalid
                    // slots keep the old one, but the event is still consumed.
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFlag = true;

                        if (hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                            HrvStatisticsBean hrvEntity = hrvs.get(pos);
                            if (hrvEntity != null && hrvEntity.getAvgHrv() > 0) {
                                touchPos = pos;
                                invalidate();
                            }
                        }
                        return true;
                    } else {
                        // Moving to another slot before the hold completes counts as a scroll: the
                        // parent gets the gesture back and any pending selection is cleared.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag = false;
                        dismissBuoys();
                        break;
                    }
                } else {
                    // Staying on the selected slot keeps the gesture owned by this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action, such as a second pointer going down, also ends the gesture and
            // clears the selection.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                flag = false;
                touchFlag = false;
                // 松开
                dismissBuoys();
                break;
        }
        // Reached on release, on a pre-hold scroll, or on any other action.
        return super.onTouchEvent(event);
    }


}
