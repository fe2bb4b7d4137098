/*
 * Draws a chart of integer samples as a smoothed line over a gradient-filled area, and lets a
 * press-and-hold mark one sample with a guide line, a dot and a floating label. setData stores the
 * samples and scale, and onMeasure turns the view size, the max-min range and the sample count
 * into the spacing that getPoint and onDraw use. Touch works in two stages: ACTION_DOWN sets
 * touchFlag and picks the nearest sample, and MyRunnable fires 500 ms later and sets flag if the
 * finger is still down. Only after that do moves drag the marker and stop the parent from
 * intercepting. While samples exist, each draw passes the marked index, or -1, to the
 * TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;

import java.lang.ref.WeakReference;

public class SportRateView2 extends View {
    private final String tag = "SportRateView";
    private final Context context;

    private float width;
    private float height;
    private Paint textPaint;
    private int textColor;
    private int lineColor;
    private Paint linePaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    /**
     * Gap in pixels between the chart's baseline and the bottom edge of the view.
     */
    private float bottomHeight;
    private Paint valuePaint;

    /**
     * itemWidth is the pixel step between neighbouring samples; itemHeigh is the pixels per value
     * unit. Both are set only in onMeasure.
     */
    private float itemWidth;
    private float itemHeigh;

    private int[] datas;

    private int max = 120;
    private int min = 0;
    /**
     * Index of the marked sample, or -1 when nothing is marked.
     */
    private int buoysIndex = -1;
    private float leftWidth;
    /**
     * Horizontal inset so the first and last samples sit touchPadding in from the chart edges.
     */
    private float touchPadding;
    private float topHeight;
    private Paint bgPaint;
    private TouchListener listener;
    private float thumbWidth;
    private float thumbHeight;
    private int bottomColor;
    private MyRunnable runnable;
    /**
     * Set by the hold callback once the finger has stayed down 500 ms; while it is true, moves
     * drag the marker instead of passing to the parent.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or is given up; checkMove and dismissBuoys both
     * test it.
     */
    private boolean touchFlag;
    /**
     * Start time in milliseconds for the label when rateArrayType is not 0; sample i is labelled
     * startT + i * 1000.
     */
    private long startT;
    private int rateArrayType;
    /**
     * Number of intervals between samples, which is samples minus one, and the divisor for
     * itemWidth.
     */
    private int size = 20;

    /**
     * Holds the view through a WeakReference, so a callback still queued on the view does not keep
     * a strong reference to it.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportRateView2> reference;


        MyRunnable(SportRateView2 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportRateView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    public SportRateView2(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

    public SportRateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public SportRateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);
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

    public void setBottomColor(int color) {
        this.bottomColor = color;
        invalidate();
    }

    /**
     * max and min set the vertical scale, but itemHeigh and itemWidth are only recomputed in
     * onMeasure, so new data requests a layout pass for the scale to take effect.
     */
    public void setData(int[] datas, int rateArrayType, long start, int max, int min) {
        // Example: 61 samples give size 60, so a 360 px wide view with a 10 px touchPadding gets
        // itemWidth (360 - 0 - 20) / 60 ≈ 5.67 px.
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            size = datas.length - 1;
        } else {
            size = 20;
        }
        this.rateArrayType = rateArrayType;
        this.startT = start;
        this.max = max;
        this.min = min;
        requestLayout();
        invalidate();
    }

    /**
     * Drops the queued hold callback and the listener, so neither runs after the owner stops using
     * the view.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Hides the marker only when no touch is active, then clears touchFlag. Callers clear
     * touchFlag first, so their call always hides the marker.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Colours come from layout attributes, with colour resources as defaults; thumbWidth is read
     * from a dimen resource as a float of dp.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportRateView);
        textColor = typedArray.getColor(R.styleable.SportRateView_textColor, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = typedArray.getColor(R.styleable.SportRateView_lineColor, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = typedArray.getColor(R.styleable.SportRateView_bottomColor, getResources().getColor(R.color.nor_cl_band_bottom));
        typedArray.recycle();

        leftWidth = ScreenUtil.dip2px(context, 0);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 4);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.band_sport_hr_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 31);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#fe5351"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineTypedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, lineTypedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineTypedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the joins of the stroked line with a radius of 20 px.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(20);
        valuePaint.setPathEffect(cornerPathEffect);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        valuePaint.setColor(Color.parseColor("#fe5351"));
        valuePaint.setStyle(Paint.Style.STROKE);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // A single instance is kept so that removeCallbacks in release can find the queued
        // callback.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press. If the finger is still down, it turns on drag mode and redraws.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Example: height 300 px with thumb, top and bottom gaps adding to 138 px and a range of
        // 120 - 0 gives 1.35 px per unit.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - 2 * touchPadding) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.length > 0) {
            // path is the stroked line. path1 is the same curve shifted 0.5 dp down and closed to
            // the baseline for the gradient fill.
            Path path = new Path();
            Path path1 = new Path();
            for (int i = 0; i < datas.length; i++) {
                Point thisPoint = getPoint(datas[i], i);
                Point nextPoint;
                if (i < datas.length - 1) {
                    nextPoint = getPoint(datas[i + 1], i + 1);
                } else {
                    nextPoint = thisPoint;
                }

                int middleX = (thisPoint.x + nextPoint.x) / 2;
                if (i == 0) {
                    path.moveTo(thisPoint.x, thisPoint.y);
                    path1.moveTo(thisPoint.x, thisPoint.y + ScreenUtil.dip2px(context, .5f));
                }
                // Both control points sit at the middle x, one at this sample's height and one at
                // the next sample's, so the curve is flat at every sample. On the last sample next
                // equals this, so the segment has zero length.
                path.cubicTo(middleX, thisPoint.y, middleX, nextPoint.y, nextPoint.x, nextPoint.y);
                path1.cubicTo(middleX, thisPoint.y + ScreenUtil.dip2px(context, .5f), middleX, nextPoint.y + ScreenUtil.dip2px(context, .5f), nextPoint.x, nextPoint.y + ScreenUtil.dip2px(context, .5f));
            }
            // These lines close the fill: down to the baseline under the last sample, across to
            // the first sample's x, then back up to the first sample.
            path1.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            path1.lineTo(leftWidth + touchPadding, height - bottomHeight);
            path1.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context, .5f));
            // The gradient runs from the top of the plot area to the baseline and ends in
            // bottomColor.
            bgPaint.setShader(new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomHeight, Color.parseColor("#80fe5351"), bottomColor, Shader.TileMode.CLAMP));
            canvas.drawPath(path1, bgPaint);
            canvas.drawPath(path, valuePaint);
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                int value = datas[buoysIndex];
                // A sample of 0 or below gets no marker, and the listener gets -1.
                if (value > 0) {
                    canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                    // A larger dot in the label text paint under a smaller dot in the marker paint
                    // draws a ring around the sample.
                    canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                    canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);
                    // keep the thumb inside the view horizontally
                    float thumbX = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                    if (thumbX < leftWidth) {
                        thumbX = leftWidth;
                    } else if (thumbX > width - thumbWidth) {
                        thumbX = width - thumbWidth;
                    }
                    canvas.drawRoundRect(new RectF(thumbX, topHeight, thumbX + thumbWidth, topHeight + thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    // Type 0 labels the sample with its 1-based index put into a string resource;
                    // other types show a clock time counted from startT.
                    if (rateArrayType == 0) {
                        canvas.drawText(Utils.replaceString(context.getString(R.string.app_di_minute), "" + (buoysIndex + 1)), thumbX + ScreenUtil.dip2px(context, 9.7f), topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                    } else {
                        canvas.drawText(DateUtil.formatHms(startT + buoysIndex * 1000), thumbX + ScreenUtil.dip2px(context, 9.7f), topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                    }
                    canvas.drawLine(thumbX + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 10), thumbX + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 24), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                    // The value's width is measured at the large size so the unit can be drawn
                    // just after it.
                    float x = thumbTextPaint.measureText(value + "");
                    canvas.drawText(value + "", thumbX + ScreenUtil.dip2px(context, 78), topHeight + ScreenUtil.dip2px(context, 23), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_limit_unit), thumbX + ScreenUtil.dip2px(context, 79) + x, topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                    if (listener != null)
                        listener.onTouch(buoysIndex);
                }else {
                    if (listener != null)
                        listener.onTouch(-1);
                }
            }else {
                if (listener != null)
                    listener.onTouch(buoysIndex);
            }


        }
    }

    /**
     * y grows downward: a value equal to max lands at topHeight + thumbHeight, and one equal to
     * min lands on the baseline, height - bottomHeight. Both coordinates are cut to int.
     */
    private Point getPoint(int value, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - value) * itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setData there are no samples to mark, so a touch gets only View's own handling.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        // x is clamped to the view but the index is clamped only from above, so a press inside
        // touchPadding can round to -1 and leave nothing marked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int point = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (point > datas.length - 1) {
                point = datas.length - 1;
            }
            if (point != buoysIndex) {
                buoysIndex = point;
                // The hold timer is queued only when the pressed sample differs from the one
                // already marked.
                postDelayed(runnable, 500);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int point = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (point < 0) {
                point = 0;
            } else if (point > datas.length - 1) {
                point = datas.length - 1;
            }
            if (point != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = point;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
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
        }
        // Up, cancel and any other action end the gesture. A hold callback still queued then does
        // nothing, because checkMove finds touchFlag false.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        dismissBuoys();
        return super.onTouchEvent(event);
    }


    /**
     * Receives the marked sample index on each draw, or -1 when the marked sample is not positive.
     */
    public interface TouchListener {
        void onTouch(int index);
    }


}
