/*
 * Draws a horizontally scrollable weight chart from a WeightStatics list, one column per entry
 * spaced itemWidth apart, with a smooth average curve, a filled band between the max and min
 * curves, a dashed curve joining all averages and a dashed target line. setData and onMeasure make
 * the content wider than the visible area once there are more than 24 entries. getPoint maps an
 * index and a weight to pixels using the shared min, max, itemWidth and itemHeight. A horizontal
 * drag scrolls the chart and calls measureMax to animate min and max to fit the visible entries; a
 * 500 ms press instead enters a drag mode that moves the selection and reports it to
 * OnSelectedListener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Drawing uses content coordinates and the view's scrollX shifts the canvas, so only the touch
 * code adds getScrollX() to turn a finger position into an index.
 */
public class WeightListView2 extends View {
    private final String tag = "WeightListView2";
    private int lineColor;
    private int dashColor;
    private int pointColor;
    private int pointColor2;
    private int beginColor;
    private int endColor;
    private int bgColor;
    private int targetColor;
    /**
     * Pixel margins between the view edges and the plotted range: max maps to topHeight and min to
     * height - bottomHeight.
     */
    private float topHeight, bottomHeight;
    private float leftPadding;
    /**
     * width is the full content width, which can exceed the visible screenWidth; height comes from
     * the measure spec.
     */
    private float width, height;
    /**
     * itemWidth is the pixel gap between neighbouring entries; itemHeight is pixels per weight
     * unit, recomputed whenever min, max or height changes.
     */
    private float itemWidth, itemHeight;
    /**
     * Visible chart width, the screen width less 38dp; scrolling ranges from 0 to width -
     * screenWidth.
     */
    private float screenWidth;
    private Paint linePaint, linePaint2, valuePaint;
    private Paint pointPaint, pointPaint2;
    private Paint bgPaint, bgPaint2;
    private Paint targetPaint;
    private float normalRadius;
    private float selectRadius;
    /**
     * Weight range mapped onto the plot height, also animated through setMin and setMax.
     */
    private float min = 20;
    private float max = 100;
    private float target;
    private List<WeightStatics> datas;
    /**
     * Index of the highlighted entry, -1 for none; downSelectIndex keeps the value from
     * ACTION_DOWN so an early release can restore it.
     */
    private int selectIndex = -1;
    private int downSelectIndex = -1;
    private float firstX = 0;
    /**
     * True while a press may still become a drag-select; checkMove acts only while it is set.
     */
    private boolean touchFlag;
    /**
     * Last touch position in view coordinates, used for the direction test and for scroll deltas.
     */
    private Point firstPoint;
    private Context context;
    /**
     * Drag-select mode, set by checkMove after a 500 ms press; while set, ACTION_MOVE moves the
     * selection instead of scrolling.
     */
    private boolean flag;
    private Runnable runnable;
    private OnSelectedListener listener;

    /**
     * Each constructor keeps the context, which later drawing and touch code pass to ScreenUtil
     * for dp conversions.
     */
    public WeightListView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public WeightListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public WeightListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Called on every frame by the "max" animator in draw as well as directly; it recomputes
     * pixels per unit so the next onDraw uses the new range. Example: a plot height of 187px over
     * the range 20..100 gives 187 / 80 = 2.34px per unit.
     */
    public void setMax(float max) {

        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();


    }

    /**
     * Counterpart of setMax for the lower bound, also driven by the "min" animator.
     */
    public void setMin(float min) {

        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();

    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        valuePaint.setColor(lineColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public void setPointColor2(int pointColor2) {
        this.pointColor2 = pointColor2;
        pointPaint2.setColor(pointColor2);
        invalidate();
    }

    /**
     * Begin and end colours reach a paint only in onDraw, where a new gradient is built for each
     * filled band, so no paint is updated here.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint2.setColor(bgColor);
        invalidate();
    }

    public void setDashColor(int dashColor) {
        this.dashColor = dashColor;
        linePaint2.setColor(dashColor);
        invalidate();
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the data and range, sizes the content to fit every entry and sets the measured size
     * at once. After 50 ms, and only when an entry is already selected and still in range, it
     * scrolls to the right end and refits the range. Example: 30 entries give width 29 * itemWidth
     * + 2 * leftPadding, which is 6 * itemWidth wider than screenWidth, so the scroll moves by
     * that.
     */
    public void setData(final List<WeightStatics> datas, final float max, final float min, float target) {
        this.datas = datas;
        this.max = max;
        this.min = min;
        this.target = target;
        if (datas != null && datas.size() > 0) {
            width = Math.max((datas.size() - 1) * itemWidth + leftPadding * 2, screenWidth);
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datas != null && selectIndex > -1 && selectIndex < datas.size()) {
                    scrollTo((int) (width - screenWidth),0 );
                    measureMax();
                }
            }
        }, 50);
    }

    /**
     * Fits the vertical range to the entries on screen. It turns scrollX into a first and an
     * exclusive last index. It takes the largest max weight and smallest min weight among entries
     * with a positive average, includes the target, pads by 10% each way and animates to the
     * result.
     */
    public void measureMax() {
        if (datas == null) {
            return;
        }
        int left = getScrollX();

        // Same visible width as screenWidth; the index bounds divide by itemWidth without
        // subtracting leftPadding.
        int w = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);

        int firstIndex = (int) Math.floor((float) left / itemWidth);
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        // lastIndex is exclusive, so it is capped at the list size to keep datas.get in range.
        int lastIndex = (int) Math.ceil((float) (left + w) / itemWidth);

        if (lastIndex > datas.size()) {
            lastIndex = datas.size();
        }
        float max = 0;
        // -1 marks that no minimum has been found yet; entries without a positive average are left
        // out of both bounds.
        float min = -1;
        for (int i = firstIndex; i < lastIndex; i++) {
            WeightStatics t = datas.get(i);
            float ma = t.getMaxWeight();
            float mi = t.getMinWeight();
            float avgWeight = t.getAvgWeight();
            if (avgWeight > 0) {
                max = Math.max(max, ma);
                if (min == -1) {
                    min = mi;
                } else {
                    min = Math.min(min, mi);
                }
            }

        }
        // Example: visible max weights up to 70, min weights down to 60 and a target of 65 give
        // max 77 and min 54.
        max = Math.max(max, target);



        // With no counted entries and a non-positive target, max is 0 or less and falls back to
        // 100.
        if (max > 0) {
            max *= 1.1f;
        } else {
            max = 100;
        }
        // When no entry was counted, min is still -1, so it stays non-positive and falls back to
        // 20; a target of 0 or less also sends min to 20.
        min = Math.min(min, target);
        if (min > 0) {
            min *= 0.9f;
        } else {
            min = 20;
        }
        draw(max, min);
    }

    /**
     * Animates this.max and this.min from their current values to the given ones over 500 ms,
     * linearly. The animators reach the fields through setMax and setMin, which rescale and
     * invalidate on each frame. Both animators are added without ordering, so they run together.
     */
    public void draw(float max, float min) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "max", this.max, max);
        animator1.setDuration(500);
        animator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "min", this.min, min);
        animator2.setDuration(500);
        animator2.setInterpolator(new LinearInterpolator());

        set.playTogether(animator1);
        set.playTogether(animator2);
        set.start();
    }

    public void setTarget(float target) {
        this.target = target;
        invalidate();
    }


    /**
     * Posted after a press. It holds the view only weakly, so a pending post does not keep the
     * view reachable, and it does nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<WeightListView2> reference;

        MyRunnable(WeightListView2 l) {
            reference = new WeakReference<>(l);
        }

        @Override
        public void run() {
            WeightListView2 l = reference.get();
            if (l != null)
                l.checkMove();
        }
    }

    /**
     * Runs 500 ms after an ACTION_DOWN that picked a new entry. If touchFlag has not been cleared
     * by a horizontal drag or a release, it enters drag-select mode, shows the tentative selection
     * and reports it.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
            if (listener != null) {
                listener.onSelect(selectIndex);
            }
        }
    }


    /**
     * Reads colours from the WeightListView attributes, falling back to app colours, and converts
     * fixed dp and sp sizes to pixels. itemWidth fits 24 entries across the visible width: 23 gaps
     * between a leftPadding on each side.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightListView);
        lineColor = typedArray.getColor(R.styleable.WeightListView_lineColor, getResources().getColor(R.color.nor_cl_weight_line));
        dashColor = typedArray.getColor(R.styleable.WeightListView_dashColor, getResources().getColor(R.color.nor_cl_weight_dash));
        pointColor = typedArray.getColor(R.styleable.WeightListView_pointColor, getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = typedArray.getColor(R.styleable.WeightListView_pointColor2, getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = typedArray.getColor(R.styleable.WeightListView_beginColor, getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = typedArray.getColor(R.styleable.WeightListView_endColor, getResources().getColor(R.color.nor_cl_weight_end));
        bgColor = typedArray.getColor(R.styleable.WeightListView_bgColor, getResources().getColor(R.color.nor_cl_weight_bg));
        targetColor = typedArray.getColor(R.styleable.WeightListView_targetColor, getResources().getColor(R.color.nor_cl_weight_stat_target2));
        // recycle releases the TypedArray, so every attribute must be read before this line.
        typedArray.recycle();
        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 5);
        screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
        leftPadding = ScreenUtil.dip2px(context, 4);
        itemWidth = (screenWidth - leftPadding * 2) / 23;
        float pointStroke = ScreenUtil.dip2px(context, 1.5f);

        normalRadius = ScreenUtil.dip2px(context, 2.5f);
        selectRadius = ScreenUtil.dip2px(context, 3.7f);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setColor(dashColor);
        linePaint2.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint2.setStyle(Paint.Style.STROKE);

        // Dash pattern in pixels, 20 on and 20 off with a phase of 20, used for the curve joining
        // all averages.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 20}, 20);
        linePaint2.setPathEffect(dashPathEffect);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(lineColor);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(pointStroke);
        pointPaint.setStyle(Paint.Style.FILL);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(pointStroke);
        pointPaint2.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(bgColor);
        bgPaint2.setStyle(Paint.Style.FILL);

        // A single shared runnable, so removeCallbacks in onTouchEvent can cancel the pending long
        // press.
        runnable = new MyRunnable(this);

    }


    /**
     * Takes the height from the spec but ignores the width spec and reports the content width, so
     * the view can be scrolled past the visible area.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (datas != null && datas.size() > 0) {
            width = Math.max((datas.size() - 1) * itemWidth + leftPadding * 2, screenWidth);
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    /**
     * Draws in this order: the target line; then, for each run of consecutive entries with a
     * positive average, the max band, the min fill and the average curve; then the dashed curve
     * over all averages; last the selection marker, so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The target line is drawn only when it lies strictly inside the current range, at the y
        // getPoint would give it. It is made of 3dp segments: even-numbered ones are drawn and odd
        // ones skipped.
        if (target > min && target < max) {
            int dashCount = (int) width / ScreenUtil.dip2px(context, 3);
            for (int i = 0; i < dashCount; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(ScreenUtil.dip2px(context, 3) * i, topHeight + (max - target) * itemHeight, (i + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }
        if (datas != null && datas.size() > 0) {
            int count = datas.size();

            Point lastPoint = null;
            Point lastPoint1 = null;
            Point lastPoint2 = null;
            Point lastLinePoint = null;

            Point firstPoint1 = null;
            Point firstPoint2 = null;

            // Local flag, unrelated to the field of the same name: true while a run of valid
            // entries has paths still open and undrawn.
            boolean flag = false;

            Path avgPath = null;
            Path maxPath = null;
            Path minPath = null;
            Path linePath1 = null;
            for (int i = 0; i < count; i++) {
                WeightStatics ws = datas.get(i);
                float avg = ws.getAvgWeight();
                // An entry with an average of 0 or less has no data; it ends the current run and
                // leaves a gap in the filled band and the solid curve.
                if (avg > 0) {
                    Point point = getPoint(i, avg);
                    Point point1 = getPoint(i, ws.getMaxWeight());
                    Point point2 = getPoint(i, ws.getMinWeight());

                    // The first entry of a run starts fresh paths at its three points.
                    if (lastPoint == null) {
                        avgPath = new Path();
                        maxPath = new Path();
                        minPath = new Path();

                        avgPath.moveTo(point.x, point.y);
                        maxPath.moveTo(point1.x, point1.y);
                        minPath.moveTo(point2.x, point2.y);
                        if (firstPoint1 == null) {
                            firstPoint1 = point1;
                            firstPoint2 = point2;
                        }
                    } else {
                        // Both control points share the midpoint x and keep the y of their end, so
                        // the curve leaves and enters each point horizontally and stays between
                        // its two end heights.
                        int x = (lastPoint.x + point.x) / 2;
                        float x2 = (lastPoint1.x + point1.x) / 2;
                        float x3 = (lastPoint2.x + point2.x) / 2;
                        avgPath.cubicTo(x, lastPoint.y, x, point.y, point.x, point.y);
                        maxPath.cubicTo(x2, lastPoint1.y, x2, point1.y, point1.x, point1.y);
                        minPath.cubicTo(x3, lastPoint2.y, x3, point2.y, point2.x, point2.y);
                    }
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.2f), valuePaint);
                    // the dashed line joins all averages, also across gaps
                    if (lastLinePoint == null) {
                        linePath1 = new Path();
                        linePath1.moveTo(point.x, point.y);
                    } else {
                        float x4 = (lastLinePoint.x + point.x) / 2;
                        linePath1.cubicTo(x4, lastLinePoint.y, x4, point.y, point.x, point.y);
                    }
                    flag = true;
                    lastPoint = point;
                    lastPoint1 = point1;
                    lastPoint2 = point2;
                    lastLinePoint = point;
                } else {
                    // Closing the max curve down to the bottom edge at its last and first x gives
                    // a filled area under it. That area is painted with a vertical gradient from
                    // beginColor at topHeight to endColor at the bottom.
                    if (maxPath != null && lastPoint1 != null && firstPoint1 != null) {
                        maxPath.lineTo(lastPoint1.x, height);
                        maxPath.lineTo(firstPoint1.x, height);
                        maxPath.lineTo(firstPoint1.x, firstPoint1.y);

                        Shader shader = new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP);
                        bgPaint.setShader(shader);
                        canvas.drawPath(maxPath, bgPaint);
                    }

                    // The area under the min curve is then painted over in bgColor, so the
                    // gradient stays visible only between the max and min curves.
                    if (minPath != null && lastPoint2 != null && firstPoint2 != null) {
                        minPath.lineTo(lastPoint2.x, height);
                        minPath.lineTo(firstPoint2.x, height);
                        minPath.lineTo(firstPoint2.x, firstPoint2.y);
                        canvas.drawPath(minPath, bgPaint2);
                    }

                    // The solid average curve is stroked after both fills, so it lies on top of
                    // them.
                    if (avgPath != null) {
                        canvas.drawPath(avgPath, linePaint);
                    }


                    // Reset so the next valid entry starts a new run.
                    flag = false;
                    lastPoint = null;
                    lastPoint1 = null;
                    lastPoint2 = null;

                    firstPoint1 = null;
                    firstPoint2 = null;

                    avgPath = null;
                    maxPath = null;
                    minPath = null;
                }
            }
            // A run that reaches the last entry has no gap after it to close it, so it is closed
            // and drawn here the same way.
            if (flag) {
                if (maxPath != null && lastPoint1 != null && firstPoint1 != null) {
                    maxPath.lineTo(lastPoint1.x, height);
                    maxPath.lineTo(firstPoint1.x, height);
                    maxPath.lineTo(firstPoint1.x, firstPoint1.y);

                    Shader shader = new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP);
                    bgPaint.setShader(shader);
                    canvas.drawPath(maxPath, bgPaint);
                }

                if (minPath != null && lastPoint2 != null && firstPoint2 != null) {
                    minPath.lineTo(lastPoint2.x, height);
                    minPath.lineTo(firstPoint2.x, height);
                    minPath.lineTo(firstPoint2.x, firstPoint2.y);
                    canvas.drawPath(minPath, bgPaint2);
                }

                if (avgPath != null) {
                    canvas.drawPath(avgPath, linePaint);
                }
            }


            // Drawn after every run, so the dashed curve stays visible over the fills.
            if (linePath1 != null) {
                canvas.drawPath(linePath1, linePaint2);
            }

            // The selection marker is a line from topHeight to the bottom edge at the entry's x,
            // plus a ring made of a larger pointColor disc under a smaller pointColor2 disc.
            for (int i = 0; i < count; i++) {
                if (i == selectIndex) {
                    WeightStatics ws = datas.get(i);
                    Point point = getPoint(i, ws.getAvgWeight());
                    canvas.drawLine(point.x - ScreenUtil.dip2px(context, 1), topHeight, point.x + ScreenUtil.dip2px(context, 1), height, valuePaint);
                    canvas.drawCircle(point.x, point.y, selectRadius, pointPaint);
                    canvas.drawCircle(point.x, point.y, normalRadius, pointPaint2);
                }
            }
        }


    }

    /**
     * Maps an entry index and a weight to content pixels. Example: height 200, topHeight 8,
     * bottomHeight 5 and the range 20..100 give itemHeight 2.3375. A value of 60 at index 2 then
     * sits at y = 8 + 40 * 2.3375 = 101 after truncation, and at x = leftPadding + 2 * itemWidth.
     */
    private Point getPoint(int index, float value) {
        Point point = new Point();
        point.x = (int) (leftPadding + index * itemWidth);
        point.y = (int) (topHeight + (max - value) * itemHeight);
        return point;
    }

    /**
     * A press selects the nearest entry tentatively and schedules checkMove. A mostly vertical
     * move hands the gesture to the parent, and a mostly horizontal one drops the selection and
     * scrolls. Once checkMove has set flag, moves change the selection instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking the gesture until its direction is known.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > width) {
                x = width;
            }

            firstPoint = new Point((int) x, (int) y);
            downSelectIndex = selectIndex;
            // Rounds to the nearest entry in content coordinates. Example: leftPadding 10,
            // itemWidth 40, scrollX 120 and x 75 give (75 + 120 - 10) / 40 = 4.625, so entry 5.
            int i = Math.round((x + getScrollX() - leftPadding) / itemWidth);
            if (datas != null && datas.size() > 0 && i != selectIndex) {
                // Only entries with a positive average can be selected; the new selection is not
                // redrawn until checkMove invalidates.
                if (i < datas.size()) {
                    WeightStatics t = datas.get(i);
                    if (t != null && t.getAvgWeight() > 0) {
                        selectIndex = i;
                        postDelayed(runnable, 500);
                    }
                }
            }

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > width) {
                x = width;
            }

            int i = Math.round((x + getScrollX() - leftPadding) / itemWidth);
            if (i != selectIndex) {
                // In drag-select mode the finger moves the selection; an entry without data is
                // passed over and the selection stays where it was.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (datas != null && datas.size() > 0 && i < datas.size()) {
                        WeightStatics t = datas.get(i);
                        if (t != null && t.getAvgWeight() > 0) {
                            selectIndex = i;
                            invalidate();
                            if (listener != null) {
                                listener.onSelect(selectIndex);
                            }
                        }
                    }
                } else if (firstPoint == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.onTouchEvent(event);
                } else {
                    // Mostly vertical movement releases the gesture to the parent.
                    if (Math.abs(x - firstPoint.x) < Math.abs(y - firstPoint.y)) {
                        firstPoint.x = (int) x;
                        firstPoint.y = (int) y;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    } else {
                        // Mostly horizontal movement becomes a scroll. Clearing touchFlag makes
                        // the pending checkMove do nothing and keeps ACTION_UP from restoring the
                        // old selection.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFlag = false;
                        selectIndex = -1;
                        invalidate();
                    }
                    // The scroll delta is the finger's travel since the last event, reversed, and
                    // clamped so scrollX stays within 0 and width - screenWidth. Example: with
                    // width - screenWidth at 200 and scrollX at 190, a delta of 30 is cut to 10.
                    int j = firstPoint.x - (int) x;
                    int l = (int) (width - screenWidth);
                    int k = getScrollX();
                    if ((k + j) > l) {
                        j = l - k;
                    } else if ((k + j) < 0) {
                        j = -k;
                    }
                    scrollBy(j, 0);
                    // Refits the vertical range, animated, to the entries now visible.
                    measureMax();

                    i = Math.round((getScrollX() - leftPadding) / itemWidth);
                    if (i < 0) {
                        i = 0;
                    }
                    if (datas != null && i > datas.size()) {
                        i = datas.size();
                    }
                    // Stores this position so the next move measures from it.
                    firstPoint.x = (int) x;
                    firstPoint.y = (int) y;
                }
            } else {
                // The finger is still over the selected entry, so the view keeps the gesture and
                // moves the reference point.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (firstPoint != null) {
                    firstPoint.x = (int) x;
                    firstPoint.y = (int) y;
                }
            }
            return true;
        } else {
            // Up or cancel leaves both modes, but selectIndex is kept. A press let go before
            // drag-select mode started selects nothing, so it gives back the selection it found.
            if (touchFlag && !flag) {
                removeCallbacks(runnable);
                selectIndex = downSelectIndex;
            }
            flag = false;
            touchFlag = false;
            return true;
        }

    }

    /**
     * Receives the selected index from checkMove and from moves in drag-select mode.
     */
    public interface OnSelectedListener {
        void onSelect(int position);
    }

}
