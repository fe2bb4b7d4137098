/*
 * Draws a 24-hour HRV dot chart and lets the user pick one entry with a long press, then slide
 * between entries. onMeasure derives the column spacing and the vertical scale from the view size,
 * and both onDraw and onTouchEvent use those values. A touch-down posts a delayed MyRunnable; if
 * the finger is still held when it fires, checkMove turns dIndex into touchPos, and later moves
 * can shift touchPos across entries. Each onDraw then reports the selection to the TouchListener,
 * or -1 when there is none, together with an x offset for a floating marker.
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
 * @Description: HRV触摸控件
 */
public class HrvRtkTouchView extends View {
    private String tag = "HrvRtkTouchView";
    private final Context context;
    /**
     * Entries to plot; null or empty shows the no-data text instead. Its list positions are the
     * indices used for touch selection and for the highlight column.
     */
    private List<HrvStatisticsBean> hrvs;
    private float width;
    private float height;
    /**
     * Fixed margins in pixels, set in init. The plot spans from topHeight down to height -
     * bottomHeight, while bottomHeight2 places the footer line and the hour labels.
     */
    private float topHeight;
    private float bottomHeight;
    private float bottomHeight2;
    private int textColor;
    private Paint textPaint;
    private int lineColor;
    private Paint linePaint;
    private int valueColor;
    private Paint hrvPaint;
    private int valueRadius;
    private float itemWidth;
    /**
     * Pixels per HRV unit over a 0–210 scale. itemPadding is recomputed from the width in
     * onMeasure, so the value from init only holds until the first measure.
     */
    private float itemHeight;
    private float leftPadding;
    private float itemPadding;
    private Paint emptyPaint;
    private int emptyColor;
    private Paint thumbBgPaint;
    private int thumbBgColor;
    /**
     * List index of the selected entry, or -1 for none; onDraw highlights it and reports it.
     */
    private int touchPos = -1;
    /**
     * Width of the floating marker, read from a dimen resource as a dp value; used to centre and
     * clamp the x passed to the listener.
     */
    private float buoysWidth;
    /**
     * Posted on touch-down with a 500 ms delay, so that a held press becomes a selection.
     */
    private MyRunnable runnable;
    /**
     * True once a long press has selected an entry in the current gesture; it lets ACTION_MOVE
     * slide the selection. Cleared by any action other than down or move.
     */
    private boolean flag;
    /**
     * True while the gesture may still select; checkMove only selects if this is still true when
     * the runnable fires.
     */
    private boolean touchFlag;
    /**
     * Column under the last touch-down, or the latest column the selection moved to.
     */
    private int dIndex;
    private TouchListener listener;

    public HrvRtkTouchView(Context context) {
        this(context, null, 0);
    }

    public HrvRtkTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvRtkTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The list is taken as given and redrawn. touchPos is not reset, so an index at or beyond the
     * new size makes onDraw report -1 and draw no highlight.
     */
    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
        invalidate();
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

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Reads five colours from the HrvTouchView styleable, falling back to colour resources, then
     * converts fixed dp and sp sizes to pixels and builds one Paint per colour.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        this.textColor = ta.getColor(R.styleable.HrvTouchView_textColor, (this.getResources()).getColor(R.color.nor_cl_hrv_touch_text));
        this.lineColor = ta.getColor(R.styleable.HrvTouchView_lineColor, (this.getResources()).getColor(R.color.nor_cl_hrv_touch_line));
        this.valueColor = ta.getColor(R.styleable.HrvTouchView_valueColor, (this.getResources()).getColor(R.color.nor_cl_hrv_touch_value));
        this.thumbBgColor = ta.getColor(R.styleable.HrvTouchView_thumbBgColor, (this.getResources()).getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        this.emptyColor = ta.getColor(R.styleable.HrvTouchView_emptyColor, (this.getResources()).getColor(R.color.nor_cl_hrv_touch_empty));
        ta.recycle();
        topHeight = ScreenUtil.dip2px(context, 19f);
        bottomHeight = ScreenUtil.dip2px(context, 25f);
        bottomHeight2 = ScreenUtil.dip2px(context, 20f);
        itemWidth = ScreenUtil.dip2px(context, 8f);
        leftPadding = ScreenUtil.dip2px(context, 0f);
        itemPadding = ScreenUtil.dip2px(context, 0f);
        valueRadius = ScreenUtil.dip2px(context, 4f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        // The divider stroke is stored as a float dimen in dp, read with getValue and getFloat,
        // and then converted with dip2px.
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        float val = value.getFloat();
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, val));
        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        TypedValue buoysValue = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, buoysValue, true);
        float buoysWidthVal = buoysValue.getFloat();
        buoysWidth = ScreenUtil.dip2px(context, buoysWidthVal);
        // Created once here and reused for every press.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view through a WeakReference, so a callback still queued after the view is dropped
     * does nothing and does not keep the view alive.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HrvRtkTouchView> reference;

        MyRunnable(HrvRtkTouchView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            HrvRtkTouchView mView = reference.get();
            if (mView != null) {
                mView.checkMove();
            }
        }
    }

    /**
     * Clears the selection and redraws only when no touch is in progress and something is
     * selected; that redraw then reports -1 to the listener.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();
            }
        }
    }

    /**
     * Runs 500 ms after a touch-down. If the finger is still held, the column under it becomes the
     * selection and the parent is kept from taking the gesture; otherwise the parent may intercept
     * again.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            touchPos = dIndex;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode, so under wrap_content the view takes the
        // largest size the parent allows.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;
        setMeasuredDimension(widthSize, heightSize);

        // Splits the width into 21 slots with itemWidth centred in each. For example, width 1050
        // px and itemWidth 24 px give (50 - 24) / 2 = 13 px, so a data column steps 24 + 13 × 1.4
        // = 42.2 px.
        itemPadding = ((width - leftPadding * 2) / 21 - itemWidth) / 2;
        // With 630 px between the top and bottom margins, each unit is 3 px.
        itemHeight = (height - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, topHeight, width, topHeight, linePaint);//header line
        // Sits at value 100, since y = topHeight + itemHeight × (210 - value).
        canvas.drawLine(0, topHeight + itemHeight * 110, width, topHeight + itemHeight * 110, linePaint);//middle line
        canvas.drawLine(0, height - bottomHeight2, width, height - bottomHeight2, linePaint);//footer line
        // Hours 0 and 23 get small dots at the two ends. Hours 4, 8, 12, 16 and 20 get labels
        // centred on their slot, zero-padded below 10, so 4 becomes 04:00.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftPadding + itemPadding, height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4f)
                        , ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            }
            if (i == 23) {
                canvas.drawCircle(width - leftPadding - itemPadding, height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4f)
                        , ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            } else if (i % 4 == 0) {
                String text;
                if (i < 10)
                    text = "0" + i + ":00";
                else
                    text = i + ":00";
                canvas.drawText(text, leftPadding + (itemWidth + itemPadding * 1.5f) * i - textPaint.measureText(text) / 2,
                        height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }
        // Each value of an entry becomes a dot in the column for the hour of the entry's
        // timestamp, in the default time zone; getPoint pins values outside 0–210 to the edges.
        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                HrvStatisticsBean hrv = hrvs.get(i);
                Date date = new Date();
                date.setTime(hrv.getTime());
                int hour = date.getHours();
                List<Integer> value = hrv.getHrvs();
                for (int v : value) {
                    Point point = getPoint(hour, v);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
                // The highlight column is placed by list position i, not by hour. It is drawn as
                // two vertical segments: from the top edge to just above the max dot, and from
                // just below the min dot to the plot bottom, leaving a gap of valueRadius plus 1
                // dp.
                if (i == touchPos) {
                    canvas.drawLine((leftPadding) + itemPadding + ((itemWidth + itemPadding * 1.4f) * i) + itemWidth / 4,
                            0,
                            (leftPadding) + itemPadding + ((itemWidth + itemPadding * 1.4f) * i) + itemWidth / 4,
                            topHeight + itemHeight * (210 - hrv.getMax()) - valueRadius - ScreenUtil.dip2px(context, 1f),
                            thumbBgPaint);
                    canvas.drawLine((leftPadding) + itemPadding + ((itemWidth + itemPadding * 1.4f) * i) + itemWidth / 4,
                            topHeight + itemHeight * (210 - hrv.getMin()) + valueRadius + ScreenUtil.dip2px(context, 1f),
                            (leftPadding) + itemPadding + ((itemWidth + itemPadding * 1.4f) * i) + itemWidth / 4,
                            height - bottomHeight,
                            thumbBgPaint);
                }
            }
            // The listener is called on every redraw, with -1 and zeros when nothing is selected.
            if(touchPos < 0){
                if (listener != null)
                    listener.onTouch(-1, 0L, 0, 0, 0f);
                return;
            }
            if(touchPos < hrvs.size()) {
                HrvStatisticsBean hrv = hrvs.get(touchPos);
                // Marker x is in screen terms: 19 dp plus the column centre, minus half the marker
                // and the scroll offset, checked against a width 38 dp narrower than the screen.
                int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38f);
                float x = ScreenUtil.dip2px(context, 19f) + itemWidth/2 
                        + itemPadding + touchPos*(itemWidth + itemPadding * 1.4f) 
                        - buoysWidth / 2 
                        - getScrollX();
                // Past the right limit the marker is pulled further left by itemWidth × 7; below 0
                // it is pinned to 0.
                if(x > (screenWidth - buoysWidth))
                    x = screenWidth - buoysWidth - itemWidth * 7;
                if(x < 0)
                    x = 0;
                if (listener != null)
                    listener.onTouch(touchPos, hrv.getTime(), hrv.getMax(), hrv.getMin(), x);
            }else{
                if (listener != null)
                    listener.onTouch(-1, 0L, 0, 0, 0f);
            }
        }else {
            // No data: the message is centred horizontally and set in the middle of the plot, 7 dp
            // lower.
            String text = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, topHeight + (height - topHeight - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }
    }

    /**
     * Maps an hour d and a value to pixels, using the data step itemWidth + itemPadding × 1.4
     * offset by itemWidth / 4. With itemPadding 13 and itemWidth 24, hour 2 gives 13 + 6 + 84.4 =
     * 103.4, cast to 103; a value of 250 is pinned to 210, which puts it at topHeight.
     */
    private Point getPoint(int d, int value) {
        Point point = new Point();
        point.x = (int) ((leftPadding) + itemPadding + itemWidth/4 + ((itemWidth + itemPadding * 1.4f) * d));
        if (value > 210)
            value = 210;
        else if (value < 0)
            value = 0;
        point.y = (int) (topHeight + itemHeight * (210 - value));
        return point;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture and records the column under the finger. The long-press runnable is
        // posted only when that column differs from the selection and its entry exists with max
        // and min above 0. Returning true keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            // Column from the finger x plus the horizontal scroll: x 100 px with a step of 42.2 px
            // gives 2. A negative result is raised to 0.
            dIndex = (int) ((x + getScrollX()) / (itemWidth + itemPadding * 1.4));
            if(dIndex < 0)
                dIndex = 0;
            if(dIndex != touchPos){
                if(hrvs != null && hrvs.size() > 0) {
                    if(dIndex < hrvs.size()) {
                        HrvStatisticsBean hrv = hrvs.get(dIndex);
                        if (hrv != null && hrv.getMax() > 0 && hrv.getMin() > 0)
                            postDelayed(runnable, 500);
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() + getScrollX();
            int index = (int) (x / (itemWidth + itemPadding * 1.4));
            if(index < 0)
                index = 0;
            // Moving within the pressed column or the selected one changes nothing, but keeps the
            // parent from intercepting.
            if (index == dIndex) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }else if(index == touchPos) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
            // After a long press has made a selection, sliding moves it to any column whose entry
            // has max and min above 0; other columns leave it in place.
            if(flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                if(hrvs != null && hrvs.size() > 0) {
                    if(index < hrvs.size()) {
                        HrvStatisticsBean hrv = hrvs.get(index);
                        if (hrv != null && hrv.getMax() > 0 && hrv.getMin() > 0) {
                            touchPos = index;
                            dIndex = index;
                            invalidate();
                        }
                    }
                }
                return true;
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = false;
                dismissBuoys();
                return super.onTouchEvent(event);
            }
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Receives the selected index, its time, max and min, and the marker x; index -1 with zeros
     * means no selection.
     */
    public interface TouchListener {
        void onTouch(int index, long time, int max, int min, float x);
    }
}
