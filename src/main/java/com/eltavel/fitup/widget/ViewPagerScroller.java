/*
 * A Scroller that ignores the duration it is given and always scrolls for scrollDuration (1000
 * ms), easing with a quintic ease-out curve. initViewPagerScroll puts it into a ViewPager through
 * reflection, so the pager's page changes use it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Scroller that makes a ViewPager's page changes slow (the login screen's auto-turning pages):
 * every scroll lasts scrollDuration ms.
 */
public class ViewPagerScroller extends Scroller {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // After shifting t by -1 the curve is (t-1)^5+1: 0 at t=0, 1 at t=1, and about 0.97 at
            // t=0.5, so most of the movement happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped; both overloads use scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /** Puts this scroller in the ViewPager in place of its own. */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // This depends on ViewPager's private field being named mScroller. If the lookup
            // fails, the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
