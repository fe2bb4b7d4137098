/*
 * Exercises the health stores under Robolectric. Each store is scoped to the user that signIn last
 * set through UserManager: heart-rate readings by day and time, weight records by timestamp and
 * date string, one sync point, and SpO2 readings rolled up per hour. Tests switch users midway to
 * show that one user's rows neither appear nor get deleted under another. signOut clears the
 * visitor after each test so no user carries over.
 */
package com.eltavel.fitup.health.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The health stores as the home and detail screens use them: per user, by day, latest record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthDaoTest {
    private static final long DAY = 1_700_006_400_000L;
    private static final long HOUR = 3_600_000L;

    /**
     * Clears the signed-in user record and sets a visitor record that carries only the id; the
     * tests below show the stores follow this id.
     */
    static void signIn(String userID) {
        UserManager manager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setUirb(null);
        VisitInfoResultBean visitor = new VisitInfoResultBean();
        visitor.setUserID(userID);
        manager.setVirb(visitor);
    }

    @After
    public void signOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setVirb(null);
    }

    /**
     * Every reading shares DAY as its date and differs only in time; update and queryByTime match
     * a reading by that date and time pair.
     */
    private static HeartRateBean rate(long time, int value) {
        HeartRateBean bean = new HeartRateBean();
        bean.setDate(DAY);
        bean.setTime(time);
        bean.setRate(value);
        return bean;
    }

    @Test
    public void heartRatesAreKeptPerUserAndDay() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("u1");
        HeartRateDao dao = new HeartRateDao(app);
        dao.save(rate(DAY + 2 * HOUR, 90));
        dao.save(rate(DAY + HOUR, 60));

        // Rows come back in ascending time, so the 60 at DAY+1h precedes the 90 at DAY+2h even
        // though it was saved second; latest is 90, average (60+90)/2 = 75, max 90.
        List<HeartRateBean> day = dao.queryByDate(DAY);
        assertEquals(2, day.size());
        assertEquals(60, day.get(0).getRate());
        assertEquals("the latest reading of the day", 90, dao.getRecent(DAY));
        assertEquals(75, dao.getAvgRate(DAY));
        assertEquals(90, dao.getMaxRate(DAY));

        // A fresh bean at DAY+HOUR overwrites the stored 60 with 70 and sets the uploaded flag,
        // since the row is found by date and time.
        HeartRateBean changed = rate(DAY + HOUR, 70);
        changed.setUploaded(1);
        dao.update(changed);
        assertEquals(70, dao.queryByTime(DAY, DAY + HOUR).getRate());
        assertEquals(1, dao.queryByTime(DAY, DAY + HOUR).getUploaded());

        // Under u2 the day is empty and getRecent falls back to 0; u2's reading then shares its
        // date and time with u1's.
        signIn("u2");
        assertTrue(dao.queryByDate(DAY).isEmpty());
        assertEquals(0, dao.getRecent(DAY));
        dao.save(rate(DAY + HOUR, 100));

        signIn("u1");
        // Back under u1, only u1's DAY+HOUR row goes, leaving the 90; deleteAll then clears u1
        // alone, so u2's reading survives.
        dao.deleteByTime(DAY, DAY + HOUR);
        assertNull(dao.queryByTime(DAY, DAY + HOUR));
        assertEquals(1, dao.queryByDate(DAY).size());
        dao.deleteAll();
        assertTrue(dao.queryByDate(DAY).isEmpty());
        signIn("u2");
        assertEquals("another user's rows stay", 1, dao.queryByDate(DAY).size());
    }

    private static WeightInfoBean weight(long t, String date, float kg) {
        WeightInfoBean bean = new WeightInfoBean();
        bean.setT(t);
        bean.setDatestr(date);
        bean.setWeight(kg);
        return bean;
    }

    @Test
    public void weightsAndSyncPoint() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("u1");
        WeightListDao dao = new WeightListDao(app);
        assertTrue(dao.queryAll().isEmpty());
        assertNull(dao.queryLast(Long.MAX_VALUE));
        assertNull(dao.queryByDate("2023-11-15"));

        // u1 gets t 1000 (60 kg), 2000 (62 kg, replaced by 64 kg) and 90000 (61 kg); save2 files
        // the 80 kg record under the user id sub instead.
        dao.save(weight(1000, "2023-11-15", 60f));
        dao.save(weight(2000, "2023-11-15", 62f));
        dao.save(weight(90000, "2023-11-16", 61f));
        dao.save(weight(2000, "2023-11-15", 64f));
        dao.save2(weight(1500, "2023-11-15", 80f), "sub");

        assertEquals("a second save at the same t replaces the record", 3, dao.queryAll().size());
        // Only u1's 60 and 64 count for 2023-11-15, so the average is (60+64)/2 = 62, max 64, min
        // 60.
        WeightStatics day = dao.queryByDate("2023-11-15");
        assertEquals(62f, day.getAvgWeight(), 0.01f);
        assertEquals(64f, day.getMaxWeight(), 0.01f);
        assertEquals(60f, day.getMinWeight(), 0.01f);
        assertEquals("2023-11-15", day.getDate());
        // The range includes its end, since t 2000 falls in 0..2000; a range with no record gives
        // null.
        assertEquals(64f, dao.queryByDate(0, 2000).getMaxWeight(), 0.01f);
        assertNull(dao.queryByDate(3000, 4000));

        // queryLast and queryUnitEnd stop before the given time: at 90000 the last is the 64 kg at
        // t 2000, and the list holds 1000 then 2000; query returns newest first.
        assertEquals(64f, dao.queryLast(90000).getWeight(), 0.01f);
        List<WeightInfoBean> untilEnd = dao.queryUnitEnd(90000);
        assertEquals(2, untilEnd.size());
        assertEquals(1000, untilEnd.get(0).getT());
        assertEquals(90000, dao.query(0, 100000).get(0).getT());
        assertEquals(1000, dao.queryMinDate());

        // The earliest t moves from 1000 to 2000 once the first record is deleted; deleteAll2
        // clears only the named user's records.
        dao.delete(1000);
        assertEquals(2000, dao.queryMinDate());
        dao.deleteAll2("sub");
        assertEquals(2, dao.queryAll().size());
        signIn("sub");
        assertTrue(dao.queryAll().isEmpty());

        // After delete and a second insert, query returns the second sync time with the same
        // device address and position.
        DifferentialSyncDao syncDao = new DifferentialSyncDao(app);
        assertNull(syncDao.query());
        DifferentialSync sync = new DifferentialSync();
        sync.setDeviceMac("AA:BB");
        sync.setPosition(3);
        sync.setLastDate("2023-11-15 10:00");
        syncDao.insert(sync);
        syncDao.delete();
        sync.setLastDate("2023-11-16 08:30");
        syncDao.insert(sync);
        DifferentialSync last = syncDao.query();
        assertNotNull(last);
        assertEquals("AA:BB", last.getDeviceMac());
        assertEquals("2023-11-16 08:30", last.getLastDate());
        assertEquals(3, last.getPosition());
    }

    @Test
    public void aWatchsSpo2ReadingsFillTheirHoursHighAndLow() {
        signIn("u1");
        Spo2Dao dao = new Spo2Dao(RuntimeEnvironment.getApplication());
        dao.insertOrUpdate3(Arrays.asList(new Spo2hOriginData(new TimeData(2024, 3, 1, 10, 5), 97, 0),
                new Spo2hOriginData(new TimeData(2024, 3, 1, 10, 40), 92, 0)));
        long ten = DateUtil.getTime("2024-03-01 10:00");

        // The window ends one millisecond before 11:00, so both readings, 97 and 92, fall in it as
        // the hour's high and low.
        Spo2StatisticsBean hour = dao.queryStatistics3(ten, ten + HOUR - 1);
        assertEquals(97, hour.getMaxValue());
        assertEquals(92, hour.getMinValue());
    }

    @Test
    public void anHourWithAnEmptyHighLowRowKeepsItsLowestLow() {
        signIn("u1");
        Spo2Dao dao = new Spo2Dao(RuntimeEnvironment.getApplication());
        // Minute-apart high/low pairs with an all-zero middle row; the result still has 92 as its
        // low, so the zero row does not pull the minimum to 0.
        int[][] pairs = {{98, 92}, {0, 0}, {97, 95}};
        for (int i = 0; i < pairs.length; i++) {
            HomeSpo2Bean bean = new HomeSpo2Bean();
            bean.setT(DAY + i * 60_000L);
            bean.setHighValue(pairs[i][0]);
            bean.setLowValue(pairs[i][1]);
            dao.insert(bean);
        }

        Spo2StatisticsBean hour = dao.queryStatistics4(DAY, DAY + HOUR - 1, "u1");
        assertEquals(98, hour.getMaxValue());
        assertEquals(92, hour.getMinValue());
    }
}
