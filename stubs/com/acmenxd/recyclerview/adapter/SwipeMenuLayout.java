// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with menus behind it: dragging the row sideways slides it over to show the left or right
 * menu; released past half a menu's width it stays open, else it slides back.
 */
class SwipeMenuLayout extends FrameLayout {
    private View mContent;
    private View mLeftMenu;
    private View mRightMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    SwipeMenuLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setContent(View content) {
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, content.getLayoutParams() != null
                ? content.getLayoutParams().height : LayoutParams.WRAP_CONTENT));
    }

    void setMenus(View left, View right) {
        if (mLeftMenu != null) {
            removeView(mLeftMenu);
        }
        if (mRightMenu != null) {
            removeView(mRightMenu);
        }
        mLeftMenu = left;
        mRightMenu = right;
        if (left != null) {
            addView(left, 0);
        }
        if (right != null) {
            addView(right, 0);
        }
    }

    void close(boolean animate) {
        if (animate) {
            mContent.animate().translationX(0).setDuration(200).start();
        } else {
            mContent.animate().cancel();
            mContent.setTranslationX(0);
        }
    }

    private float clamp(float x) {
        float max = mLeftMenu != null ? mLeftMenu.getWidth() : 0;
        float min = mRightMenu != null ? -mRightMenu.getWidth() : 0;
        return Math.max(min, Math.min(max, x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = mContent.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && (mLeftMenu != null || mRightMenu != null)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mLeftMenu != null || mRightMenu != null;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                mContent.setTranslationX(clamp(mStartTranslation + ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float t = mContent.getTranslationX();
                float target = 0;
                if (t > 0 && mLeftMenu != null && t > mLeftMenu.getWidth() / 2f) {
                    target = mLeftMenu.getWidth();
                } else if (t < 0 && mRightMenu != null && -t > mRightMenu.getWidth() / 2f) {
                    target = -mRightMenu.getWidth();
                }
                mContent.animate().translationX(target).setDuration(200).start();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
