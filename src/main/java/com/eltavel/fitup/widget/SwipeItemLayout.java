/*
 * Lays the content out to fill the item and puts the menu just past its right edge, so scrolling
 * the item horizontally by up to the menu's width slides the menu into view. onInterceptTouchEvent
 * watches for a mainly horizontal drag beyond the touch slop and then takes over the gesture.
 * onTouchEvent follows the finger and snaps the item open or closed on release. The nested
 * listener, attached to a RecyclerView, closes any other open item when a new touch starts.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List item whose first child is the content and whose second child is a menu (delete ...) kept
 * to the right of it; a sideways drag to the left reveals the menu, and on release the item snaps
 * open when more than half the menu shows, else closed. Swiping can be switched off per item.
 */
public class SwipeItemLayout extends ViewGroup {

    private boolean enableSwipe = true;
    /**
     * The system's touch slop, in pixels, that a finger must move before a drag begins.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        if (!enableSwipe) {
            // Turning swiping off also closes an item that is open.
            close();
        }
    }

    public void open() {
        // Scrolling by the menu's measured width shows the whole menu, so this only works once
        // measurement has happened.
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    public boolean isOpen() {
        // Any partial scroll counts as open, including one mid-drag.
        return getScrollX() > 0;
    }

    private int menuWidth() {
        // Without a second child the menu width is 0, so the item cannot open.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured with the parent's own specs, and the item takes the content's
        // height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be as wide as it wants but must match the content's height exactly.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            // The content fills the item's full width regardless of its measured width.
            getChildAt(0).layout(0, 0, width, b - t);
        }
        if (getChildCount() > 1) {
            // The menu starts at the item's right edge, off screen until the item is scrolled.
            getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A drag starts only when horizontal movement passes the slop and is larger than
                // the vertical one: with a slop of 8, moving 10 across and 4 down starts a drag,
                // while 10 across and 12 down leaves it to the list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent, such as the list, from taking the gesture back for
                    // vertical scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true once dragging starts sends the rest of the gesture to onTouchEvent
        // instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down event here, when no child took it, keeps the following move
                // and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the scroll: at 0, a 30 px move to the left
                // gives 30. The value is clamped between 0 and the menu width.
                int scroll = (int) (getScrollX() - (ev.getX() - lastX));
                scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
                // lastX is updated after each move, so each step applies only the movement since
                // the previous event.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 200 px menu, releasing at 120 opens the item, while releasing at 100
                // closes it, because the test is strictly greater than half.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Added to a RecyclerView of swipe items: a touch that begins outside an open item closes it
     * (and that touch goes no further).
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Only the start of a gesture is examined; later events pass through untouched.
            if (e.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            View touched = rv.findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                SwipeItemLayout item = find(child);
                // The item under the finger is left alone, so its own menu can still be tapped.
                if (item != null && item.isOpen() && child != touched) {
                    item.close();
                    closed = true;
                }
            }
            // Returning true makes the RecyclerView take the gesture, so a touch that closed an
            // item reaches no child.
            return closed;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static SwipeItemLayout find(View view) {
            // Depth-first search that returns the first SwipeItemLayout found in the view or its
            // descendants, or null if there is none.
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
