// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.sleep.filter;

import com.renrilin.ukprotocollibary.model.sleep.SleepData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Picks the sleep of one night (18:00 of the day before to 18:00 of the day) out of the stored state changes. */
public class SleepFilter {
    private static final int NIGHT_START = 18 * 60;
    private static final int AWAKE = 3;

    public static List<SleepFilterData> filter(int year, int month, int day, List list) {
        List<SleepFilterData> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (Object o : list) {
            if (!(o instanceof SleepData)) {
                continue;
            }
            SleepData s = (SleepData) o;
            boolean today = s.year == year && s.month == month && s.day == day;
            if (today && s.minutes < NIGHT_START) {
                out.add(new SleepFilterData(s.year, s.month, s.day, s.minutes, s.minutes + 1440, s.mode));
            } else if (!today && s.minutes >= NIGHT_START) {
                out.add(new SleepFilterData(s.year, s.month, s.day, s.minutes, s.minutes, s.mode));
            }
        }
        Collections.sort(out, (a, b) -> Integer.compare(a.minutesAxes, b.minutesAxes));
        return out;
    }

    /** Drops the awake changes before falling asleep and after the last sleep, keeping the final wake-up out. */
    public static List<SleepFilterData> filterBeginAndEnd(List<SleepFilterData> list) {
        List<SleepFilterData> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        int first = -1;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mode != AWAKE) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        if (first < 0) {
            return out;
        }
        out.addAll(list.subList(first, last + 1));
        return out;
    }

    /** Index of the first awake change after the change at the given minute of the day, or -1. */
    public static int getFirstAwakeIndex(List<SleepFilterData> list, int minutes) {
        if (list == null) {
            return -1;
        }
        boolean passed = false;
        for (int i = 0; i < list.size(); i++) {
            SleepFilterData d = list.get(i);
            if (!passed && d.minutes == minutes) {
                passed = true;
                continue;
            }
            if (passed && d.mode == AWAKE) {
                return i;
            }
        }
        return -1;
    }
}
