/*
 * Draws a horizontally scrollable weight chart. Each entry becomes a point spaced itemWidth apart,
 * consecutive points are joined by cubic curves with a gradient fill beneath, and a dashed target
 * line appears when the target lies strictly inside the current min–max range. getPoint maps an
 * index and weight to pixels using leftPadding, itemWidth and itemHeight, the pixels per weight
 * unit that is recomputed whenever max, min or height changes. setData selects the last entry and,
 * 50 ms later, scrolls to it and reports it. Dragging scrolls within the content width, releasing
 * snaps to the nearest point and notifies the listener, and measureMax animates max and min to fit
 * the points around the selection.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class WeightListView extends View {

    private final String tag = "WeightListView";
    private int lineColor;
    private int pointColor;
    private int pointColor2;
    private int beginColor;
    private int endColor;
    private int targetColor;
    /**
     * Set from the height spec in onMeasure; until then it stays 0.
     */
    private float height;
    private float width;
    private float topHeight;
    private float bottomHeight;
    private float leftPadding;
    /**
     * Width of the visible window, the screen width minus 36.6dp; it is the base content width and
     * sets the right-hand scroll limit.
     */
    private float screenWidth;
    private float itemWidth;
    private float normalRadius;
    private float selectRadius;
    /**
     * Weight range mapped onto the drawable height; a larger weight gets a smaller canvas y.
     */
    private float max = 100;
    private float min = 20;
    private float target;
    /**
     * Pixels per weight unit, (height - topHeight - bottomHeight) / (max - min); for example 160
     * drawable pixels over a range of 80 gives 2.
     */
    private float itemHeight;
    private Paint targetPaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint pointPaint2;
    private Paint bgPaint;
    private List<WeightInfoBean> datas;
    /**
     * Index of the centred point, or -1 when there is no data.
     */
    private int selectIndex = -1;
    private OnSelectedListener listener;
    /**
     * X of the previous touch event, so each move scrolls only by the distance since the last
     * event.
     */
    private float firstX = 0;
    private Context mContext;
    private int size = 6;

    public WeightListView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public WeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public WeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    /**
     * 重新设置最大值
     */
    public void setMax(float max) {
        // ObjectAnimator in draw calls this by the property name "max" on every frame, so the
        // scale is recomputed and redrawn as it animates.
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * 重新设置最小值
     */
    public void setMin(float min) {
        // Animated like setMax through the property name "min".
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * 根据选中点的周围点计算最大最小值
     */
    public void measureMax() {
        if (datas == null || datas.size() <= 0 || selectIndex == -1) {
            return;
        }

        // The window runs from selectIndex-3 to selectIndex+2 because endIndex is exclusive; with
        // 10 entries and selectIndex 9 it covers indexes 6 to 9.
        int startIndex = selectIndex - 3;
        if (startIndex < 0) {
            startIndex = 0;
        }
        int endIndex = selectIndex + 3;
        if (endIndex > datas.size()) {
            endIndex = datas.size();
        }

        Float cMax = 0f;
        // -1 marks cMin as unset until the first weight replaces it.
        Float cMin = -1f;
        for (int i = startIndex; i < endIndex; i++) {
            WeightInfoBean weightInfoBean = datas.get(i);
            float weight = weightInfoBean.getWeight();
            cMax = Math.max(cMax, weight);
            if (cMin == -1f) {
                cMin = weight;
            } else {

                cMin = Math.min(cMin, weight);
            }
        }
        // The target is folded into both bounds so its dashed line stays visible; max gets 10%
        // headroom above the largest value.
        cMax = Math.max(cMax, target);
        if (cMax > 0) {
            cMax = cMax * 1.1f;
        }
        cMin = Math.min(cMin, target);
        // Example: weights 60 to 70 with target 65 give cMax 77 and cMin 54; if target is 0, cMin
        // drops to 0 and falls back to 20.
        if (cMin > 0) {
            cMin = cMin * 0.9f;
        } else {
            cMin = 20f;
        }

        draw(cMax, cMin);

    }

    public void draw(float cMax, float cMin) {
        // Both animators run together for 500 ms, linearly, moving from the current bounds to the
        // new ones through setMax and setMin.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorMax = ObjectAnimator.ofFloat(this, "max", max,
                cMax);
        objectAnimatorMax.setDuration(500);
        objectAnimatorMax.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimatorMin = ObjectAnimator.ofFloat(this, "min", min,
                cMin);
        objectAnimatorMin.setDuration(500);
        objectAnimatorMin.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(objectAnimatorMax, objectAnimatorMin);
        animatorSet.start();
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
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

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        // Only a redraw is needed because onDraw builds the gradient shader from beginColor and
        // endColor each time.
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    /**
     * 选中监听
     */
    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据、最大值、最小值和目标值
     */
    public void setData(final List<WeightInfoBean> datas, final float max, float min,
                        float target) {
        this.datas = datas;
        this.max = max;
        this.min = min;
        this.target = target;
        // The newest entry, the last in the list, becomes the selection.
        if (datas != null && datas.size() > 0) {
            selectIndex = datas.size() - 1;
            size = 6;
        } else {
            selectIndex = -1;
            size = 6;
        }
        // 重新计算宽度
        if (datas != null && datas.size() > 0) {
            // One itemWidth per extra point lets the scroll offset selectIndex * itemWidth reach
            // the last point without passing the content edge.
            width = screenWidth + itemWidth * (datas.size() - 1);
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
        // The scroll and callback run 50 ms later and read selectIndex, max and itemHeight as they
        // are at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 滚动到选中点并通知监听
                if (datas != null && selectIndex > -1 && selectIndex < datas.size()) {
                    scrollTo((int) (selectIndex * itemWidth), 0);
                    if (listener != null) {
                        // y is the distance from the view's bottom to the selected point;
                        // subtracting selectRadius gives the lower edge of its outer circle.
                        // Example: height 200, topHeight 8, max 80, weight 70, itemHeight 2 gives
                        // canvas y 28 and y 172.
                        float y = height - (topHeight +
                                (max - datas.get(selectIndex).getWeight()) * itemHeight);
                        listener.onSelect(selectIndex, y - selectRadius);
                    }
                } else if (listener != null) {
                    // With no valid selection the full height is reported.
                    listener.onSelect(selectIndex, height);
                }
            }
        }, 50);
    }

    /**
     * 设置目标线
     */
    public void setTarget(float target) {
        this.target = target;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightListView);
        // Colours set in XML override the defaults read from resources.
        lineColor = typedArray.getColor(R.styleable.WeightListView_lineColor, getResources().getColor(R.color.nor_cl_weight_line));
        pointColor = typedArray.getColor(R.styleable.WeightListView_pointColor, getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = typedArray.getColor(R.styleable.WeightListView_pointColor2, getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = typedArray.getColor(R.styleable.WeightListView_beginColor, getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = typedArray.getColor(R.styleable.WeightListView_endColor, getResources().getColor(R.color.nor_cl_weight_end));
        targetColor = typedArray.getColor(R.styleable.WeightListView_targetColor, getResources().getColor(R.color.nor_cl_weight_stat_target2));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 5);
        int screenWidth1 = ScreenUtil.getScreenWidth(context);
        screenWidth = screenWidth1 - ScreenUtil.dip2px(context, 36.6f);
        // Half the window, so at scroll 0 the point at index 0 sits at the window's horizontal
        // centre.
        leftPadding = screenWidth / 2;
        itemWidth = ScreenUtil.dip2px(context, 53.8f);

        float pointStrokeWidth = ScreenUtil.dip2px(context, 1.5f);
        normalRadius = ScreenUtil.dip2px(context, 2.5f);
        selectRadius = ScreenUtil.dip2px(context, 3.7f);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(pointStrokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(pointStrokeWidth);
        pointPaint2.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever its mode; the width ignores the spec and comes from the
        // data count.
        height = MeasureSpec.getSize(heightMeasureSpec);
        if (datas != null && datas.size() > 0) {
            width = screenWidth + itemWidth * (datas.size() - 1);
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制目标线虚线实现
        if (target > min && target < max) {
            // The content width is cut into 3dp segments, and only even-numbered ones are drawn,
            // giving 3dp dashes separated by 3dp gaps.
            int count = (int) width / ScreenUtil.dip2px(mContext, 3);
            for (int i = 0; i < count; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(i * ScreenUtil.dip2px(mContext, 3),
                            topHeight + (max - target) * itemHeight,
                            (i + 1) * ScreenUtil.dip2px(mContext, 3),
                            topHeight + (max - target) * itemHeight,
                            targetPaint);
                }
            }
        }

        if (datas == null || datas.size() <= 0) {
            return;
        }

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // Each segment runs from the previous point to the current one, so n points give n-1
            // curves.
            if (i > 0) {
                Path path = new Path();
                Path pathBg = new Path();
                Point point = getPoint(i - 1, datas.get(i - 1).getWeight());
                Point point2 = getPoint(i, datas.get(i).getWeight());
                int center = (point.x + point2.x) / 2;
                path.moveTo(point.x, point.y);
                pathBg.moveTo(point.x, point.y);
                // Both control points sit at the midpoint x, one at each end's y, giving an
                // S-shaped ease between the two points.
                path.cubicTo(center, point.y, center, point2.y, point2.x, point2.y);
                pathBg.cubicTo(center, point.y, center, point2.y, point2.x, point2.y);


                bgPaint.setShader(new LinearGradient(0, topHeight, 0, height, beginColor,
                                endColor, Shader.TileMode.CLAMP));

                // The fill path closes down to the bottom edge and back, shading the area under
                // this curve segment with a vertical gradient from topHeight to the bottom.
                pathBg.lineTo(point2.x, height);
                pathBg.lineTo(point.x, height);
                pathBg.lineTo(point.x, point.y);

                canvas.drawPath(pathBg, bgPaint);
                canvas.drawPath(path, linePaint);
            }
        }

        // Points are drawn in a second pass so that every circle lies above all curves and fills;
        // the smaller pointColor2 circle sits inside the pointColor one.
        for (int i = 0; i < size; i++) {
            Point point = getPoint(i, datas.get(i).getWeight());
            canvas.drawCircle(point.x, point.y, selectRadius, pointPaint);
            canvas.drawCircle(point.x, point.y, normalRadius, pointPaint2);
        }
    }

    private Point getPoint(int x, float y) {
        Point point = new Point();
        // Example: with topHeight 8, max 80 and itemHeight 2, weight 70 maps to y 8 + 10 * 2 = 28;
        // both coordinates are truncated to int.
        point.x = (int) (leftPadding + x * itemWidth);
        point.y = (int) (topHeight + (max - y) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stops parent views from intercepting, so a scrolling parent cannot take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            firstX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger left gives a positive dap, which scrolls the content left to show
            // later points.
            float dap = firstX - event.getX();
            float scrollX = getScrollX();
            float toScrollX = scrollX + dap;
            // Keeps scrollX within 0 to width - screenWidth; for example, with a limit of 500,
            // scrollX 480 and dap 50, dap becomes 20.
            if (toScrollX > width - screenWidth) {
                dap = (width - screenWidth - scrollX);
            } else if (toScrollX < 0) {
                dap = (-scrollX);
            }
            scrollBy((int) dap, 0);
            firstX = event.getX();
        } else {
            // Any action other than down or move, including up and cancel, ends the drag and snaps
            // to a point.
            float scrollX = getScrollX();

            // 四舍五入到最近的点，得到选中的下标
            int tag = 10;
            // Snaps the scroll offset to the nearest item. The scale by ten cancels out, so the
            // offset in items is rounded to the nearest whole index. For example, with itemWidth
            // 100 and scrollX 190, 1.9 rounds to index 2.
            selectIndex = Math.round(scrollX / itemWidth * tag / tag);
            if (datas != null && datas.size() > 0) {
                if (selectIndex < 0) {//下标小于0
                    selectIndex = 0;
                } else if (selectIndex > datas.size() - 1) {//下标超出数据范围
                    selectIndex = datas.size() - 1;
                }
                invalidate();
                // Scrolls by the remaining difference so scrollX becomes exactly selectIndex *
                // itemWidth, placing the selected point at the window's centre.
                scrollBy((int) (selectIndex * itemWidth - scrollX), 0);
            } else {
                selectIndex = -1;
            }
            firstX = 0;
            if (listener != null) {
                if (datas != null && selectIndex > -1 && selectIndex < datas.size()) {
                    float y = height - (topHeight +
                            (max - datas.get(selectIndex).getWeight()) * itemHeight);
                    listener.onSelect(selectIndex, y - selectRadius);
                } else {
                    listener.onSelect(selectIndex, height);
                }
            }
        }

        // Consuming every event, down included, keeps the following move and up events coming to
        // this view.
        return true;
    }

    /**
     * Receives the selected index and the distance from the view's bottom to the point's circle,
     * or the full height when nothing is selected.
     */
    public interface OnSelectedListener {
        /**
         * 选中监听
         *
         * @param index 选中的下标
         * @param y     选中点距离底部的高度
         */
        void onSelect(int index, float y);
    }

}
