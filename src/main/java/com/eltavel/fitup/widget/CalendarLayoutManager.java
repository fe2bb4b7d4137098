/*
 * A LinearLayoutManager fixed to non-reversed order, so the first month sits at the start of the
 * list; the orientation is the caller's choice.
 */
package com.eltavel.fitup.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the scrolling month list of the date dialog: one month under the other, in
 * the given orientation.
 */
public class CalendarLayoutManager extends LinearLayoutManager {

    public CalendarLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }
}
