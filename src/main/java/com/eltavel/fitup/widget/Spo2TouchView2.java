/*
 * Draws a day's blood-oxygen readings as 24 vertical slots along a time axis with hour labels, and
 * lets the user press and hold to pick a slot. Each slot's readings come from a Spo2StatisticsBean
 * and are plotted as dots or rounded bars between a high and a low value, mapped to height by
 * getY. A press records the slot under the finger and posts a delayed check; if the finger is
 * still down when that check runs, the slot becomes selected and can then be dragged. The
 * selection lives in touchPos, and onDraw, not the touch handler, reports it to the listener on
 * each redraw, passing -1 when nothing is selected.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class Spo2TouchView2 extends View {
    String tag = "Spo2TouchView2";
    private final Context context;
    private Paint textPaint, linePaint, spo2Paint, emptyPaint, shadowPaint, apneaPaint, thumbBgPaint, pointPaint;
    private int textColor, emptyColor, lineColor, apneaColor, spo2Color, shadowColor1, shadowColor2, avgColor, avgBgColor, thumbColor, thumbBgColor;
    private float radius, topHeight, bottomTextHeight, leftTextWidth, height, width, eachWidth, eachHeight, touchPadding, buoysWidth;
    private List<Spo2StatisticsBean> spo2s;
    private Spo2TouchListener listener;
    /**
     * Selected slot index, or -1 when no vertical marker is shown; setData and dismissBuoys reset
     * it.
     */
    private int touchPos = -1;
    private MyRunnable runnable;
    /**
     * Set once the delayed check confirms a hold; while true, moving to another slot drags the
     * selection instead of handing the gesture to the parent.
     */
    private boolean flag;
    /**
     * Slot under the finger at press time, clamped to 0..23, then updated to follow a drag.
     */
    private int dIndex;
    /**
     * True while the finger is down and this view still claims the gesture; checkMove reads it to
     * decide whether the hold succeeded.
     */
    private boolean touchFlag;

    public Spo2TouchView2(Context context) {
        this(context, null);
    }

    public Spo2TouchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2TouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        init(context, attrs);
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

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setSpo2Color(int spo2Color) {
        this.spo2Color = spo2Color;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }

    public void setApneaColor(int apneaColor) {
        this.apneaColor = apneaColor;
        apneaPaint.setColor(apneaColor);
        invalidate();
    }

    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Clears any selection so an index from the old list is not shown against the new one.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        touchPos = -1;
        invalidate();
    }

    public void setListener(Spo2TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hiding the marker also makes the next onDraw report -1 to the listener.
     */
    private void dismissBuoys() {
        touchPos = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Spo2TouchView);
        textColor = ta.getColor(R.styleable.Spo2TouchView_textColor, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = ta.getColor(R.styleable.Spo2TouchView_emptyColor, getResources().getColor(R.color.nor_cl_spo2_empty));
        lineColor = ta.getColor(R.styleable.Spo2TouchView_lineColor, getResources().getColor(R.color.nor_cl_spo2_head_line));
        spo2Color = ta.getColor(R.styleable.Spo2TouchView_spo2Color, getResources().getColor(R.color.nor_cl_spo2_spo2));
        apneaColor = ta.getColor(R.styleable.Spo2TouchView_apneaColor, getResources().getColor(R.color.nor_cl_spo2_apnea));
        shadowColor1 = ta.getColor(R.styleable.Spo2TouchView_shadowColor1, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = ta.getColor(R.styleable.Spo2TouchView_shadowColor2, getResources().getColor(R.color.nor_cl_spo2_shadow2));
        avgColor = ta.getColor(R.styleable.Spo2TouchView_avgColor, getResources().getColor(R.color.nor_cl_spo2_avg));
        avgBgColor = ta.getColor(R.styleable.Spo2TouchView_avgBgColor, getResources().getColor(R.color.nor_cl_spo2_avg_bg));
        thumbColor = ta.getColor(R.styleable.Spo2TouchView_thumbColor, getResources().getColor(R.color.nor_cl_spo2_thumb));
        thumbBgColor = ta.getColor(R.styleable.Spo2TouchView_thumbBgColor, getResources().getColor(R.color.nor_cl_spo2_thumb_bg));
        ta.recycle();


        // Sizes are converted from dp once here; onMeasure and onDraw use these pixel values for
        // the side padding, the top line and the label strip.
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 0);
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineTypedValue = new TypedValue();
        // The dimen is read as a raw float and passed to dip2px as a dp count.
        getResources().getValue(R.dimen.height_driver,lineTypedValue,true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineTypedValue.getFloat()));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.FILL);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        Paint mAvgPaint = new Paint();
        mAvgPaint.setAntiAlias(true);
        mAvgPaint.setColor(avgBgColor);
        //实例化路径效果PathEffect
        PathEffect pe = new DashPathEffect(new float[]{5, 5}, 0);
        //设置画笔的路径
        mAvgPaint.setPathEffect(pe);
        mAvgPaint.setStyle(Paint.Style.FILL);
        mAvgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        TypedValue buoysValue = new TypedValue();
        getResources().getValue(R.dimen.spo2_month_buoys_width2,buoysValue,true);
        buoysWidth = ScreenUtil.dip2px(context, buoysValue.getFloat());

        // Created once and reused, so each press posts the same instance.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view weakly so a pending delayed post does not keep it reachable; if the view is
     * gone, the check is skipped.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2TouchView2> reference;

        MyRunnable(Spo2TouchView2 view) {
            reference = new WeakReference<Spo2TouchView2>(view);
        }

        @Override
        public void run() {
            Spo2TouchView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after a press. If the finger is still down, the slot recorded at press time
     * becomes the selection and the parent is told not to intercept, so later moves drag the
     * marker; otherwise the gesture is left to the parent.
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
        // The spec sizes are used as they are, whatever their mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // 24 slots sit on 23 equal gaps, so slot 0 lies on the left padding and slot 23 on the
        // right; e.g. a 470 px wide view with 5 px padding gives (470 - 0 - 10) / 23 = 20 px per
        // slot.
        eachWidth = (width - leftTextWidth - touchPadding * 2) / 23f;
        // The plot area is split into 50 units, the span getY uses between 100 and 70.
        eachHeight = (height - topHeight - bottomTextHeight) / 50f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(textColor);
        // 画上横线
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, linePaint);
        // 画下横线
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);

        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));

        // 画文字
        for (int i = 0; i < 24; i++) {

            // The first and last slots get a small dot instead of a label; the others are labeled
            // only every fourth hour, so 04:00 through 20:00.
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                if (i % 4 == 0) {
                    String txt;
                    if (i < 10) {
                        txt = "0" + i + ":00";
                    } else {
                        txt = i + ":00";
                    }
                    // Labels are centered horizontally on their slot's x position.
                    canvas.drawText(txt,
                            leftTextWidth + touchPadding + eachWidth * i - textPaint.measureText(txt) / 2,
                            height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }

        if (spo2s != null && spo2s.size() > 0) {
            int size;
            // Only the first 24 beans are drawn, one per slot.
            if (spo2s.size() <= 24) {
                size = spo2s.size();
            } else {
                size = 24;
            }

            // 画数据
            for (int i = 0; i < size; i++) {
                Spo2StatisticsBean spo2 = spo2s.get(i);
                Logger.i(context,tag, "arb = " + spo2.toString());

                    // Beans carrying newValues are drawn from those intervals alone; minValue,
                    // maxValue and values are then ignored.
                    List<Spo2IntervalBean> newValues = spo2.getNewValues();
                    if(newValues != null && !newValues.isEmpty()){
                        for (Spo2IntervalBean value : newValues) {
                            Point maxPoint = getPoint(value.getHighValue(),i);
                            Point minPoint = getPoint(value.getLowValue(),i);
                            // Draw type 1 joins the two dots with a bar as wide as a dot, giving a
                            // capsule; any other type leaves two separate dots.
                            if(value.getDrawType() == 1){
                                // Both points share the slot's x, and the higher value has the
                                // smaller y, so maxPoint gives the top edge and minPoint the
                                // bottom.
                                RectF rectF = new RectF(maxPoint.x-radius,maxPoint.y,minPoint.x+radius,minPoint.y);
                                canvas.drawRect(rectF,spo2Paint);
                            }
                            canvas.drawCircle(maxPoint.x,maxPoint.y,radius,spo2Paint);
                            canvas.drawCircle(minPoint.x,minPoint.y,radius,spo2Paint);
                        }
                    }else {
                        int min = spo2.getMinValue();
                        int max = spo2.getMaxValue();
                        // A zero or negative max or min counts as no reading, and nothing is drawn
                        // for the slot.
                        if (max > 0 && min > 0) {
                            Point maxPoint = getPoint(max,i);
                            Point minPoint = getPoint(min,i);
                            // && binds tighter than ||, so this holds when the two values differ
                            // by 1 to 3 in either order; e.g. 97 and 95 give a capsule, while 98
                            // and 92, or two equal values, fall through to drawing each stored
                            // interval's ends as dots.
                            if ((max > min) && ((max - min <4)) || (min > max) && (min - max <4)) {
                                RectF rectF = new RectF(maxPoint.x-radius,maxPoint.y,minPoint.x+radius,minPoint.y);
                                canvas.drawRect(rectF,spo2Paint);
                                canvas.drawCircle(maxPoint.x,maxPoint.y,radius,spo2Paint);
                                canvas.drawCircle(minPoint.x,minPoint.y,radius,spo2Paint);
                            } else {
                                List<Spo2IntervalBean> values = spo2.getValues();
                                if (values != null) {
                                    for (Spo2IntervalBean value : values) {
                                        int highValue = value.getHighValue();
                                        int lowValue = value.getLowValue();
                                        // Intervals with a non-positive end are skipped.
                                        if (highValue > 0 && lowValue > 0) {
                                            maxPoint = getPoint(highValue,i);
                                            minPoint = getPoint(lowValue,i);
                                            canvas.drawCircle(maxPoint.x,maxPoint.y,radius,spo2Paint);
                                            canvas.drawCircle(minPoint.x,minPoint.y,radius,spo2Paint);
                                        }
                                    }
                                }

                            }
                        }

                    }
            }
            // The index is checked against the full list size, not the 24-slot cap.
            if (touchPos >= 0 && touchPos < spo2s.size()) {
                // 画滑动
                Spo2StatisticsBean spo2 = spo2s.get(touchPos);
                // A selected slot with no positive max is reported as no selection.
                if (spo2 != null && spo2.getMaxValue() > 0) {
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    int max = spo2.getMaxValue();
                    int min = spo2.getMinValue();
                    // 画竖线

                    canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, 0, leftTextWidth + touchPadding + touchPos * eachWidth, getY(max) - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, getY(min) + radius + ScreenUtil.dip2px(context, 1), leftTextWidth + touchPadding + touchPos * eachWidth, height - bottomTextHeight, thumbBgPaint);

                    // The floating label is centered on the slot and clamped to stay inside the
                    // view; e.g. with a 100 px label and the slot at x = 30, left would be -20 and
                    // is set to leftTextWidth, which is 0.
                    float left = leftTextWidth + touchPadding + touchPos * eachWidth - buoysWidth / 2;
                    if (left < leftTextWidth) {
                        left = leftTextWidth;
                    } else if (left > width - buoysWidth) {
                        left = width - buoysWidth;
                    }


                    // The listener is called on every redraw, so it may receive the same selection
                    // several times.
                    if (listener != null) {
                        listener.onTouch(touchPos, spo2.getTime(), spo2.getMaxValue(), spo2.getMinValue(), left);
                    }

                } else {
                    if (listener != null) {
                        listener.onTouch(-1, 0, 0, 0, 0);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            }


        } else {
            // Without data, a placeholder string is centered in the plot area.
            String txt = context.getResources().getString(R.string.app_empty_spo2);
            canvas.drawText(txt,
                    width / 2 - emptyPaint.measureText(txt) / 2,
                    topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press claims the gesture at once; whether it becomes a selection is decided by
        // checkMove after the delay.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            // The x offset is truncated to a slot index and clamped to 0..23; e.g. with 5 px
            // padding and 20 px slots, x = 48 gives (48 - 5) / 20 = 2.15, slot 2.
            dIndex = (int) ((x - touchPadding) / eachWidth);
            Logger.i(context,tag, "dIndex = " + dIndex);
            if (dIndex < 0) {
                dIndex = 0;
            } else if (dIndex > 23) {
                dIndex = 23;
            }

            // Pressing the slot already selected posts no new check; the existing marker stays
            // until the finger lifts.
            if (dIndex != touchPos) {
                postDelayed(runnable, 500);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // Same slot mapping as on press.
            int i = (int) ((x - touchPadding) / eachWidth);

            if (i < 0) {
                i = 0;
            } else if (i > 23) {
                i = 23;
            }

            // Reaching a new slot after the hold was confirmed moves the selection there. Reaching
            // one before that is treated as scrolling, so the gesture goes back to the parent, and
            // the cleared touchFlag makes the pending check only release the parent.
            if (i != dIndex && i != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    touchPos = i;
                    dIndex = touchPos;
                    invalidate();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }

                return true;
            } else {
                // Staying on the same slot keeps the gesture, whether or not the hold has been
                // confirmed yet.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }


        } else {
            // Any other action, such as up or cancel, ends the gesture and hides the marker; the
            // hold must be confirmed again on the next press.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * The x is the slot's position on the axis and the y comes from getY, both cut to whole
     * pixels.
     */
    private Point getPoint(float value,int index) {
        Point point = new Point();
        point.x = (int)(leftTextWidth + touchPadding+index*eachWidth);
        point.y = getY(value);
        return point;
    }

    // Values are clamped to 70..100; the 90..100 band is stretched 3x over the 70..90 band.
    private int getY(float value) {
        // Example with eachHeight 2 px: 100 maps to topHeight, 95 to topHeight + 30, 90 to
        // topHeight + 60 and 80 to topHeight + 80, with 90 giving the same point under both
        // formulas.
        if (value < 70) {
            return (int) (topHeight + 50 * eachHeight);
        }else if (value > 100){
            return (int) (topHeight);
        }else if (value >= 90) {
            return (int) (topHeight + (100 - value) * 3 * eachHeight);
        } else {
            return (int) (topHeight + (120 - value) * eachHeight);
        }
    }

    /**
     * pos is the selected slot or -1, in which case every other argument is 0; left is the clamped
     * x for a label of buoysWidth.
     */
    public interface Spo2TouchListener {
        void onTouch(int pos, long timestamp, int max, int min, float left);
    }
}
