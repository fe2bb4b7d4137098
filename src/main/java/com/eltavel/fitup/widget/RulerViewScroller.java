/*
 * Turns touches into horizontal distance callbacks. ACTION_MOVE deltas go straight to onScroll,
 * while flings and scroll(...) run a Scroller that a main-looper Handler steps one message at a
 * time. When a MESSAGE_SCROLL pass ends, justify calls onJustify and starts a MESSAGE_JUSTIFY
 * pass, and only the end of that pass fires onFinished. If the listener starts a scroll from
 * onJustify, the animation runs under MESSAGE_JUSTIFY, so it ends in finishScrolling rather than
 * in another justify. isScrollingPerformed pairs onStarted with onFinished.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Horizontal scrolling of the RulerView: drags are passed on as they come, flings and scroll(...)
 * are animated with a Scroller, and when the movement ends the listener is asked to justify
 * (snap to a tick) and then told that scrolling finished. Positive distances move the scale right.
 */
public class RulerViewScroller {

    public interface ScrollingListener {
        void onScroll(int distance);

        void onStarted();

        void onFinished();

        void onJustify();
    }

    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private final ScrollingListener listener;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollX;
    private float lastTouchedX;
    private boolean isScrollingPerformed;

    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // delta is the previous x minus the current x, so a Scroller moving toward larger x
            // reports negative distances. Example: currX going from 0 to -40 reports +40.
            int delta = lastScrollX - currX;
            lastScrollX = currX;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // Within one pixel of the final x the scroller is forced to finish, so the last
            // sub-pixel steps are not waited for.
            if (Math.abs(currX - scroller.getFinalX()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public RulerViewScroller(Context context, ScrollingListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning true claims drag events without acting on them, because drags are
                // already reported from ACTION_MOVE.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollX = 0;
                // The fling starts at 0 with nearly unbounded x limits, matching lastScrollX = 0.
                // Velocity is negated, so a rightward finger fling yields positive onScroll
                // values, like a rightward drag.
                scroller.fling(0, 0, (int) -velocityX, 0, -0x7FFFFFFF, 0x7FFFFFFF, 0, 0);
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    /** Scrolls by distance pixels in time ms (0: the default duration). */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollX = 0;
        // Example: scroll(100, 0) runs for 400 ms, and its onScroll deltas add up to -100 because
        // of the sign rule above.
        scroller.startScroll(0, 0, distance, 0, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedX = event.getX();
                // A touch down drops any running animation and its pending messages, so no
                // onFinished is sent for it. isScrollingPerformed stays set, so the next drag does
                // not report onStarted again.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The int cast drops fractions, and lastTouchedX only advances once a whole pixel
                // is reported, so slow sub-pixel movement builds up instead of being lost.
                int distanceX = (int) (event.getX() - lastTouchedX);
                if (distanceX != 0) {
                    startScrolling();
                    listener.onScroll(distanceX);
                    lastTouchedX = event.getX();
                }
                break;
            default:
                break;
        }
        // An UP that the detector does not consume, because onFling did not take it, snaps at
        // once. A fling snaps only when its animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    private void justify() {
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
