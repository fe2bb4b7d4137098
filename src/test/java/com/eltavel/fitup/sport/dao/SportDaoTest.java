/*
 * Checks the workout stores against Robolectric's application context: PathDataDao holds one route
 * per workout start, and SportDataDao holds workout records found by day string, start second or
 * sport kind. Each test saves records through the small builders and reads them back. Every
 * expectation therefore rests on how save converts the start time and how the queries bound and
 * order their rows.
 */
package com.eltavel.fitup.sport.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.eltavel.fitup.sport.model.PathData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Workouts and their GPS routes, found again by day and by start time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportDaoTest {

    /**
     * Builds a route whose start is given in milliseconds; every route shares the same two-point
     * coordinate string, so only the start and the map file tell saved routes apart.
     */
    private static PathData path(long startMs, String file) {
        PathData data = new PathData();
        data.setStartT(startMs);
        data.setPath("[[22.5,113.9],[22.6,114.0]]");
        data.setFilePath(file);
        return data;
    }

    @Test
    public void routeIsFoundByWorkoutStart() {
        PathDataDao dao = new PathDataDao(RuntimeEnvironment.getApplication());
        dao.save(path(1_700_000_000_123L, "/maps/b.png"));
        // The later route goes in first, so the range query below has to choose by start time, not
        // by insertion order.
        dao.save(path(1_699_999_000_000L, "/maps/a.png"));

        // The bounds are seconds while the routes were saved in milliseconds: 1_699_999_000_000 ms
        // is 1_699_999_000 s and 1_700_000_000_123 ms is 1_700_000_000 s, both inside, and the
        // earlier one comes back.
        PathData first = dao.query(1_699_990_000L, 1_700_010_000L);
        assertEquals("the earliest route in the range", "/maps/a.png", first.getFilePath());
        assertEquals(1_699_999_000_000L, first.getStartT());
        // Equal bounds still match, so both ends are inclusive; the 123 ms of this route's start
        // are dropped on the way in, which is why it reads back as 1_700_000_000_000.
        PathData exact = dao.query(1_700_000_000L, 1_700_000_000L);
        assertEquals("/maps/b.png", exact.getFilePath());
        assertEquals("stored in whole seconds", 1_700_000_000_000L, exact.getStartT());
        assertEquals("[[22.5,113.9],[22.6,114.0]]", exact.getPath());
        assertNull(dao.query(1_800_000_000L, 1_800_000_100L));
    }

    @Test
    public void workoutsByDayUpdateAndDelete() {
        SportDataDao dao = new SportDataDao(RuntimeEnvironment.getApplication());
        SportInfoBean run = new SportInfoBean();
        run.setSportType("1");
        run.setDatestr("2023-11-15");
        run.setT(1_700_000_000L);
        run.setLength(5.2f);
        run.setDuration(1800);
        dao.save(run);

        assertEquals(1, dao.queryByDate("2023-11-15").size());
        assertEquals(0, dao.queryByDate("2023-11-16").size());
        assertEquals(1800, dao.queryByT(1_700_000_000L).getDuration());

        run.setLength(6.0f);
        dao.update(run);
        assertEquals(6.0f, dao.queryByT(1_700_000_000L).getLength(), 0.001f);

        dao.delete(1_700_000_000L);
        assertNull(dao.queryByT(1_700_000_000L));
    }

    private static SportInfoBean workout(String type, int model, long t, float km) {
        SportInfoBean sib = new SportInfoBean();
        sib.setSportType(type);
        sib.setSportModel(model);
        sib.setT(t);
        // DateUtil.toDate takes milliseconds, so the second count is scaled up before the day
        // string is made.
        sib.setDatestr(DateUtil.toDate(t * 1000));
        sib.setLength(km);
        return sib;
    }

    @Test
    public void runDistanceSumsTheWatchRunsOnly() {
        SportDataDao dao = new SportDataDao(RuntimeEnvironment.getApplication());
        // as the watch syncs store them: a run and a ride from a DEVICE watch, then a run from a UK watch
        dao.save(workout("DEVICE", 0, 1_700_000_000L, 5f));
        dao.save(workout("DEVICE", 7, 1_700_100_000L, 40f));
        dao.save(workout("UK", 5, 1_700_200_000L, 3f));
        assertEquals("the two runs, not the ride", 8f, dao.queryRunDistance(), 0.001f);
        // Only records strictly after the given second count: the DEVICE run at exactly
        // 1_700_000_000 is left out and the UK run's 3 km remains; type and model together decide
        // what is a run, since the DEVICE record with model 7 is never summed.
        assertEquals("the UK run after the first", 3f, dao.queryRunDistance(1_700_000_000L), 0.001f);
    }
}
