/*
 * Turns picker texts into numbers and reads the current date parts and month lengths from the
 * phone's default Calendar. All text goes through parseInt, so bad text reads as 0 instead of
 * throwing.
 */
package com.eltavel.fitup.utils;

import java.util.Calendar;

/**
 * Number helpers of the date and time pickers, whose values are texts such as "2024" or "05".
 */
public class CalendarUtils {

    /** The picker text as a number ("05" gives 5); 0 when it is not a number. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // The trim lets a padded text such as " 05" parse, and Integer.parseInt accepts
            // leading zeros.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An hour or minute picker text ("00".."23", "00".."59") as a number. */
    public static int translate(String text) {
        return parseInt(text);
    }

    /** Number of days of the month (1-12) of the year. */
    public static int getDay(String year, String month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set below count.
        c.clear();
        c.set(Calendar.YEAR, parseInt(year));
        // Picker months are 1-based and Calendar months 0-based. A month of 0 or an unreadable
        // month is held at January, so ("2024", "02") sets month 1 and gives 29.
        c.set(Calendar.MONTH, Math.max(parseInt(month) - 1, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Current month 1-12. */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
