/*
 * Pins the JVM default zone to Asia/Shanghai for the class. It then checks DateUtil's conversions
 * between "yyyy-MM-dd" strings, their slash forms and local-midnight millisecond values, and the
 * week, month, year and age arithmetic built on them.
 */
package com.eltavel.fitup.utils;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.TimeZone;

/**
 * The date rules the health and sport pages rest on: day strings and their midnights, Monday-first
 * weeks, month and year periods that end at the next period's first day, and the display forms.
 */
public class DateUtilTest {
    private static TimeZone saved;

    @BeforeClass
    public static void zone() {
        saved = TimeZone.getDefault();
        // Midnights depend on the default zone, so fixing it makes every millisecond value below
        // the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void restore() {
        // Keeps the Shanghai zone from leaking into test classes that run later in the same JVM.
        TimeZone.setDefault(saved);
    }

    @Test
    public void dayStringsAndMidnights() {
        long d = DateUtil.getDate("2024-02-28");
        assertEquals("2024-02-28", DateUtil.toDate(d));
        // A time 13 hours into the day floors back to that day's midnight, and unparseable text
        // gives 0 rather than an exception.
        assertEquals(d, DateUtil.getDate(d + 13 * 3600_000L));
        assertEquals(d, DateUtil.getDate("2024/02/28"));
        assertEquals(0, DateUtil.getDate("not a date"));
        assertEquals("2024-02-29", DateUtil.getDateByDate("2024-02-28", 1));
        // Adding days crosses the leap day: 28 + 1 is 02-29, 28 + 2 is 03-01.
        assertEquals("2024-03-01", DateUtil.getDateByDate("2024-02-28", 2));
        assertEquals("2023-12-31", DateUtil.getDateByDate("2024-01-01", -1));
        assertEquals(d + 8 * 3600_000L + 30 * 60_000L, DateUtil.getTime("2024-02-28 08:30"));
        assertEquals(d + 23 * 3600_000L + 59 * 60_000L + 59_000L, DateUtil.getDate3("2024/02/28 23:59:59"));
    }

    @Test
    public void weeksStartOnMonday() {
        // 2024-03-03 is a Sunday, 2024-03-04 a Monday
        assertEquals(7, DateUtil.getDayOfWeek("2024-03-03"));
        assertEquals(1, DateUtil.getDayOfWeek("2024-03-04"));
        // The Monday-first week of Sunday 03-03 starts on the Monday six days before, 02-26.
        assertEquals("2024-02-26", DateUtil.toDate(DateUtil.getWeekFirstDay("2024-03-03")));
        List<Long> week = DateUtil.getWeekDate("2024-03-03");
        assertEquals(7, week.size());
        assertEquals("2024-02-26", DateUtil.toDate(week.get(0)));
        assertEquals("2024-03-03", DateUtil.toDate(week.get(6)));
        assertEquals(9, DateUtil.getWeekNum("2024-03-03"));
        // 2024-01-01 is a Monday, so the year's first week starts on it; 03-03 closes week 9.
        assertEquals(1, DateUtil.getWeekNum("2024-01-01"));
    }

    @Test
    public void monthAndYearPeriods() {
        assertEquals(29, DateUtil.getDayCountOfMonth("2024-02-10"));
        assertEquals(28, DateUtil.getDayCountOfMonth("2023-02-10"));
        assertEquals(366, DateUtil.getDayCountOfYear("2024-06-01"));
        List<Long> month = DateUtil.getMonthDate("2024-02-10");
        assertEquals(29, month.size());
        assertEquals("2024-02-01", DateUtil.toDate(month.get(0)));
        // a month runs from its first day to the first day of the next one
        String first = DateUtil.formatDate("2024/02");
        assertEquals("2024-02", first);
        // A month string without a day parses as the first, so adding February 2024's 29 days
        // reaches the first of March.
        assertEquals("2024-03-01", DateUtil.getDateByDate(first, DateUtil.getDayCountOfMonth(first)));
        long mid = DateUtil.getDate("2024-07-15");
        assertEquals("2024-01-01", DateUtil.toDate(DateUtil.getYearStartTime(mid)));
        // The year end is the next year's first midnight, not the last day of the same year.
        assertEquals("2025-01-01", DateUtil.toDate(DateUtil.getYearEndTime(mid)));
        assertEquals("2024-03-29", DateUtil.getDateByMonth("2024-02-29", 1));
        assertEquals("2024-01-29", DateUtil.getDateByMonth("2024-02-29", -1));
    }

    @Test
    public void displayFormsTurnBackIntoDayStrings() {
        String start = DateUtil.getDateByDate2("2024-03-06", -2);
        assertEquals("2024/03/04", start);
        assertEquals("2024/03/10", DateUtil.getDateByDate3(start, 6));
        assertEquals("2024-03-04", DateUtil.formatDate(start));
        assertEquals(DateUtil.getDate("2024-03-04"), DateUtil.getDate2(start));
        assertEquals("03/05", DateUtil.getMonthDay("2024-03-04", 1));
    }

    @Test
    public void ageCountsFullYears() {
        String today = DateUtil.getTodayDate();
        // 360 months is 30 years, so a birth date exactly that far back gives 30.
        assertEquals(30, DateUtil.getAge(DateUtil.getDateByMonth(today, -360)));
        // the thirtieth birthday is tomorrow
        String tomorrow = DateUtil.getDateByDate(today, 1);
        // A year 30 before a leap year is never itself a leap year here, so 360 months before a
        // 02-29 cannot be a 02-29 and the birthday would shift; that case is skipped.
        if (!tomorrow.endsWith("-02-29")) {
            assertEquals(29, DateUtil.getAge(DateUtil.getDateByMonth(tomorrow, -360)));
        }
        assertEquals(0, DateUtil.getAge(null));
    }
}
