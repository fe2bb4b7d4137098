// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /** Midnight of the given date, in milliseconds. */
    public static long getDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /** The names "yyyy-MM-dd" + suffix of the given date and the days before it, count names in all. */
    public static String[] getDateByLastDate(String date, int count, String suffix) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (ParseException | NullPointerException e) {
            // today
        }
        String[] out = new String[Math.max(count, 0)];
        for (int i = 0; i < out.length; i++) {
            out[i] = f.format(c.getTime()) + suffix;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return out;
    }

    public static String toTime2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }
}
