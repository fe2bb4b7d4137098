/*
 * All parsing uses SimpleDateFormat with Locale.US in the default time zone. Unreadable text comes
 * back as 0, the epoch, so callers get days around 1970 rather than an exception. Day arithmetic
 * adds fields on a Calendar built from a parsed midnight. A new formatter is made on every call,
 * so no formatter is shared between calls.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers on the phone's time zone. Dates are "yyyy-MM-dd" strings (a day stands for its
 * local midnight in milliseconds); the week starts on Monday (getDayOfWeek: Monday 1 ... Sunday 7).
 * The display forms "yyyy/MM/dd" and "yyyy/MM" (getDateByDate2/3, getLastMonth) turn back into
 * the dash form with formatDate. Periods run from their first day to the first day of the next
 * one (getDateByDate(firstDay, dayCount), getYearEndTime).
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_SLASH = "yyyy/MM/dd";
    private static final String MONTH = "yyyy-MM";
    private static final String MONTH_SLASH = "yyyy/MM";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_HM = "yyyy-MM-dd HH:mm";

    private static String format(String pattern, long time) {
        // Locale.US keeps ASCII digits whatever the phone's language. A new SimpleDateFormat is
        // built each time because one instance cannot be used by several threads at once.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        // The Calendar takes the default zone and locale. Its first day of the week follows the
        // locale, which is why getWeekNum sets its own.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Keeps the date and zeroes the time of day, so 14:30 on a day becomes 00:00 of that same day.
     */
    private static Calendar dayStart(long time) {
        Calendar c = calendar(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Parses "yyyy-MM-dd" (also "yyyy/MM/dd", or a month "yyyy-MM" as its first day) to local
     * midnight in milliseconds; 0 for null or unreadable text.
     */
    public static long getDate(String date) {
        if (date == null) {
            return 0;
        }
        String d = date.trim().replace('/', '-');
        // Texts of at most 7 characters, the "yyyy-MM" form, are read as the first day of that
        // month. Longer ones use the day pattern.
        String pattern = d.length() <= 7 ? MONTH : DAY;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // forward. parse(String) reads only from the start, so "yyyy-MM-dd HH:mm:ss" text
            // gives the midnight of its day.
            sdf.setLenient(false);
            return sdf.parse(d).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Start (local midnight) of the day holding time. */
    public static long getDate(long time) {
        return dayStart(time).getTimeInMillis();
    }

    /** Same as getDate(String), for the display form "yyyy/MM/dd". */
    public static long getDate2(String date) {
        return getDate(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy/MM/dd HH:mm:ss") to milliseconds; 0 if unreadable. */
    public static long getDate3(String dateTime) {
        // Unlike getDate, this path leaves the formatter lenient, so out-of-range fields roll over
        // into the next unit.
        return parse(dateTime, DAY_TIME);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" to milliseconds; 0 if unreadable. */
    public static long getTime(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        String d = dateTime.trim().replace('/', '-');
        // "yyyy-MM-dd HH:mm" is 16 characters long and the ":ss" form is 19, so length picks the
        // pattern.
        return d.length() > 16 ? parse(d, DAY_TIME) : parse(d, DAY_HM);
    }

    private static long parse(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim().replace('/', '-')).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Day date ("yyyy-MM-dd") dom days after date (before when negative). */
    public static String getDateByDate(String date, int dom) {
        Calendar c = calendar(getDate(date));
        // Adding calendar days rather than 86,400,000 ms keeps the time at midnight across a
        // daylight-saving change and moves over month ends: February 28 of a leap year plus 2
        // gives March 1.
        c.add(Calendar.DAY_OF_MONTH, dom);
        return format(DAY, c.getTimeInMillis());
    }

    public static String getDateByDate(long date, int dom) {
        // Normalising to midnight first drops the time of day carried by date.
        Calendar c = dayStart(date);
        c.add(Calendar.DAY_OF_MONTH, dom);
        return format(DAY, c.getTimeInMillis());
    }

    /** Display date ("yyyy/MM/dd") dif days after the day date (or display date) given. */
    public static String getDateByDate2(String date, int dif) {
        Calendar c = calendar(getDate(date));
        c.add(Calendar.DAY_OF_MONTH, dif);
        return format(DAY_SLASH, c.getTimeInMillis());
    }

    /** Same as getDateByDate2; used to step from a display date. */
    public static String getDateByDate3(String date, int dif) {
        return getDateByDate2(date, dif);
    }

    /** Day date m months after date (the day of month kept where the month has it). */
    public static String getDateByMonth(String date, int m) {
        Calendar c = calendar(getDate(date));
        // Calendar.add clamps to the month's length, so January 31 plus one month gives the last
        // day of February.
        c.add(Calendar.MONTH, m);
        return format(DAY, c.getTimeInMillis());
    }

    public static String getTodayDate() {
        return format(DAY, System.currentTimeMillis());
    }

    public static String getYesterdayDate() {
        // Counting from today's text makes yesterday a calendar day rather than 24 hours back.
        return getDateByDate(getTodayDate(), -1);
    }

    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    /** "yyyy-MM-dd" of time. */
    public static String toDate(long time) {
        return format(DAY, time);
    }

    /** Date of time written the way the phone's locale writes a date with year. */
    public static String toDate3(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /** "yyyy-MM-dd HH:mm:ss" of time. */
    public static String toTime(long time) {
        return format(DAY_TIME, time);
    }

    /** "yyyy/MM/dd HH:mm:ss" of time (logs and report headers). */
    public static String toTime2(long time) {
        return format("yyyy/MM/dd HH:mm:ss", time);
    }

    public static String formatHm(long time) {
        return format("HH:mm", time);
    }

    public static String formatHms(long time) {
        return format("HH:mm:ss", time);
    }

    public static String formatH(long time) {
        return format("HH", time);
    }

    public static String formatM(long time) {
        return format("mm", time);
    }

    public static String formatMd(long time) {
        return format("MM/dd", time);
    }

    /** Month and day of time written the way the phone's locale writes them. */
    public static String formatMd3(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatMDHM(long time) {
        return format("MM/dd HH:mm", time);
    }

    public static String formatYM(long time) {
        return format(MONTH, time);
    }

    public static String formatYM2(long time) {
        return format(MONTH_SLASH, time);
    }

    public static String formatYear(long time) {
        return format("yyyy", time);
    }

    /** Turns a display date or month ("yyyy/MM/dd", "yyyy/MM") into the dash form. */
    public static String formatDate(String date) {
        return date == null ? null : date.replace('/', '-');
    }

    public static String formatDate(long time) {
        return format(DAY_SLASH, time);
    }

    /** "yyyy-MM-dd HH:mm" of the last sync, "--" when there was none. */
    public static String formatLastUpdateTime(long time) {
        // A time of 0 or less means no sync has happened.
        if (time <= 0) {
            return "--";
        }
        return format(DAY_HM, time);
    }

    /** Last sync time: "HH:mm" when it was today, else "MM/dd HH:mm"; "--" when there was none. */
    public static String formatLastUpdateTime1(long time) {
        if (time <= 0) {
            return "--";
        }
        // Compares local day texts, so a sync late the previous evening is shown with its month
        // and day.
        if (toDate(time).equals(getTodayDate())) {
            return formatHm(time);
        }
        return formatMDHM(time);
    }

    /** As formatLastUpdateTime1(long), for a stored time in milliseconds or "yyyy-MM-dd HH:mm(:ss)". */
    public static String formatLastUpdateTime1(String lastUpdate) {
        if (lastUpdate == null || lastUpdate.trim().isEmpty()) {
            return "--";
        }
        long time;
        try {
            // A stored value may be plain epoch milliseconds. Any other text goes through getTime,
            // and text that is unreadable there too becomes 0 and so shows "--".
            time = Long.parseLong(lastUpdate.trim());
        } catch (NumberFormatException e) {
            time = getTime(lastUpdate);
        }
        return formatLastUpdateTime1(time);
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** Month 1-12. */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }

    public static int getSeconds(long time) {
        return calendar(time).get(Calendar.SECOND);
    }

    /** Full years since the birthday ("yyyy-MM-dd"); 0 for an unreadable or future date. */
    public static int getAge(String birthday) {
        long b = getDate(birthday);
        if (b == 0) {
            return 0;
        }
        Calendar birth = calendar(b);
        Calendar now = Calendar.getInstance();
        // Counts the year difference, then subtracts one if this year's birthday has not come yet.
        // Someone born on 15 June is counted 24 − 1 = 23 on 14 June, 24 years later.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is held at 0.
        return Math.max(age, 0);
    }

    /** Number of days of the month holding date. */
    public static int getDayCountOfMonth(String date) {
        return calendar(getDate(date)).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Number of days of the year holding date. */
    public static int getDayCountOfYear(String date) {
        // DAY_OF_YEAR's actual maximum is 366 in leap years and 365 otherwise.
        return calendar(getDate(date)).getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /** Day of the week, Monday 1 ... Sunday 7. */
    public static int getDayOfWeek(String date) {
        int d = calendar(getDate(date)).get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday 1 through Saturday 7. Subtracting one gives Monday 1, and Sunday
        // is moved to 7.
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    public static int getDayOfMonth(String date) {
        return calendar(getDate(date)).get(Calendar.DAY_OF_MONTH);
    }

    /** ISO week number (weeks start on Monday; week 1 holds the year's first Thursday). */
    public static int getWeekNum(String date) {
        Calendar c = calendar(getDate(date));
        // Set here so the result does not follow the phone's locale. Late December days can then
        // be week 1, and early January days week 52 or 53.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Midnight of the Monday of date's week. */
    public static long getWeekFirstDay(String date) {
        Calendar c = calendar(getDate(date));
        // Steps back (day of week − 1) days, so a Wednesday (3) moves back 2 days and a Monday
        // stays put.
        c.add(Calendar.DAY_OF_MONTH, -(getDayOfWeek(date) - 1));
        return c.getTimeInMillis();
    }

    /** Midnights of the seven days (Monday first) of date's week. */
    public static List<Long> getWeekDate(String date) {
        List<Long> days = new ArrayList<>();
        Calendar c = calendar(getWeekFirstDay(date));
        // Stepping one calendar day at a time keeps every entry at midnight, and the list always
        // has 7 entries.
        for (int i = 0; i < 7; i++) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Midnight of the first day of date's month. */
    public static long getMonthFirstDay(String date) {
        Calendar c = calendar(getDate(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Midnights of every day of date's month, the first day first. */
    public static List<Long> getMonthDate(String date) {
        List<Long> days = new ArrayList<>();
        Calendar c = calendar(getMonthFirstDay(date));
        // The actual maximum gives 28 to 31 entries, depending on the month and leap year.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** "MM/dd" of the day i days after beginDate (chart labels). */
    public static String getMonthDay(String beginDate, int i) {
        Calendar c = calendar(getDate(beginDate));
        c.add(Calendar.DAY_OF_MONTH, i);
        return format("MM/dd", c.getTimeInMillis());
    }

    /** Month i months before the current one, as "yyyy/MM". */
    public static String getLastMonth(int i) {
        Calendar c = dayStart(System.currentTimeMillis());
        c.set(Calendar.DAY_OF_MONTH, 1);
        // i = 0 gives the current month and i = 1 the previous one. Going back past January moves
        // into December of the year before.
        c.add(Calendar.MONTH, -i);
        return format(MONTH_SLASH, c.getTimeInMillis());
    }

    /** Midnight of January 1 of time's year. */
    public static long getYearStartTime(long time) {
        Calendar c = dayStart(time);
        // Setting DAY_OF_YEAR to 1 keeps the year and the midnight already set by dayStart.
        c.set(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    /** Midnight of January 1 of the next year: the exclusive end of time's year. */
    public static long getYearEndTime(long time) {
        Calendar c = calendar(getYearStartTime(time));
        // Being exclusive, a time t lies in the year when start <= t < end, with no
        // last-millisecond arithmetic.
        c.add(Calendar.YEAR, 1);
        return c.getTimeInMillis();
    }

    /** The phone's current offset from UTC in whole hours (e.g. 8 for China), as the profile stores it. */
    public static int getTimeZone() {
        // getOffset includes daylight saving at this moment. Integer division cuts toward zero, so
        // +5:30 gives 5 and −3:30 gives −3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }
}
