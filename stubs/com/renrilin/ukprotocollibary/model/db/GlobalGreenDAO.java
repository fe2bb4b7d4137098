// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.db;

import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sleep.SleepData;
import com.renrilin.ukprotocollibary.model.sport.SportData;

import java.util.ArrayList;
import java.util.List;

/** The library's own store of synced records (kept in memory here), filled by WristbandManager during a sync. */
public class GlobalGreenDAO {
    private static GlobalGreenDAO instance;
    private final List<SportData> sports = new ArrayList<>();
    private final List<SleepData> sleeps = new ArrayList<>();
    private final List<HrpData> hrps = new ArrayList<>();
    private long nextId = 1;

    public static synchronized GlobalGreenDAO getInstance() {
        if (instance == null) {
            instance = new GlobalGreenDAO();
        }
        return instance;
    }

    /** Saves a step slot; a slot of the same day and offset is replaced. */
    public synchronized void saveSportData(SportData data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < sports.size(); i++) {
            SportData s = sports.get(i);
            if (s == data || (s.year == data.year && s.month == data.month && s.day == data.day && s.offset == data.offset)) {
                if (data.id == null) {
                    data.id = s.id;
                }
                sports.set(i, data);
                return;
            }
        }
        if (data.id == null) {
            data.id = nextId++;
        }
        sports.add(data);
    }

    public synchronized List<SportData> loadSportDataByDate(int year, int month, int day) {
        List<SportData> out = new ArrayList<>();
        for (SportData s : sports) {
            if (s.year == year && s.month == month && s.day == day) {
                out.add(s);
            }
        }
        out.sort((a, b) -> Integer.compare(a.offset, b.offset));
        return out;
    }

    public synchronized void saveSleepData(SleepData data) {
        sleeps.add(data);
    }

    /** The sleep changes of the day and of the day before (a night spans both). */
    public synchronized List loadSleepDataByDateSpec(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, day, 0, 0, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        int py = c.get(java.util.Calendar.YEAR);
        int pm = c.get(java.util.Calendar.MONTH) + 1;
        int pd = c.get(java.util.Calendar.DAY_OF_MONTH);
        List<SleepData> out = new ArrayList<>();
        for (SleepData s : sleeps) {
            if ((s.year == year && s.month == month && s.day == day) || (s.year == py && s.month == pm && s.day == pd)) {
                out.add(s);
            }
        }
        return out;
    }

    public synchronized void saveHrpData(HrpData data) {
        hrps.add(data);
    }

    public synchronized List<HrpData> loadHrpDataByDate(int year, int month, int day) {
        List<HrpData> out = new ArrayList<>();
        for (HrpData h : hrps) {
            if (h.year == year && h.month == month && h.day == day) {
                out.add(h);
            }
        }
        out.sort((a, b) -> Integer.compare(a.minutes, b.minutes));
        return out;
    }
}
