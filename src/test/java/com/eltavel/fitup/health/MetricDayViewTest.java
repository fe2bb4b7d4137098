package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ChartView;
import com.eltavel.fitup.widget.Spo2TouchView;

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

    /** A finger held on the hourly HRV chart at the hour's column, as long as the chart needs, then one frame drawn. */
    private static void holdHrvChart(HealthDataInfoActivity a, int hour, int action) {
        View root = a.getWindow().getDecorView();
        View pager = a.findViewById(R.id.vp_hrv);
        float dp = a.getResources().getDisplayMetrics().density;
        float pad = (pager.getWidth() / 21f - 8 * dp) / 2;
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + pad + 3 * dp + (8 * dp + pad * 1.4f) * hour, at[1] + 60 * dp, 0));
        HealthHost.idleFor(600);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        HealthHost.idle();
    }

    @Test
    public void hrvDayChartHeldOnAReadingShowsItAboveTheChart() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SpUtil.setIsSupportHrvRtk(app, true);
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        HomeHrvBean hrv = new HomeHrvBean();
        hrv.setDatestr(day);
        hrv.setDataType("RTKHRV");
        hrv.setT(DateUtil.getDate(day) + 10 * 3600_000L + 600_000L);
        hrv.setHrvValue(40);
        new HrvDao(app).insert(hrv);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 3);
        intent.putExtra("lastHrvDataType", "RTKHRV");
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        assertTrue("the day's HRV not shown", HealthHost.waitFor(() -> "40".equals(text(screen, R.id.tv_max_hrv_num)), 5000));
        HealthHost.waitFor(() -> false, 300);

        holdHrvChart(screen, 10, MotionEvent.ACTION_DOWN);
        assertEquals("10:00", text(screen, R.id.tv_hrv_begin_time));
        assertEquals("40", text(screen, R.id.tv_max_hrv_value));
        View value = screen.findViewById(R.id.tv_max_hrv_value);
        assertTrue("the held reading is not shown above the chart", value.isShown() && top(value) < top(screen.findViewById(R.id.vp_hrv)));
    }

    private static void spo2(Spo2Dao dao, String date, int minute, int value) {
        HomeSpo2Bean b = new HomeSpo2Bean();
        b.setDatestr(date);
        b.setT(DateUtil.getDate(date) + minute * 60_000L);
        b.setOxygenValue(value);
        dao.insert(b);
    }

    @Test
    public void spo2DayChartTouchedOnAReadingShowsItAboveTheChart() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        Spo2Dao dao = new Spo2Dao(app);
        spo2(dao, day, 190, 88);
        spo2(dao, DateUtil.getDateByDate(day, -1), 190, 95);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 3);
        intent.putExtra("supportSpo2", true);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);

        // the shown day's chart: the pager's page standing at the pager's own left
        ViewGroup pager = screen.findViewById(R.id.vp_spo2);
        Spo2TouchView chart = null;
        int[] at = new int[2];
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pager.getLeft() ? pager.getChildAt(i).findViewById(R.id.sv_spo2) : chart;
        }
        chart.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + chart.xOf(19), at[1] + chart.getHeight() / 2f, 0));
        HealthHost.idle();
        assertEquals("03:10", text(screen, R.id.tv_spo2_begin_time));
        assertEquals("88%", text(screen, R.id.tv_buoys_spo2));
        View value = screen.findViewById(R.id.tv_buoys_spo2);
        assertTrue("the touched reading is not shown above the chart", value.isShown() && top(value) < top(pager));
    }

    private static void weight(WeightListDao dao, String date, float kg) {
        WeightInfoBean b = new WeightInfoBean();
        b.setDatestr(date);
        b.setT(DateUtil.getDate(date) / 1000L + 36000);
        b.setWeight(kg);
        dao.save(b);
    }

    @Test
    public void weightMonthSwipedBackByAFingerTakesTheRangeOfTheScaleBesideIt() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        WeightListDao dao = new WeightListDao(app);
        String month = DateUtil.toDate(DateUtil.getMonthFirstDay(DateUtil.getTodayDate()));
        weight(dao, DateUtil.getDateByDate(DateUtil.getDateByMonth(month, -2), 19), 95.0f);
        weight(dao, DateUtil.getDateByDate(DateUtil.getDateByMonth(month, -1), 19), 75.0f);
        weight(dao, DateUtil.getTodayDate(), 72.4f);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("index", 3);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);
        HealthHost.click(screen, R.id.rb_month);
        ViewGroup pager = screen.findViewById(R.id.vp_month);
        screen.findViewById(R.id.sv_weight).scrollTo(0, ((View) pager.getParent()).getTop());

        // two finger swipes to the right on the pager below its chart, back to the month of 95.0; frames drawn till it settles
        View root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        for (int swipe = 0; swipe < 2; swipe++) {
            pager.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, at[0] + pager.getWidth() * (0.2f + 0.06f * Math.min(i, 10)), at[1] + pager.getHeight() * 0.8f, 0));
            }
            for (int i = 0; i < 3; i++) {
                HealthHost.idleFor(400);
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        ChartView chart = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pager.getLeft() ? pager.getChildAt(i).findViewById(R.id.wmv_month) : chart;
        }
        // the shown chart spans the scale's 55..100 (target 60 and 95.0, 5 kg either side): 95.0 within the plot
        assertEquals(chart.yOf(0), chart.yOf(55), 0.01f);
        assertEquals(chart.yOf(1000), chart.yOf(100), 0.01f);
        assertEquals(chart.yOf(55) + (chart.yOf(100) - chart.yOf(55)) * 40 / 45, chart.yOf(95), 0.01f);
    }
}
