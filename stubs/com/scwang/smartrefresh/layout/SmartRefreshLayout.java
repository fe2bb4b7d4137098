// Stand-in for the SmartRefreshLayout 1.0 library (not served): a small working replacement with only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-down-to-refresh container. Its children in the layout are, in order, an optional header,
 * the content and an optional footer: with one child that child is the content; with more, the
 * first scrolling child (list, scroll view, RecyclerView ...) or else the second child is the
 * content, the child before it the header and the one after it the footer. Without a header a
 * spinning progress header is used. The content is pulled down while it cannot scroll further up;
 * released past the header height it starts a refresh, which lasts until finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIM_DURATION = 250;
    private static final int AUTO_REFRESH_DELAY = 400;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight;
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private ValueAnimator mAnimator;
    private Runnable mPendingAutoRefresh;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes such as srlEnableRefresh or srlHeaderHeight are not read in this stub; the
     * library applies them from the layout XML.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpChildren();
    }

    private void setUpChildren() {
        if (mContent != null) {
            return;
        }
        int count = getChildCount();
        int contentIndex = -1;
        for (int i = 0; i < count && contentIndex < 0; i++) {
            if (isScrollingView(getChildAt(i))) {
                contentIndex = i;
            }
        }
        if (contentIndex < 0) {
            contentIndex = count > 1 ? 1 : 0;
        }
        if (count > 0) {
            mContent = getChildAt(contentIndex);
            if (contentIndex > 0) {
                mHeader = new Wrapper(getChildAt(contentIndex - 1));
            }
            if (contentIndex + 1 < count) {
                mFooter = new Wrapper(getChildAt(contentIndex + 1));
            }
        }
        // Without a header child, this stub adds a plain spinning ProgressBar, unlike the library,
        // which installs its own default refresh header view.
        if (mHeader == null) {
            FrameLayout holder = new FrameLayout(getContext());
            ProgressBar bar = new ProgressBar(getContext());
            int size = dp(30);
            holder.addView(bar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            addView(holder, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, dp(60)));
            mHeader = new Wrapper(holder);
        }
    }

    private static boolean isScrollingView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof android.webkit.WebView
                || view instanceof androidx.core.view.ScrollingView || view instanceof androidx.viewpager.widget.ViewPager;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUpChildren();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                if (child == mHeader.getView()) {
                    mHeaderHeight = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : dp(60);
                }
            }
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mContent != null ? mContent.getMeasuredWidth() + getPaddingLeft() + getPaddingRight() : 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = maxHeight + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mContent) {
                child.layout(cl, top + lp.topMargin, cl + w, top + lp.topMargin + h);
            } else if (mHeader != null && child == mHeader.getView()) {
                child.layout(cl, top - h, cl + w, top);
            } else {
                int bottom = b - t - getPaddingBottom();
                child.layout(cl, bottom, cl + w, bottom + h);
            }
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canStartPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mDownY += mTouchSlop;
                    setState(RefreshState.PullDownToRefresh);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean canStartPull() {
        return mEnableRefresh && mState == RefreshState.None && mContent != null
                && !mContent.canScrollVertically(-1) && (mAnimator == null || !mAnimator.isRunning());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canStartPull() || mDragging;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (canStartPull() && ev.getY() - mDownY > mTouchSlop) {
                        mDragging = true;
                        mDownY += mTouchSlop;
                        setState(RefreshState.PullDownToRefresh);
                    } else {
                        return false;
                    }
                }
                int offset = (int) Math.max(0, Math.min((ev.getY() - mDownY) * DRAG_RATE, mHeaderHeight * MAX_DRAG_RATE));
                moveSpinner(offset, true);
                setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefreshAnimation();
                    } else {
                        setState(RefreshState.PullDownCanceled);
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    // ---- spinner ----

    private void moveSpinner(int spinner, boolean pulling) {
        mSpinner = spinner;
        applySpinner();
        if (mMultiPurposeListener != null && mHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            int extend = (int) (mHeaderHeight * (MAX_DRAG_RATE - 1));
            if (pulling) {
                mMultiPurposeListener.onHeaderPulling(mHeader, percent, spinner, mHeaderHeight, extend);
            } else {
                mMultiPurposeListener.onHeaderReleasing(mHeader, percent, spinner, mHeaderHeight, extend);
            }
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent || (mHeader != null && child == mHeader.getView())) {
                child.setTranslationY(mSpinner);
            }
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        final boolean pulling = target > mSpinner;
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), pulling);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void startRefreshAnimation() {
        setState(RefreshState.RefreshReleased);
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onHeaderStartAnimator(mHeader, mHeaderHeight, (int) (mHeaderHeight * (MAX_DRAG_RATE - 1)));
        }
        animateSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old != state) {
            mState = state;
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onStateChanged(this, old, state);
            }
        }
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    /**
     * Load-more (pull up at the end of the content) is not offered by this stand-in; the flag is
     * kept for callers that switch it off.
     */
    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        // This stub never calls the listener's footer or load-more methods, unlike the library,
        // which calls them as the footer is pulled up and more is loaded.
        mMultiPurposeListener = listener;
        return this;
    }

    /**
     * Ends a running refresh: the header slides back and the state returns to None. A refresh
     * asked for by autoRefresh that has not started yet is dropped.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mPendingAutoRefresh != null) {
            removeCallbacks(mPendingAutoRefresh);
            mPendingAutoRefresh = null;
        }
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
            setState(RefreshState.RefreshFinish);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderFinish(mHeader, true);
            }
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
        return this;
    }

    /**
     * Starts a refresh as if the user had pulled the header down, after a short delay. Returns
     * false (and does nothing) while refreshing is disabled or another refresh is under way.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh || mPendingAutoRefresh != null) {
            return false;
        }
        mPendingAutoRefresh = new Runnable() {
            @Override
            public void run() {
                mPendingAutoRefresh = null;
                if (mState != RefreshState.None || !mEnableRefresh) {
                    return;
                }
                setUpChildren();
                setState(RefreshState.PullDownToRefresh);
                if (mHeaderHeight == 0) {
                    mHeaderHeight = dp(60);
                }
                startRefreshAnimation();
            }
        };
        postDelayed(mPendingAutoRefresh, AUTO_REFRESH_DELAY);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPendingAutoRefresh != null) {
            removeCallbacks(mPendingAutoRefresh);
            mPendingAutoRefresh = null;
        }
    }

    /**
     * Presents a plain view of the layout as the header or footer its listeners receive.
     */
    private static class Wrapper implements RefreshHeader, RefreshFooter {
        private final View view;

        Wrapper(View view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
