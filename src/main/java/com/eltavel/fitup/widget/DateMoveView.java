/*
 * Relative layout that turns horizontal swipes into onRightMove and onLeftMove calls on a
 * CustomCalendarTouchListener. A press is never intercepted, so children still get taps. A move
 * more than 5px from the last recorded x takes over the gesture. On release or cancel, an offset
 * over 10px from that recorded x triggers the callback.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DateMoveView extends RelativeLayout {

    private String tag = "DateMoveView";
    private CustomCalendarTouchListener listener;

    public DateMoveView(Context context) {
        super(context);
    }

    public DateMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }

    private float downX = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() ==MotionEvent.ACTION_DOWN){
            downX = ev.getX();
            return false;
        }else if (ev.getAction() ==MotionEvent.ACTION_MOVE){
            float curX = ev.getX();
            // Smaller moves update downX, so the threshold is measured from the last small step.
            // Example: down at 100, a move to 103 sets downX to 103, and a move to 110 (7px)
            // intercepts.
            if (Math.abs(downX - curX) > 5){
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            downX = curX;
        }
        return false;
    }

    @Override
    public boolean performClick() {

        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
            // Continuing the example, a release at 80 gives an offset of -23, so onLeftMove fires;
            // offsets of 10px or less fire nothing.
            float offsetX = event.getX() - downX;
            if (Math.abs(offsetX) > 10){
                if (offsetX>0){
                    if (listener != null)
                        listener.onRightMove();
                }else if (offsetX<0){
                    if (listener != null)
                        listener.onLeftMove();
                }
            }

        }
        return true;
    }
}
