package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A metric's day page (heart rate, page 2 of HealthDataInfoActivity) shows what the local store
 * holds for that day; a day without readings shows the empty values. The step page's date bar
 * shows the day between its arrows on the page's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class MetricDayViewTest {

    private static void rate(HeartRateDao dao, String date, int hour, int rate) {
        HeartRateBean b = new HeartRateBean();
        long day = DateUtil.getDate(date);
        b.setDate(day);
        b.setTime(day + hour * 3600_000L);
        b.setRate(rate);
        dao.save(b);
    }

    private static String text(HealthDataInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void heartRateDayShowsTheStoredReadingsAndAnEmptyDayShowsNone() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        HeartRateDao dao = new HeartRateDao(app);
        rate(dao, day, 8, 62);
        rate(dao, day, 12, 75);
        rate(dao, day, 18, 91);

        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 2);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();

        assertTrue("max of the day not shown: " ,
                HealthHost.waitFor(() -> screen.findViewById(R.id.tv_max_rate) != null && "91".equals(text(screen, R.id.tv_max_rate)), 5000));
        assertEquals("62", text(screen, R.id.tv_min_rate));
        assertEquals("76", text(screen, R.id.tv_avg_rate));

        // one day back: nothing stored there
        HealthHost.click(screen, R.id.tv_rate_turn_left);
        assertTrue("empty day still shows values",
                HealthHost.waitFor(() -> "--".equals(text(screen, R.id.tv_max_rate)), 5000));
        assertEquals("--", text(screen, R.id.tv_min_rate));
        assertEquals("--", text(screen, R.id.tv_avg_rate));
    }

    @Test
    public void sleepDayShowsItsSharesAndAnEmptyDayHidesThem() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        SleepDataBean night = new SleepDataBean();
        night.setDate(DateUtil.getDate(day));
        night.setSleepDown(DateUtil.getDate(day) - 2 * 3600_000L);
        night.setSleepUp(DateUtil.getDate(day) + 6 * 3600_000L);
        night.setAllSleepTime(480);
        night.setDeepSleepTime(160);
        night.setLowSleepTime(320);
        night.setWakeCount(1);
        night.setAccurateType(1);
        new SleepDataDao(app).save(night);

        // the sleep page (page 1) shows the night before the date it is given
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getDateByDate(day, 1));
        intent.putExtra("index", 1);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        assertTrue("the night's deep share not shown",
                HealthHost.waitFor(() -> "33".equals(text(screen, R.id.tv_deep_value)) && screen.findViewById(R.id.tv_deep_value).isShown(), 5000));
        assertEquals("67", text(screen, R.id.tv_low_value));

        // one day back: nothing stored there, so the night's shares are gone
        HealthHost.click(screen, R.id.tv_sleep_turn_left);
        assertTrue("empty day still shows the shares",
                HealthHost.waitFor(() -> !screen.findViewById(R.id.tv_deep_value).isShown(), 5000));
        assertEquals("0", text(screen, R.id.tv_total_sleep_hour));
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void stepDateBarIsThePagesFirstRowAndPreviousGoesToTheDayBefore() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 0);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        assertTrue("the day not shown", HealthHost.waitFor(
                () -> DateUtil.toDate3(app, DateUtil.getDate(day)).equals(text(screen, R.id.tv_step_date)), 5000));

        // the date and its arrows share the bar, the first row of the step page
        int bar = top(screen.findViewById(R.id.dmv_step));
        assertEquals(top(screen.findViewById(R.id.hsv_step_info)), bar);
        assertEquals(bar, top(screen.findViewById(R.id.tv_step_date)));
        assertEquals(bar, top(screen.findViewById(R.id.tv_turn_left)));
        assertEquals(bar, top(screen.findViewById(R.id.tv_turn_right)));

        AppHost.tap(screen, screen.getString(R.string.label_turn_left));
        assertEquals(DateUtil.toDate3(app, DateUtil.getDate(DateUtil.getDateByDate(day, -1))), text(screen, R.id.tv_step_date));
    }
}
