/*
 * Callbacks for calendar and date views, each with an empty default body, so an implementer
 * overrides only the events it handles.
 */
package com.eltavel.fitup.widget;

/**
 * Touches on the date views and calendars: a day chosen, a swipe to the previous or next period,
 * or a plain click. Each screen overrides the ones it handles.
 */
public interface CustomCalendarTouchListener {

    default void onDateSelected(int year, int month, int day) {
    }

    default void onLeftMove() {
    }

    default void onRightMove() {
    }

    default void onClick() {
    }
}
