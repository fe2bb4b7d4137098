/*
 * Data-binding adapter that turns the onClickCommand attribute into a click listener, optionally
 * dropping rapid repeat clicks.
 */
package com.eltavel.fitup.mvvm.binding.viewadapter.view;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.eltavel.fitup.mvvm.binding.command.BindingCommand;

public class ViewAdapter {
    /** Clicks closer together than this are dropped when isThrottleFirst is set. */
    public static final long CLICK_INTERVAL = 1000;

    /**
     * Runs the command on each click; with isThrottleFirst only the first click of a burst counts.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        // Each binding installs a new listener, so the throttle timer belongs to that listener
        // alone.
        view.setOnClickListener(new View.OnClickListener() {
            // Zero means no click has run yet, which lets the first click always pass.
            private long lastClick;

            @Override
            public void onClick(View v) {
                // With requireAll=false a missing onClickCommand arrives as null. The listener is
                // still installed but does nothing, and isThrottleFirst defaults to false.
                if (clickCommand == null) {
                    return;
                }
                // elapsedRealtime does not jump when the wall clock is changed.
                long now = SystemClock.elapsedRealtime();
                // Example: clicks at 5000 and 5600 ms; 600 < 1000, so the second is dropped. A
                // third click at 6100 ms passes, because 1100 is measured from 5000, the last
                // accepted click.
                if (isThrottleFirst && lastClick != 0 && now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                clickCommand.execute();
            }
        });
    }
}
