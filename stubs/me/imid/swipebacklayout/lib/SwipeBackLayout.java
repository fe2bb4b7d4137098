// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout, not served): a small working replacement with only the members the app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content; a drag that starts within the tracked edge strip moves the content
 * with the finger, and releasing it past a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    public static final int EDGE_BOTTOM = 1 << 3;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private static final float FINISH_FRACTION = 0.3f;

    private Activity activity;
    private View content;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int trackingEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Width in pixels of the edge strip where a swipe may start. */
    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (activity != null) {
            // The activity closes at once with no exit animation; the library's
            // scrollToFinishActivity first slides the content off screen and finishes once it is
            // gone.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private int edgeAt(float x, float y) {
        if ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        if ((edgeFlags & EDGE_BOTTOM) != 0 && y >= getHeight() - edgeSize) {
            return EDGE_BOTTOM;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackingEdge = edgeAt(downX, downY);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge != 0 && distance(ev) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || content == null || trackingEdge == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // No shadow or scrim is drawn as the content moves, unlike the library.
                move(Math.max(0, distance(ev)));
                return true;
            case MotionEvent.ACTION_UP:
                float d = distance(ev);
                int size = trackingEdge == EDGE_BOTTOM ? getHeight() : getWidth();
                // Only the distance decides here; in the library a release with velocity toward
                // closing finishes the activity even short of the threshold.
                if (dragging && d > size * FINISH_FRACTION) {
                    scrollToFinishActivity();
                } else {
                    move(0);
                }
                dragging = false;
                trackingEdge = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                move(0);
                dragging = false;
                trackingEdge = 0;
                return true;
            default:
                return true;
        }
    }

    private float distance(MotionEvent ev) {
        switch (trackingEdge) {
            case EDGE_LEFT:
                return ev.getX() - downX;
            case EDGE_RIGHT:
                return downX - ev.getX();
            case EDGE_BOTTOM:
                return downY - ev.getY();
            default:
                return 0;
        }
    }

    private void move(float d) {
        if (trackingEdge == EDGE_LEFT) {
            content.setTranslationX(d);
        } else if (trackingEdge == EDGE_RIGHT) {
            content.setTranslationX(-d);
        } else if (trackingEdge == EDGE_BOTTOM) {
            content.setTranslationY(-d);
        } else {
            content.setTranslationX(0);
            content.setTranslationY(0);
        }
    }
}
