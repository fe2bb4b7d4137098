/*
 * Draws a horizontal ruler whose ticks scroll under a fixed center that marks the selected value.
 * mCurrentValue holds the centered tick index (real value divided by mScaleBase), and
 * scrollingOffset holds the sub-tick pixel shift. Touch events go to a RulerViewScroller, which
 * calls back into scrollingListener: onScroll feeds doScroll, which turns each full tick spacing
 * into a one-step value change, and onJustify and onFinished snap to a whole tick or bounce back
 * via outOfRange when the index passes the bounds. Value changes reach OnRulerViewScrollListener
 * as strings in real units.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class RulerView extends View {

    private static final String TAG = "RulerView";

    /**
     * A tick index divisible by 5 draws as a mid tick, and one divisible by 10 draws as a max tick
     * with a label.
     */
    private static final int MOD_TYPE_SCALE = 5;

    private final Paint mScalePaint;
    private final TextPaint mScaleValuePaint;
    /**
     * 大刻度最大高度，中刻度最大高度，小刻度最大高度
     */
    private int mMaxScaleHeight, mMidScaleHeight, mMinScaleHeight;

    /**
     * 大刻度线宽度，中刻度线宽度，小刻度线宽度
     */
    private final float mMaxScaleWidth, mMidScaleWidth, mMinScaleWidth;
    /**
     * 大刻度颜色，中刻度颜色，小刻度颜色
     */
    private int mMaxScaleColor;
    private final int mMinScaleColor;
    private final int mMidScaleColor;

    /**
     * 大刻度高度比例
     */
    private final float mMaxScaleHeightRatio;
    /**
     * 中刻度高度比例
     */
    private final float mMidScaleHeightRatio;
    /**
     * 小刻度高度比例
     */
    private final float mMinScaleHeightRatio;

    /**
     * Width of the text "0" in the label paint, subtracted when placing the tick baseline in
     * drawScaleLine.
     */
    private final float mTpDesiredWidth;
    private final boolean isShowScaleValue;

    private final boolean isScaleGradient;

    /**
     * Both bounds are in real units; drawing and outOfRange compare them to tick indexes after
     * dividing by mScaleBase.
     */
    private int mMaxValue, mMinValue;

    /**
     * The tick index at the center, in units of mScaleBase rather than real units.
     */
    private int mCurrentValue;

    private OnRulerViewScrollListener onWheelListener;
    /**
     * 按下时焦点的横坐标
     */
    private float mDownFocusX;
    /**
     * 按下时焦点的纵坐标
     */
    private float mDownFocusY;

    /**
     * 刻度间的间隔值
     */
    private int mScaleSpace = 20;
    /**
     * 刻度展示的倍数
     */
    private int mScaleBase = 1;

    /**
     * Pixel shift of the ticks since the last whole step; doScroll keeps it below one mScaleSpace
     * in magnitude.
     */
    private int scrollingOffset;
    private final RulerViewScroller scroller;

    /**
     * Set in onStarted and cleared in onFinished, so onScrollingFinished fires at most once per
     * started scroll.
     */
    private boolean isScrollingPerformed;
    /**
     * 是否设置父容器不要拦截touch事件
     */
    private boolean isDisallowIntercept;

    public void setScrollingListener(OnRulerViewScrollListener listener) {
        onWheelListener = listener;
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RulerView);
        mMaxScaleColor = a.getColor(R.styleable.RulerView_max_scale_color, 0xff000000);
        mMidScaleColor = a.getColor(R.styleable.RulerView_mid_scale_color, 0xff000000);
        mMinScaleColor = a.getColor(R.styleable.RulerView_min_scale_color, 0xff000000);
        mMaxScaleColor = a.getColor(R.styleable.RulerView_max_scale_color, 0xff000000);
        int mScaleTextColor = a.getColor(R.styleable.RulerView_scale_value_color, 0xff000000);
        mMaxScaleWidth = a.getDimensionPixelSize(R.styleable.RulerView_max_scale_width, 15);
        mMidScaleWidth = a.getDimensionPixelSize(R.styleable.RulerView_mid_scale_width, 12);
        mMinScaleWidth = a.getDimensionPixelSize(R.styleable.RulerView_min_scale_width, 10);
        a.getDimensionPixelSize(R.styleable.RulerView_min_right_scale_width, 15);
        float mScaleTextSize = a.getDimensionPixelSize(R.styleable.RulerView_scale_value_size, 12);
        mScaleSpace = a.getDimensionPixelSize(R.styleable.RulerView_scale_space, 20);
        mMaxScaleHeightRatio = a.getFloat(R.styleable.RulerView_max_scale_height_ratio, 0.3f);
        mMidScaleHeightRatio = a.getFloat(R.styleable.RulerView_mid_scale_height_ratio, 0.2f);
        mMinScaleHeightRatio = a.getFloat(R.styleable.RulerView_min_scale_height_ratio, 0.1f);
        isShowScaleValue = a.getBoolean(R.styleable.RulerView_is_show_scale_value, true);
        isScaleGradient = a.getBoolean(R.styleable.RulerView_is_scale_gradient, true);
        // When set, labels show value * mScaleBase / 10.
        isInteger = a.getBoolean(R.styleable.RulerView_is_integer, false);
        mMaxValue = a.getInteger(R.styleable.RulerView_max_value, 100);
        mMinValue = a.getInteger(R.styleable.RulerView_min_value, 0);
        mScaleBase = a.getInteger(R.styleable.RulerView_scale_base, 1);
        mCurrentValue = a.getInteger(R.styleable.RulerView_current_value, 0);
        // Needs to come after min, max and base are read, since it clamps with them; e.g. min 0,
        // max 100, base 2 and current 37 store index 18.
        setCurrentValue(mCurrentValue);
        a.recycle();
        ScreenUtil.dip2px(context, 10);
        ScreenUtil.dip2px(context, 10);

        /**
         *初始化刻度画笔
         */
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setAntiAlias(true);
        /**
         *初始化刻度值画笔
         */
        mScaleValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mScaleValuePaint.setColor(mScaleTextColor);
        mScaleValuePaint.setTextSize(mScaleTextSize);
        mScaleValuePaint.setTextAlign(Paint.Align.CENTER);
        mTpDesiredWidth = Layout.getDesiredWidth("0", mScaleValuePaint);
        /**
         *初始化选中值画笔
         */
        Paint mSelectedValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedValuePaint.setStyle(Paint.Style.STROKE);
        mSelectedValuePaint.setAntiAlias(true);
        // scrollingListener is a field initializer, which runs right after super(), so it is
        // already set when passed here.
        scroller = new RulerViewScroller(context, scrollingListener);
    }

    /**
     * This initializer also runs before the constructor body, so the value read from attributes is
     * not overwritten.
     */
    private boolean isInteger = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidthSize(widthMeasureSpec),
                measureHeightSize(heightMeasureSpec));
    }

    private int measureHeightSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            /** We were told how big to be */
            result = specSize;
        } else {
            /**
             *  Measure the text
             */
            result = (int) (getPaddingTop() + getPaddingBottom() + mScaleValuePaint.getTextSize() * 2);
            if (specMode == MeasureSpec.AT_MOST) {
                /** Respect AT_MOST value if that was what is called for by measureSpec */
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidthSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            /** We were told how big to be */
            result = specSize;
        } else {
            // 400 px is the default width when the parent gives no exact size, reduced to the
            // AT_MOST limit if smaller.
            result = 400;
            if (specMode == MeasureSpec.AT_MOST) {
                /** Respect AT_MOST value if that was what is called for by measureSpec */
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // Tick heights are fractions of the content height; e.g. h 200 with no padding and ratio
        // 0.3 gives a max tick 60 px tall.
        final float scaleH = h - getPaddingTop() - getPaddingBottom();
        mMaxScaleHeight = (int) (mMaxScaleHeightRatio * scaleH);
        mMidScaleHeight = (int) (mMidScaleHeightRatio * scaleH);
        mMinScaleHeight = (int) (mMinScaleHeightRatio * scaleH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         *  绘制刻度线
         */
        drawScaleLine(canvas, getMeasuredWidth() - getPaddingStart() - getPaddingEnd(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
    }

    private void drawScaleLine(Canvas canvas, final int mDrawWidth, final int mDrawHeight) {
        // Ticks drawn on each side of center: enough to cover half the width plus two spares; e.g.
        // width 400 and spacing 20 give ceil(10) + 2 = 12.
        final int scaleNum = (int) (Math.ceil(mDrawWidth / 2f / mScaleSpace)) + 2;
        final int distanceX = scrollingOffset;
        final int currValue = mCurrentValue;
        drawScaleLine(canvas, scaleNum, distanceX, currValue, mDrawWidth, mDrawHeight);
    }

    private void drawScaleLine(Canvas canvas, final int scaleNum, final int distanceX, final int currValue, final int mDrawWidth, final int mDrawHeight) {
        // Baseline the ticks rise from, leaving room below for the labels.
        final int dy = (int) (mDrawHeight - mTpDesiredWidth - mScaleValuePaint.getTextSize()) - getPaddingBottom();
        for (int i = 0; i < scaleNum; i++) {
            /**
             * 绘制中间位置的刻度线
             */
            float rightX = mDrawWidth / 2f + i * mScaleSpace + distanceX;
            final int rightValue = currValue + i;
            // Bounds are checked in tick-index units, so ticks past min or max are not drawn.
            if ((rightX <= mDrawWidth) && (rightValue >= mMinValue / mScaleBase) && (rightValue <= mMaxValue / mScaleBase )) {
                drawScaleLine(canvas, rightValue, rightX, dy, scaleNum, i, mDrawHeight);
            }
            /**
             * 绘制中间第一个位置左边的刻度线
             */
            float leftX = mDrawWidth / 2f - i * mScaleSpace + distanceX;
            final int leftValue = currValue - i;
            // On the left, ticks at or before the start padding are skipped.
            if ((leftX > getPaddingStart()) && (leftValue >= mMinValue / mScaleBase ) && (leftValue <= mMaxValue / mScaleBase)) {
                drawScaleLine(canvas, leftValue, leftX, dy, scaleNum, i, mDrawHeight);
            }
        }

    }

    public void drawScaleLine(Canvas canvas, final int value, final float startX, final int startY, final int scaleNum, final int curIndex, final int mDrawHeight) {
        // E.g. value 20 gives a labeled max tick, 15 a mid tick, and 7 a min tick.
        if (value % MOD_TYPE_SCALE == 0) {
            if (value % (MOD_TYPE_SCALE * 2) == 0) {
                drawScaleLine(canvas, mMaxScaleWidth, mMaxScaleColor, getAlpha(scaleNum, curIndex), startX, startY, startX, startY - mMaxScaleHeight);
                if (isShowScaleValue) {
                    mScaleValuePaint.setAlpha(getAlpha(scaleNum, curIndex));
                    if (isInteger) {
                        // The label baseline is at the view's full height; e.g. with isInteger,
                        // value 20 and base 1 show "2".
                        canvas.drawText(String.valueOf(value * mScaleBase / 10), startX, getHeight(), mScaleValuePaint);
                    } else {
                        canvas.drawText(String.valueOf(value * mScaleBase), startX, getHeight(), mScaleValuePaint);
                    }
                }
            } else {
                drawScaleLine(canvas, mMidScaleWidth, mMidScaleColor, getAlpha(scaleNum, curIndex), startX, startY, startX, startY - mMidScaleHeight);
            }
        } else {
            drawScaleLine(canvas, mMinScaleWidth, mMinScaleColor, getAlpha(scaleNum, curIndex), startX, startY, startX, startY - mMinScaleHeight);
        }
    }

    private void drawScaleLine(Canvas canvas, float strokeWidth, int scaleColor, int alpha, float sx, float sy, float ex, float ey) {
        mScalePaint.setStrokeWidth(strokeWidth);
        mScalePaint.setColor(scaleColor);
        mScalePaint.setAlpha(alpha);
        canvas.drawLine(sx, sy, ex, ey, mScalePaint);
    }

    /**
     * 渐变透明度
     *
     * @param scaleNum
     * @param curIndex
     * @return
     */
    private int getAlpha(int scaleNum, int curIndex) {
        int alpha = 255;
        if (isScaleGradient) {
            // Opacity falls with distance from center; e.g. with scaleNum 12, 255/12 is 21 in
            // integer math, so index 0 gets 252 and index 11 gets 21.
            alpha = (scaleNum - curIndex) * (255 / scaleNum);
        }
        return alpha;
    }

    /**
     * 设置最小值
     *
     * @param mMinValue
     */
    public void setMinValue(int mMinValue) {
        // A bound below one tick is reset to 0; e.g. base 5 and min 3 give 3/5 = 0, so min becomes
        // 0.
        if (mMinValue / mScaleBase < 1) {
            mMinValue = 0;
        }
        this.mMinValue = mMinValue;
        setCurrentValue(this.mCurrentValue);
        invalidate();
    }

    /**
     * 设置最大值
     *
     * @param mMaxValue
     */
    public void setMaxValue(int mMaxValue) {
        // A max of zero or less is ignored, but the view still redraws.
        if (mMaxValue > 0) {
            this.mMaxValue = mMaxValue;
            setCurrentValue(this.mCurrentValue);
        }
        invalidate();
    }

    public int getCurrentValue() {
        // Converts the index back to real units and clamps it to 0..max; e.g. index 18 with base 2
        // returns 36.
        return Math.min(Math.max(0, mCurrentValue * mScaleBase), mMaxValue);
    }

    /**
     * 设置当前刻度值
     *
     * @param currentValue
     */
    public void setCurrentValue(int currentValue) {
        // Clamps in order: negative to 0, then to min, then to max, so max wins if min exceeds it;
        // e.g. 150 with max 100 stores 100 / base.
        if (currentValue < 0) {
            currentValue = 0;
        }
        if (currentValue <= mMinValue) {
            currentValue = mMinValue;
        }

        if (currentValue >= mMaxValue) {
            currentValue = mMaxValue;
        }
        mCurrentValue = currentValue / mScaleBase;
        invalidate();
    }

    /**
     * If scrolling left the index outside the bounds, the offset is cleared and the scroller is
     * asked to move back by the overshoot in pixels; e.g. min 0, base 1, index -3 and spacing 20
     * give delta -60 and scroll(60, 100). A true result tells callers to skip their normal
     * handling.
     */
    private boolean outOfRange() {
        int delta = 0;
        if (mCurrentValue < mMinValue / mScaleBase) {
            delta = mCurrentValue - mMinValue / mScaleBase;
            delta *= mScaleSpace;
        } else if (mCurrentValue > mMaxValue / mScaleBase) {
            delta = mCurrentValue - mMaxValue / mScaleBase;
            delta *= mScaleSpace;
        }
        if (delta != 0) {
            scrollingOffset = 0;
            scroller.scroll(-delta, 100);
            return true;
        }
        return false;
    }

    private void doScroll(int delta) {
        // Each full spacing of accumulated offset moves the value one tick against the drag; e.g.
        // spacing 20 and offset 45 give count 2, so the value drops by 2 and the offset becomes 5.
        // Java division truncates toward zero, so -45 gives count -2 and a remainder of -5.
        scrollingOffset += delta;
        int count = scrollingOffset / mScaleSpace;
        if (count != 0) {
            // Old and new values go to the listener in real units, clamped to min..max, as
            // strings.
            final int oldValue = Math.min(Math.max(mMinValue, mCurrentValue * mScaleBase), mMaxValue);
            mCurrentValue -= count;
            scrollingOffset -= count * mScaleSpace;
            if (onWheelListener != null) {
                final int newValue = Math.min(Math.max(mMinValue, mCurrentValue * mScaleBase), mMaxValue);
                onWheelListener.onChanged(this, oldValue + "", newValue + "");
            }
        }
        invalidate();
    }


    /**
     * Callback that RulerViewScroller drives during a drag or fling.
     */
    final RulerViewScroller.ScrollingListener scrollingListener = new RulerViewScroller.ScrollingListener() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
            if (onWheelListener != null) {
                onWheelListener.onScrollingStarted(RulerView.this);
            }
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
        }

        @Override
        public void onFinished() {
            // When a bounce back is started, the finish callback and the offset reset wait for
            // that scroll.
            if (outOfRange()) {
                return;
            }
            if (isScrollingPerformed) {
                if (onWheelListener != null) {
                    onWheelListener.onScrollingFinished(RulerView.this);
                }
                isScrollingPerformed = false;
            }
            // Clearing the leftover offset aligns the ticks with the center.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            if (outOfRange()) {
                return;
            }
            // Snaps to the nearer whole tick; offsets within 1 px are left as they are. E.g. with
            // spacing 20, an offset of 13 goes on to the next tick and an offset of 6 goes back to
            // 0.
            if (Math.abs(scrollingOffset) > 1) {
                if (scrollingOffset < -mScaleSpace / 2) {
                    scroller.scroll(mScaleSpace + scrollingOffset, 0);
                } else if (scrollingOffset > mScaleSpace / 2) {
                    scroller.scroll(scrollingOffset - mScaleSpace, 0);
                } else {
                    scroller.scroll(scrollingOffset, 0);
                }
            }
        }
    };


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler consumes touches without scrolling.
        if (!isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownFocusX = event.getX();
                mDownFocusY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 如果此View嵌套在ScrollView或Scrollview内部，则让父容器不拦截Touch事件。
                 */
                if (!isDisallowIntercept && Math.abs(event.getY() - mDownFocusY) < Math.abs(event.getX() - mDownFocusX)) {
                    // 让父容器不拦截touch事件
                    isDisallowIntercept = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Move events go to the scroller, and its result is returned directly.
                return scroller.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 解冻父容器的touch拦截
                if (getParent() != null) {
                    // At the end of a gesture, the parent may intercept again.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                isDisallowIntercept = false;
                break;
            default:
                break;
        }
        // Down, up and cancel events also reach the scroller, which needs them to track the
        // gesture.
        return scroller.onTouchEvent(event);
    }

    /**
     * doScroll passes String values to onChanged, so implementations see T as String.
     */
    public interface OnRulerViewScrollListener<T> {

        /**
         * 刻度改变回调
         *
         * @param view
         * @param oldValue
         * @param newValue
         */
        void onChanged(RulerView view, T oldValue, T newValue);

        /**
         * 开始滑动刻度
         *
         * @param view
         */
        void onScrollingStarted(RulerView view);

        /**
         * 结束滑动刻度
         *
         * @param view
         */
        void onScrollingFinished(RulerView view);
    }
}
