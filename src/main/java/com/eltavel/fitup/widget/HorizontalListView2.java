/*
 * Lays out every adapter item side by side in a single row and scrolls the row sideways by finger
 * drags. Each adapter change rebuilds all children through reset(), with no view reuse. onMeasure
 * gives each child its natural width, and onLayout places the children shifted left by
 * scrollOffset, which is kept within 0..maxOffset(). The touch handlers share downX, lastX and
 * dragging: movement beyond the touch slop turns the gesture into a scroll, while a release
 * without a drag becomes performItemClick for the item found by positionAt.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways by dragging; a tap on an item calls the
 * OnItemClickListener with its position. All items of the adapter are made at once (the lists
 * here are short: badges, sign-in services, watch faces).
 */
public class HorizontalListView2 extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted to the left; 0 shows the first item at the left edge.
     */
    private int scrollOffset;
    private float downX;
    private float lastX;
    /**
     * Becomes true once the finger moves more than touchSlop from downX; while it is true, a
     * release is not a click.
     */
    private boolean dragging;
    private final int touchSlop;

    /**
     * Any data change or invalidation rebuilds all item views from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView2(Context context) {
        this(context, null);
    }

    public HorizontalListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    private void reset() {
        // Every item is recreated with a null convertView, so child index always equals adapter
        // position.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        // Keeps the offset inside 0..maxOffset(), as computed from the children's current measured
        // widths.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * No selection is kept; the position given here is ignored.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Children fill an exact height; otherwise they take their own height. Width is always
        // unspecified, so each item keeps its natural width.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is that of the tallest child, resolved against the spec; e.g. children 40, 56
        // and 48 px high under AT_MOST 100 give 56.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // E.g. widths 100, 120 and 80 with offset 50 put the lefts at -50, 50 and 170.
        int left = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** Width of all items beyond the visible width. */
    private int maxOffset() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // E.g. items totalling 300 px in a 200 px view allow 100 px of scroll; a row narrower than
        // the view gives 0.
        return Math.max(0, total - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Events pass on to the child under the finger until the horizontal travel exceeds
        // touchSlop.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once dragging, ancestors may no longer take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Dragging right lowers the offset, e.g. offset 40 with the finger moving from
                    // 200 to 230 gives 10, then clamped to 0..maxOffset().
                    scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset - (int) (ev.getX() - lastX)));
                    // The offset is applied in onLayout, so a new layout pass moves the children.
                    requestLayout();
                }
                // Updated on every move, even before the slop is passed, so each scroll step is
                // measured from the previous event.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int position = positionAt(ev.getX(), ev.getY());
                    if (position >= 0) {
                        // Child index and adapter position match because reset() adds every item
                        // in order.
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                dragging = false;
                return true;
            default:
                // Cancel and other actions end any drag without a click.
                dragging = false;
                return true;
        }
    }

    /** The item at (x, y), or -1. */
    public int positionAt(float x, float y) {
        // Child bounds already include the scroll shift, so x and y are in this view's own
        // coordinates.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
