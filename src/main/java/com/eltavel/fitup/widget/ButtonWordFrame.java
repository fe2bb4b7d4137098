/*
 * Keeps every child after the first at the first child's visibility, checking again before each
 * measure and each draw. It also stretches the first child to the frame's measured size when the
 * word makes the frame larger. A first child must exist, since both passes call getChildAt(0) on
 * it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a button (first child: an ImageButton, or an ImageView the code clicks) and the word
 * shown over it (the children after it, which let the tap through). The code shows and hides the button itself, so the word follows the button's
 * visibility: a hidden button leaves no word behind.
 */
public class ButtonWordFrame extends FrameLayout {

    public ButtonWordFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sync must come before measuring; otherwise a word left visible would still take
        // space and size the frame around a gone button.
        followButton();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A word wider or taller than the button widens the frame; the button then fills the
        // frame, so that a tap anywhere on the word is a tap on the button.
        View button = getChildAt(0);
        // Re-measuring with EXACTLY specs makes the button the frame's size: a 48x48 button under
        // a 90-wide word becomes 90x48. A gone button is left unmeasured.
        if (button.getVisibility() != GONE
                && (button.getMeasuredWidth() != getMeasuredWidth() || button.getMeasuredHeight() != getMeasuredHeight())) {
            button.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Syncing again before drawing catches a visibility change made after the last layout.
        followButton();
        super.dispatchDraw(canvas);
    }

    private void followButton() {
        int visibility = getChildAt(0).getVisibility();
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != visibility) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
