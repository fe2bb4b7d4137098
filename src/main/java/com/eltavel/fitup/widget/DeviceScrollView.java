/*
 * Passes every scroll position change of the scroll view on to one listener, after the parent has
 * handled it; release drops the listener so no more calls reach it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling (the device page fades its title bar with it).
 */
public class DeviceScrollView extends ScrollView {

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private ScrollListener listener;

    public DeviceScrollView(Context context) {
        super(context);
    }

    public DeviceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /** Drops the listener (the page is going away). */
    public void release() {
        listener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling can happen before a listener is set or after release, so a missing listener is
        // skipped.
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }
}
