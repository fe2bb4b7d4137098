/*
 * Robolectric tests that open HealthDataInfoActivity on one metric page, check what its views
 * show, then touch, swipe or draw it. The "index" extra picks the page, and boolean extras switch
 * on support flags. Each test stores beans through the health DAOs, usually for the day two days
 * before today, then builds and sets up the activity. It waits for the page's background load to
 * fill its text before acting on the page. Touches are MotionEvents sent to the window's root, so
 * they pass through the real view tree. A chart is found as the pager child standing at the
 * pager's left.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.fragment.BloodSugarFragment;
import com.eltavel.fitup.health.fragment.BpFragment;
import com.eltavel.fitup.health.fragment.HrvFragment;
import com.eltavel.fitup.health.fragment.RateFragment;
import com.eltavel.fitup.health.fragment.SleepFragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment2;
import com.eltavel.fitup.health.fragment.StepFragment;
import com.eltavel.fitup.health.fragment.TempFragment;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ChartView;
import com.eltavel.fitup.widget.Spo2TouchView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A metric's day page (heart rate, page 2 of HealthDataInfoActivity) shows what the local store
 * holds for that day; a day without readings shows the empty values. The step page's date bar
 * shows the day between its arrows on the page's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class MetricDayViewTest {

    /**
     * Saves one heart-rate bean. Its date is the day's value from DateUtil.getDate, and its time
     * is that value plus hour hours in milliseconds. Hour 8 adds 8 × 3,600,000 = 28,800,000 ms.
     */
    private static void rate(HeartRateDao dao, String date, int hour, int rate) {
        HeartRateBean b = new HeartRateBean();
        long day = DateUtil.getDate(date);
        b.setDate(day);
        b.setTime(day + hour * 3600_000L);
        b.setRate(rate);
        dao.save(b);
    }

    /**
     * Reads the text of the TextView with that id in the activity. A missing view or a
     * non-TextView throws, which fails the test at that point.
     */
    private static String text(HealthDataInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The pages' worker threads (the step page's day, week, month and total queries) end and their messages are
     * handled in this test: Robolectric keeps the main looper, and a late one ran in the next test's setup, before
     * its application was made (AnimatorSet's NullPointerException). A thread just started has no frame yet.
     */
    @After
    public void thePagesWorkersEndInTheirTest() {
        // The test thread itself is skipped, and only threads in its own thread group count. A
        // thread counts as still working while its stack is empty or any frame's class lies in the
        // health fragment package.
        Thread me = Thread.currentThread();
        // The main looper must also be idle, so no message posted by a finished worker is left
        // queued. The boolean from waitFor is ignored, so after five seconds the method returns
        // even if a worker still runs.
        HealthHost.waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(t -> t.getKey() != me && t.getKey().getThreadGroup() == me.getThreadGroup() && (t.getValue().length == 0
                        || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.eltavel.fitup.health.fragment."))))
                && shadowOf(Looper.getMainLooper()).isIdle(), 5000);
    }

    @Test
    public void heartRateDayShowsTheStoredReadingsAndAnEmptyDayShowsNone() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Two days back keeps the day in the past and leaves an earlier day to move to.
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        HeartRateDao dao = new HeartRateDao(app);
        // Readings at 08:00, 12:00 and 18:00 give max 91, min 62 and average (62 + 75 + 91) / 3 =
        // 228 / 3 = 76, the values asserted below.
        rate(dao, day, 8, 62);
        rate(dao, day, 12, 75);
        rate(dao, day, 18, 91);

        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        // Index 2 opens the heart-rate page on the given day string.
        intent.putExtra("index", 2);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();

        // The page loads in the background, so this first check polls for up to five seconds and
        // also waits for the view to exist. The min and average are read at once because the same
        // load writes them.
        assertTrue("max of the day not shown: " ,
                HealthHost.waitFor(() -> screen.findViewById(R.id.tv_max_rate) != null && "91".equals(text(screen, R.id.tv_max_rate)), 5000));
        assertEquals("62", text(screen, R.id.tv_min_rate));
        assertEquals("76", text(screen, R.id.tv_avg_rate));

        // one day back: nothing stored there
        HealthHost.click(screen, R.id.tv_rate_turn_left);
        // The earlier day has no stored readings, so all three values become "--". The poll is
        // needed because the new day is loaded in the background again.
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
        // Asleep two hours before the day's start and up six hours after it gives 8 hours, which
        // is 480 minutes, equal to allSleepTime.
        night.setSleepDown(DateUtil.getDate(day) - 2 * 3600_000L);
        night.setSleepUp(DateUtil.getDate(day) + 6 * 3600_000L);
        night.setAllSleepTime(480);
        night.setDeepSleepTime(160);
        // Deep 160 and light 320 of 480 minutes are shares of 33.3% and 66.7%. They are expected
        // as "33" and "67", so the light share must be rounded up, not cut to 66.
        night.setLowSleepTime(320);
        night.setWakeCount(1);
        night.setAccurateType(1);
        new SleepDataDao(app).save(night);

        // the sleep page (page 1) shows the night before the date it is given
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getDateByDate(day, 1));
        intent.putExtra("index", 1);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // Both the text and isShown are checked, since the share view exists even when the page
        // hides it.
        assertTrue("the night's deep share not shown",
                HealthHost.waitFor(() -> "33".equals(text(screen, R.id.tv_deep_value)) && screen.findViewById(R.id.tv_deep_value).isShown(), 5000));
        assertEquals("67", text(screen, R.id.tv_low_value));

        // one day back: nothing stored there, so the night's shares are gone
        HealthHost.click(screen, R.id.tv_sleep_turn_left);
        // A day without a night hides the share views instead of writing zeros into them. The
        // total hours then read "0".
        assertTrue("empty day still shows the shares",
                HealthHost.waitFor(() -> !screen.findViewById(R.id.tv_deep_value).isShown(), 5000));
        assertEquals("0", text(screen, R.id.tv_total_sleep_hour));
    }

    @Test
    public void aFingerOnTheSleepDayChartShowsTheStageUnderIt() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        // a night from 00:30 kept as its stretches (span 1): light 70, deep 45, light 80 minutes
        SleepDataBean night = new SleepDataBean();
        night.setDate(DateUtil.getDate(day));
        // Down at 30 minutes (00:30) and up at 225 minutes (03:45). The stretches add up to 70 +
        // 45 + 80 = 195 minutes, exactly 225 − 30.
        night.setSleepDown(DateUtil.getDate(day) + 30 * 60_000L);
        night.setSleepUp(DateUtil.getDate(day) + 225 * 60_000L);
        night.setSpan(1);
        night.setOneSleLine("[{\"type\":2,\"duration\":70},{\"type\":3,\"duration\":45},{\"type\":2,\"duration\":80}]");
        new SleepDataDao(app).save(night);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getDateByDate(day, 1));
        intent.putExtra("index", 1);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // A condition that never holds makes waitFor spend its whole second, giving the background
        // load time to fill the chart. Nothing checks that it finished.
        HealthHost.waitFor(() -> false, 1000);

        // The first stretch runs from minute 30 to 30 + 70 = 100, that is 00:30-01:40. The second
        // runs from 100 to 100 + 45 = 145, that is 01:40-02:25. The third stretch is not touched.
        String[] stages = {"Light sleep 00:30-01:40 70", "Deep sleep 01:40-02:25 45"};
        for (int part = 0; part < stages.length; part++) {
            // Slot part of the shown sleep chart gets a finger put down, and the readout is read
            // while it is held. The finger is lifted before the next slot, so each down starts a
            // new gesture.
            touchShownChart(screen.getWindow().getDecorView(), R.id.vp_sleep, R.id.sv_sleep, part, MotionEvent.ACTION_DOWN);
            assertTrue("the readout is not shown", screen.findViewById(R.id.tv_buoys_sleep).isShown());
            // Title, begin, end and minutes are joined with the same spaces and dash as the
            // expected strings.
            assertEquals(stages[part], text(screen, R.id.tv_buoys_sleep_title) + " " + text(screen, R.id.tv_sleep_buoys_begin)
                    + "-" + text(screen, R.id.tv_sleep_buoys_end) + " " + text(screen, R.id.tv_buoys_sleep));
            touchShownChart(screen.getWindow().getDecorView(), R.id.vp_sleep, R.id.sv_sleep, part, MotionEvent.ACTION_UP);
        }
    }

    /**
     * Window y of a view's top, from getLocationInWindow. Views compared this way must lie in the
     * same window.
     */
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
        // The expected text is built with DateUtil.toDate3 from the day's value, so it follows the
        // app's own date format, not a fixed string.
        assertTrue("the day not shown", HealthHost.waitFor(
                () -> DateUtil.toDate3(app, DateUtil.getDate(day)).equals(text(screen, R.id.tv_step_date)), 5000));

        // the date and its arrows share the bar, the first row of the step page
        int bar = top(screen.findViewById(R.id.dmv_step));
        assertEquals(top(screen.findViewById(R.id.hsv_step_info)), bar);
        assertEquals(bar, top(screen.findViewById(R.id.tv_step_date)));
        assertEquals(bar, top(screen.findViewById(R.id.tv_turn_left)));
        assertEquals(bar, top(screen.findViewById(R.id.tv_turn_right)));

        // The arrow is found by its label string. The date is read straight after the tap, with no
        // polling, and must be one day before the opened day.
        AppHost.tap(screen, screen.getString(R.string.label_turn_left));
        assertEquals(DateUtil.toDate3(app, DateUtil.getDate(DateUtil.getDateByDate(day, -1))), text(screen, R.id.tv_step_date));
    }

    /** A finger's sideways swipe of dx pixels along a date bar's date, sent through the window. */
    private static void swipe(View date, float dx) {
        int[] at = new int[2];
        date.getLocationInWindow(at);
        // The finger starts at the date view's centre in window coordinates and moves only along
        // x.
        float x = at[0] + date.getWidth() / 2f, y = at[1] + date.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Offsets from the start point for the five events. For dx = −200 they are 0, −20, −100,
        // −200, −200, so the finger lifts where the last move ended.
        float[] path = {0, dx / 10, dx / 2, dx, dx};
        for (int i = 0; i < path.length; i++) {
            // Events are 20 ms apart and share one down time. The first is ACTION_DOWN, the middle
            // three ACTION_MOVE and the last ACTION_UP. Sending them to the root lets parent views
            // such as pagers see the whole gesture.
            date.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                    : i < path.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + path[i], y, 0));
        }
        // Runs the work the swipe posted before the caller reads the date.
        HealthHost.idle();
    }

    @Test
    public void aSwipeLeftOnADayPagesDateBarShowsTheNextDayAndASwipeRightTheDayBefore() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Opening on yesterday leaves exactly one later day, today, for the swipe left to reach.
        String today = DateUtil.getTodayDate(), yesterday = DateUtil.getDateByDate(today, -1);
        // each day page as the home tab opens it on yesterday: its place, the flags that add it, its date
        Object[][] pages = {{0, StepFragment.class, new String[0], R.id.tv_step_date},
                {1, SleepFragment.class, new String[]{"precision"}, R.id.tv_sleep_date},
                {2, RateFragment.class, new String[0], R.id.tv_rate_date},
                {3, BpFragment.class, new String[]{"supportBp"}, R.id.tv_bp_date},
                {3, HrvFragment.class, new String[]{"supportHrv"}, R.id.tv_hrv_date},
                {3, Spo2Fragment.class, new String[]{"supportSpo2"}, R.id.tv_spo2_date},
                {3, Spo2Fragment2.class, new String[]{"supportSpo2", "supportRtkSpo2"}, R.id.tv_spo2_date},
                {3, TempFragment.class, new String[]{"supportTemp"}, R.id.tv_temp_date},
                {3, BloodSugarFragment.class, new String[]{"supportGLU"}, R.id.tv_rate_date}};
        // In each row, p[0] is the page index and p[1] the fragment class. p[2] lists the flags
        // set true as extras, and p[3] is the date view's id.
        for (Object[] p : pages) {
            Intent intent = new Intent(app, HealthDataInfoActivity.class);
            intent.putExtra("date", yesterday);
            intent.putExtra("index", (int) p[0]);
            for (String flag : (String[]) p[2]) {
                intent.putExtra(flag, true);
            }
            HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
            View page = null;
            // The page is the view of the fragment whose class equals p[1] exactly, so
            // Spo2Fragment2 never matches the Spo2Fragment row. If several match, the last one
            // wins.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                page = f.getClass() == p[1] ? f.getView() : page;
            }
            // The date is searched inside the page, not the activity, which keeps apart pages that
            // reuse one id. The glucose row reuses the rate page's date id.
            TextView date = page.findViewById((int) p[3]);
            String name = ((Class<?>) p[1]).getSimpleName();
            assertTrue(name + ": yesterday not shown", HealthHost.waitFor(
                    () -> DateUtil.toDate3(app, DateUtil.getDate(yesterday)).equals(date.getText().toString()), 5000));

            // A swipe left of 200 px must show today, and a swipe right of 200 px must bring back
            // yesterday. Each is read right after the swipe's idle.
            swipe(date, -200);
            assertEquals(name + " after a swipe left", DateUtil.toDate3(app, DateUtil.getDate(today)), date.getText().toString());
            swipe(date, 200);
            assertEquals(name + " after a swipe right", DateUtil.toDate3(app, DateUtil.getDate(yesterday)), date.getText().toString());
            // Each screen is finished and its work run before the next row, so only one activity
            // is active at a time.
            screen.finish();
            HealthHost.idle();
        }
    }

    @Test
    public void stepWeekCountsTheDaysReachedUpToTodayWhileLaterDaysAreToCome() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String today = DateUtil.getTodayDate();
        SportStepDao dao = new SportStepDao(app);
        // reached counts the saved days and becomes the expected text.
        int reached = 0;
        // every day of this week up to today reached its goal; the later days have no steps yet
        for (long day : DateUtil.getWeekDate(today)) {
            // Only days of the week up to today's start are saved. If today is the week's third
            // day, three beans are saved and "3" is expected.
            if (day <= DateUtil.getDate(today)) {
                SportStepBean b = new SportStepBean();
                b.setDate(day);
                b.setTime(day + 10 * 3600_000L);
                // Every saved day has 12000 steps at 10:00 against a 10000 target, so each one
                // meets its goal.
                b.setStep(12000);
                b.setTarget(10000);
                dao.save(b);
                reached++;
            }
        }
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", today);
        intent.putExtra("index", 0);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        String days = "" + reached;
        // Polls until the week view exists and shows the count, since the step page's queries run
        // on worker threads.
        assertTrue("days reached this week", HealthHost.waitFor(() -> screen.findViewById(R.id.tv_week_reach_day_num) != null
                && days.equals(text(screen, R.id.tv_week_reach_day_num)), 5000));
    }

    /** A finger held on the hourly HRV chart at the hour's column, as long as the chart needs, then one frame drawn. */
    private static void holdHrvChart(HealthDataInfoActivity a, int hour, int action) {
        View root = a.getWindow().getDecorView();
        View pager = a.findViewById(R.id.vp_hrv);
        float dp = a.getResources().getDisplayMetrics().density;
        // pad is half of what remains when 8 dp is taken from one 21st of the pager's width. For a
        // 1080 px pager at density 3: 1080 / 21 ≈ 51.43, minus 24 is 27.43, so pad ≈ 13.71 px.
        float pad = (pager.getWidth() / 21f - 8 * dp) / 2;
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // x starts at pad + 3 dp and steps 8 dp + 1.4 × pad per hour, and y is 60 dp below the
        // pager's top. In the example, hour 10 lands at 13.71 + 9 + 43.2 × 10 ≈ 454.7 px right of
        // the pager's left. Down and up use the same formula, so a lift lands on the same column.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + pad + 3 * dp + (8 * dp + pad * 1.4f) * hour, at[1] + 60 * dp, 0));
        // 600 ms of looper time pass with the finger down, which makes it a held touch. Then one
        // full frame is drawn into a scratch bitmap and posted work runs, so whatever the chart
        // does on draw happens before the caller reads the readout.
        HealthHost.idleFor(600);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        HealthHost.idle();
    }

    @Test
    public void hrvDayChartHeldOnAReadingShowsItAboveTheChart() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Stored in preferences before the activity is built, so the page sees the flag from its
        // start.
        SpUtil.setIsSupportHrvRtk(app, true);
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        HomeHrvBean hrv = new HomeHrvBean();
        hrv.setDatestr(day);
        hrv.setDataType("RTKHRV");
        // The reading is at 10:10, 10 hours plus 600,000 ms. The held column is therefore hour 10,
        // and the begin time expected is the hour's start, "10:00".
        hrv.setT(DateUtil.getDate(day) + 10 * 3600_000L + 600_000L);
        hrv.setHrvValue(40);
        new HrvDao(app).insert(hrv);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 3);
        intent.putExtra("lastHrvDataType", "RTKHRV");
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // A max of "40" shows the only stored reading was loaded.
        assertTrue("the day's HRV not shown", HealthHost.waitFor(() -> "40".equals(text(screen, R.id.tv_max_hrv_num)), 5000));
        // Another 300 ms pass so the chart is ready before it is held.
        HealthHost.waitFor(() -> false, 300);

        holdHrvChart(screen, 10, MotionEvent.ACTION_DOWN);
        assertEquals("10:00", text(screen, R.id.tv_hrv_begin_time));
        assertEquals("40", text(screen, R.id.tv_max_hrv_value));
        View value = screen.findViewById(R.id.tv_max_hrv_value);
        // The readout must be visible with its top above the pager's top.
        assertTrue("the held reading is not shown above the chart", value.isShown() && top(value) < top(screen.findViewById(R.id.vp_hrv)));
    }

    /**
     * Saves one SpO2 bean for the day string, its time minute minutes after the day's start in
     * milliseconds. Minute 190 is 03:10.
     */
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
        // The day before gets 95 at the same minute. If the touch hit the neighbouring page of the
        // pager, the readout would show 95 instead of 88.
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
        // Neighbouring pages laid out beside the shown one have other window x values, so the loop
        // keeps only the shown day's sv_spo2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pager.getLeft() ? pager.getChildAt(i).findViewById(R.id.sv_spo2) : chart;
        }
        chart.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Slot 19 matches minute 190 at ten minutes a slot, which is what the expected 03:10
        // relies on. y is the chart's vertical middle.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + chart.xOf(19), at[1] + chart.getHeight() / 2f, 0));
        HealthHost.idle();
        assertEquals("03:10", text(screen, R.id.tv_spo2_begin_time));
        assertEquals("88%", text(screen, R.id.tv_buoys_spo2));
        View value = screen.findViewById(R.id.tv_buoys_spo2);
        assertTrue("the touched reading is not shown above the chart", value.isShown() && top(value) < top(pager));
    }

    /** The average tag on a day scale stands at the window y of the average line on the shown day's chart (chartId in its page). */
    private static void assertTagLevelWithTheAverageLine(Fragment fragment, int chartId, float avg) {
        // The scale is drawn into a Canvas whose drawBitmap(Bitmap, float, float, Paint) only
        // records the bitmap's vertical centre and draws nothing. The last bitmap drawn wins. If
        // none goes through that overload, tag stays NaN and the final comparison fails.
        View scale = fragment.getView().findViewById(R.id.hrlv_rate);
        final float[] tag = {Float.NaN};
        scale.draw(new Canvas(Bitmap.createBitmap(scale.getWidth(), scale.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
                tag[0] = top + b.getHeight() / 2f;
            }
        });
        // The shown page is the pager child at the pager's own window x. View.NO_ID as chartId
        // means that page is itself the chart. Otherwise the chart is searched inside it.
        ViewGroup pager = fragment.getView().findViewById(R.id.vp_rate);
        View chart = null;
        int[] at = new int[2], pagerAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pagerAt[0] ? pager.getChildAt(i) : chart;
        }
        chart = chartId == View.NO_ID ? chart : chart.findViewById(chartId);
        chart.getLocationInWindow(at);
        // yOf gives the average's y inside the chart, and adding the chart's window y makes it a
        // window y. The tag's y is shifted by the scale's window y the same way, and the two must
        // agree within 2 px.
        float line = at[1] + ((ChartView) chart).yOf(avg);
        scale.getLocationInWindow(at);
        assertEquals(line, at[1] + tag[0], 2f);
    }

    @Test
    public void rateAndGlucoseDayScaleTagsStandLevelWithTheAverageLine() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        HeartRateDao rates = new HeartRateDao(app);
        // Rates 62, 82 and 102 average (62 + 82 + 102) / 3 = 246 / 3 = 82.
        rate(rates, day, 8, 62);
        rate(rates, day, 12, 82);
        rate(rates, day, 18, 102);
        BloodSugarDao dao = new BloodSugarDao(app);
        // Glucose 5.2 at 08:00 and 7.0 at 12:00 averages (5.2 + 7.0) / 2 = 12.2 / 2 = 6.1.
        for (float[] r : new float[][]{{8, 5.2f}, {12, 7.0f}}) {
            BloodSugarBean b = new BloodSugarBean();
            b.setDate(DateUtil.getDate(day));
            b.setTime(DateUtil.getDate(day) + (long) r[0] * 3600_000L);
            b.setGluValue(r[1]);
            dao.save(b);
        }
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 2);
        intent.putExtra("supportGLU", true);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        Fragment rate = null, glu = null;
        // Both fragments are found by type, and each page's views are searched inside its own
        // view, because both pages use tv_avg_rate.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            rate = f instanceof RateFragment ? f : rate;
            glu = f instanceof BloodSugarFragment ? f : glu;
        }
        View ratePage = rate.getView(), gluPage = glu.getView();
        assertTrue("the day's average rate not shown", HealthHost.waitFor(
                () -> "82".equals(((TextView) ratePage.findViewById(R.id.tv_avg_rate)).getText().toString()), 5000));
        assertTagLevelWithTheAverageLine(rate, R.id.hrt_rate, 82);
        ((ViewPager) screen.findViewById(R.id.vp_data_info)).setCurrentItem(3);
        // After the pager moves to page 3, the glucose page's average is polled just as the rate
        // average was.
        assertTrue("the day's average glucose not shown", HealthHost.waitFor(
                () -> "6.1".equals(((TextView) gluPage.findViewById(R.id.tv_avg_rate)).getText().toString()), 5000));
        // On the glucose page the shown pager child is itself the chart, hence View.NO_ID.
        assertTagLevelWithTheAverageLine(glu, View.NO_ID, 6.1f);
    }

    /** A finger put down or lifted at slot's centre of the chart shown in root's pager (the page at the pager's left; chartId 0: the page is the chart). */
    private static void touchShownChart(View root, int pagerId, int chartId, int slot, int action) {
        ViewGroup pager = root.findViewById(pagerId);
        ChartView chart = null;
        int[] at = new int[2];
        // If no child matches, chart stays null and the dispatch below throws a
        // NullPointerException. A chart not laid out yet therefore fails here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pager.getLeft() ? chartId == 0 ? (ChartView) pager.getChildAt(i) : pager.getChildAt(i).findViewById(chartId) : chart;
        }
        chart.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The event goes to the top of root's view tree at the slot's x in window terms (xOf is
        // chart-local) and the chart's vertical middle. Posted work then runs, so the readout is
        // set before the caller checks it.
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + chart.xOf(slot), at[1] + chart.getHeight() / 2f, 0));
        HealthHost.idle();
    }

    @Test
    public void rateDayChartTouchedOnAnEmptyHourShowsTheDateBarAndOnAReadingShowsIt() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        // The only reading is at 08:00, so slot 3 is an empty hour and slot 8 holds 62.
        rate(new HeartRateDao(app), day, 8, 62);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 2);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        assertTrue("the day's rate not shown", HealthHost.waitFor(() -> "62".equals(text(screen, R.id.tv_max_rate)), 5000));
        HealthHost.waitFor(() -> false, 300);

        // A finger on an empty hour must leave the date bar shown and the readout hidden. It is
        // lifted before the next touch, so each down starts a fresh gesture.
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_rate, R.id.hrt_rate2, 3, MotionEvent.ACTION_DOWN);
        assertTrue("an empty hour hides the date bar", screen.findViewById(R.id.dmv_rate).isShown());
        assertTrue("an empty hour shows a readout", !screen.findViewById(R.id.tv_buoys_max_rate).isShown());
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_rate, R.id.hrt_rate2, 3, MotionEvent.ACTION_UP);
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_rate, R.id.hrt_rate2, 8, MotionEvent.ACTION_DOWN);
        // The readout's begin time is the start of the touched hour.
        assertEquals("08:00", text(screen, R.id.tv_rate_begin_time2));
        assertEquals("62", text(screen, R.id.tv_buoys_max_rate));
        assertTrue("the touched reading is not shown", screen.findViewById(R.id.tv_buoys_max_rate).isShown());
    }

    @Test
    public void temperatureAndGlucoseDayChartsTouchedOnAReadingShowItAboveTheChart() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        TemperatureBean temp = new TemperatureBean();
        temp.setDate(DateUtil.getDate(day));
        temp.setTime(DateUtil.getDate(day) + 8 * 3600_000L);
        temp.setTemperature(36.6f);
        temp.setWearStatus(true);
        new TemperatureDao(app).save(temp);
        BloodSugarBean glu = new BloodSugarBean();
        // The glucose reading copies the temperature bean's day and time, so both sit at 08:00 of
        // the same day.
        glu.setDate(temp.getDate());
        glu.setTime(temp.getTime());
        glu.setGluValue(6.1f);
        new BloodSugarDao(app).save(glu);
        // page 3: the temperature page, or the glucose page when only glucose is supported; a reading at 08:00
        for (int[] p : new int[][]{{R.id.vp_temp, R.id.htv_temp, 16, R.id.tv_max_temp_value}, {R.id.vp_rate, 0, 8, R.id.tv_buoys_max_rate}}) {
            Intent intent = new Intent(app, HealthDataInfoActivity.class);
            intent.putExtra("date", day);
            intent.putExtra("index", 3);
            // A non-zero chart id marks the temperature row, which sets supportTemp and expects
            // "36.6". The other row sets supportGLU and expects "6.1".
            intent.putExtra(p[1] != 0 ? "supportTemp" : "supportGLU", true);
            HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
            HealthHost.waitFor(() -> false, 1000);
            View page = null; // the glucose page shares its ids with the rate page
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Keeps the view of whichever TempFragment or BloodSugarFragment is present.
                page = f instanceof TempFragment || f instanceof BloodSugarFragment ? f.getView() : page;
            }
            touchShownChart(page, p[0], p[1], p[2], MotionEvent.ACTION_DOWN);
            TextView value = page.findViewById(p[3]);
            assertEquals(p[1] != 0 ? "36.6" : "6.1", value.getText().toString());
            // The readout must be visible and stand above its page's pager.
            assertTrue("the touched reading is not shown above the chart", value.isShown() && top(value) < top(page.findViewById(p[0])));
        }
    }

    @Test
    public void temperatureMonthMovedBackFromA30DayMonthDrawsThe31stInTheChart() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // the first day of a past 30-day month after a 31-day one, and a reading on that 31st
        String first = DateUtil.toDate(DateUtil.getMonthFirstDay(DateUtil.getTodayDate()));
        do {
            first = DateUtil.getDateByMonth(first, -1);
        } while (DateUtil.getDayCountOfMonth(first) != 30 || DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(first, -1)) != 31);
        TemperatureBean temp = new TemperatureBean();
        // The reading is on that 31st at 08:00.
        temp.setDate(DateUtil.getDate(DateUtil.getDateByDate(first, -1)));
        temp.setTime(temp.getDate() + 8 * 3600_000L);
        temp.setTemperature(36.6f);
        temp.setWearStatus(true);
        new TemperatureDao(app).save(temp);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", first);
        intent.putExtra("index", 3);
        intent.putExtra("supportTemp", true);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);
        View page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            page = f instanceof TempFragment ? f.getView() : page;
        }
        // the month chart shown for the 30-day month, then the page moved back one day, into the 31-day month
        AppHost.tap(screen, page, screen.getString(R.string.label_show_statistics_data));
        AppHost.tap(screen, page, screen.getString(R.string.label_turn_left));
        HealthHost.waitFor(() -> false, 1000);
        View chart = page.findViewById(R.id.hmw_temp);
        // Starts at −1, so a chart that draws no circle fails the > 0 check.
        final float[] right = {-1};
        // The chart is drawn into a Canvas whose drawCircle only records cx + radius, keeping the
        // rightmost edge of all circles. That edge must lie inside the chart's width.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                right[0] = Math.max(right[0], cx + radius);
            }
        });
        assertTrue("the 31st's reading stands right of the chart at " + right[0] + " of " + chart.getWidth(),
                right[0] > 0 && right[0] <= chart.getWidth());
    }

    @Test
    public void aFingerOnTheBpDayChartShowsTheReadingWhereTheDateBarStoodUntilLifted() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        BloodPressureBean bp = new BloodPressureBean();
        bp.setDate(DateUtil.getDate(day));
        // The reading is at 08:10, in hour 8, so its begin time is expected as "08:00".
        bp.setTime(DateUtil.getDate(day) + 8 * 3600_000L + 600_000L);
        bp.setHighPressure(126);
        bp.setLowPressure(84);
        new BloodPressureDao(app).save(bp);

        // page 3: the blood pressure page of a watch that measures it, as the home screen opens it
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("index", 3);
        intent.putExtra("supportBp", true);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);
        // bar is the page's date bar and box the readout container. The test checks that the box
        // takes the bar's place while a finger is down.
        View bar = screen.findViewById(R.id.dmv_bp);
        View box = screen.findViewById(R.id.rl_bp_buoys);

        // Chart id 0 means the pager's shown page is itself the chart. Slot 3 holds no reading.
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_bp, 0, 3, MotionEvent.ACTION_DOWN);
        assertTrue("an empty hour hides the date bar", bar.isShown());
        assertFalse("an empty hour shows a readout", box.isShown());
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_bp, 0, 3, MotionEvent.ACTION_UP);
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_bp, 0, 8, MotionEvent.ACTION_DOWN);
        assertTrue("the readout is not shown", box.isShown());
        assertFalse("the date bar still stands", bar.isShown());
        // Equal window tops mean the box stands exactly where the bar stood.
        assertEquals("the readout is not where the date bar stood", top(bar), top(box));
        TextView high = box.findViewById(R.id.tv_bp_high_value);
        TextView low = box.findViewById(R.id.tv_bp_low_value);
        // All four text views must be found inside the box itself.
        assertTrue("the box does not hold the reading", high != null && low != null
                && box.findViewById(R.id.tv_bp_begin_time) != null && box.findViewById(R.id.tv_bp_end_time) != null);
        assertEquals("126", high.getText().toString());
        assertEquals("84", low.getText().toString());
        assertEquals("08:00", ((TextView) box.findViewById(R.id.tv_bp_begin_time)).getText().toString());
        assertTrue("the reading is not shown", high.isShown() && low.isShown());

        // Lifting the finger at the same slot must hide the box and show the bar again.
        touchShownChart(screen.getWindow().getDecorView(), R.id.vp_bp, 0, 8, MotionEvent.ACTION_UP);
        assertTrue("the date bar did not come back", bar.isShown());
        assertFalse("the readout stays", box.isShown());
    }

    private static void weight(WeightListDao dao, String date, float kg) {
        WeightInfoBean b = new WeightInfoBean();
        b.setDatestr(date);
        // Unlike the other beans, this time is in seconds: the day's millisecond value / 1000 plus
        // 36000 s, which is 10:00 of that day.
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
        // 95.0 is stored on day 20 of two months ago (the first day plus 19), 75.0 on day 20 of
        // last month, and 72.4 today.
        weight(dao, DateUtil.getDateByDate(DateUtil.getDateByMonth(month, -2), 19), 95.0f);
        weight(dao, DateUtil.getDateByDate(DateUtil.getDateByMonth(month, -1), 19), 75.0f);
        weight(dao, DateUtil.getTodayDate(), 72.4f);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        // No "date" extra is passed, so the page opens on its own default date.
        intent.putExtra("index", 3);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);
        HealthHost.click(screen, R.id.rl_weight_show_statistics_data);
        HealthHost.click(screen, R.id.rb_month);
        ViewGroup pager = screen.findViewById(R.id.vp_month);
        // The month pager is scrolled to the top of the weight page, so the swipe's y lies inside
        // the window.
        scrollWeightTo(screen.findViewById(R.id.sv_weight), pager);

        // two finger swipes to the right on the pager below its chart, back to the month of 95.0; frames drawn till it settles
        View root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        for (int swipe = 0; swipe < 2; swipe++) {
            pager.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            // Twelve events are sent 10 ms apart. x runs from 0.2 to 0.8 of the pager's width in
            // steps of 0.06, and Math.min keeps the lift at i = 11 at 0.8. y is 80% down the
            // pager.
            for (int i = 0; i <= 11; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, at[0] + pager.getWidth() * (0.2f + 0.06f * Math.min(i, 10)), at[1] + pager.getHeight() * 0.8f, 0));
            }
            // Three rounds of 400 ms of looper time plus a full frame let the pager's settling
            // scroll run, since a ViewPager advances its scroll as it is drawn.
            for (int i = 0; i < 3; i++) {
                HealthHost.idleFor(400);
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        ChartView chart = null;
        // As in the other tests, the shown month chart is the one in the pager child at the
        // pager's left.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pager.getLeft() ? pager.getChildAt(i).findViewById(R.id.wmv_month) : chart;
        }
        // the shown chart spans the scale's 55..100 (target 60 and 95.0, 5 kg either side): 95.0 within the plot
        assertEquals(chart.yOf(0), chart.yOf(55), 0.01f);
        assertEquals(chart.yOf(1000), chart.yOf(100), 0.01f);
        assertEquals(chart.yOf(55) + (chart.yOf(100) - chart.yOf(55)) * 40 / 45, chart.yOf(95), 0.01f);
    }

    @Test
    public void weightTabsAndZoomSwapTheirChartsInOnePlace() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        WeightListDao dao = new WeightListDao(app);
        // One reading 40 days ago and one today give the charts data in more than one month.
        weight(dao, DateUtil.getDateByDate(DateUtil.getTodayDate(), -40), 75.0f);
        weight(dao, DateUtil.getTodayDate(), 72.4f);
        Intent intent = new Intent(app, HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getTodayDate());
        intent.putExtra("index", 3);
        HealthDataInfoActivity screen = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthHost.waitFor(() -> false, 1000);
        // Every later lookup and tap is limited to the weight page's scroll view.
        View page = screen.findViewById(R.id.sv_weight);

        // zoom: the month-average chart in the records chart's place
        View list = page.findViewById(R.id.rl_list);
        View list2 = page.findViewById(R.id.rl_list2);
        assertTrue("records chart not in its box", list.isShown() && !list2.isShown() && list.findViewById(R.id.wlv_weight) != null);
        // AppHost.tap with a view finds the control by its label inside that view.
        AppHost.tap(screen, page, "Zoom");
        assertTrue("zoom shows no average chart", !list.isShown() && list2.isShown() && list2.findViewById(R.id.wlv_weight2) != null);
        // The average chart's box must stand at the records box's top.
        assertEquals(top(list), top(list2));

        // the tabs: each shows its scale and chart in one place, the others hidden
        AppHost.tap(screen, page, "Show statistics data");
        View stats = page.findViewById(R.id.rl_weight_statistics);
        // The statistics block is scrolled to the page's top, so its charts are inside the window
        // before they are touched.
        scrollWeightTo(page, stats);
        View week = stats.findViewById(R.id.rl_weight_week);
        View month = stats.findViewById(R.id.rl_weight_month);
        View year = stats.findViewById(R.id.rl_weight_year);
        assertTrue("week chart not shown", week.isShown() && week.findViewById(R.id.vp_week) != null && !month.isShown() && !year.isShown());
        // a finger held on this week's reading shows it above the chart; the code slides the (empty) box to the finger
        View buoys = stats.findViewById(R.id.rl_weight_buoys);
        // Slots 0 to 6 are tried in turn until the readout box shows, since today's weekday
        // decides which slot holds 72.4. Downs are sent with no lifts between them.
        for (int slot = 0; slot < 7 && !buoys.isShown(); slot++) {
            touchShownChart(page, R.id.vp_week, R.id.wwv_week, slot, MotionEvent.ACTION_DOWN);
        }
        // 72.4 is the only reading in this week.
        assertEquals("72.4", ((TextView) buoys.findViewById(R.id.tv_value)).getText().toString());
        assertTrue("the readout is not in the tabs' place", !stats.findViewById(R.id.rg_weight_type).isShown() && screen.findViewById(R.id.rl_opt).isShown());
        // A positive translationX means the info box moved right from its starting place toward
        // the finger.
        assertTrue("the readout stays at the edge", buoys.findViewById(R.id.rl_buoys_info).getTranslationX() > 0);
        // The lift is sent at slot 0, whichever slot was pressed last.
        touchShownChart(page, R.id.vp_week, R.id.wwv_week, 0, MotionEvent.ACTION_UP);
        AppHost.tap(screen, page, "Month");
        assertTrue("Month shows no month chart alone", month.isShown() && month.findViewById(R.id.vp_month) != null && !week.isShown() && !year.isShown());
        // Equal tops for the week, month and year boxes show that the tabs swap charts in one
        // place.
        assertEquals(top(week), top(month));
        AppHost.tap(screen, page, "Year");
        assertTrue("Year shows no year chart alone", year.isShown() && year.findViewById(R.id.wlv_year) != null && !month.isShown() && !week.isShown());
        assertEquals(top(month), top(year));
        AppHost.tap(screen, page, "Collapse");
        // Collapse must hide the whole statistics block and bring back the row that opens it.
        assertTrue("Collapse leaves the charts", !stats.isShown() && page.findViewById(R.id.rl_weight_show_statistics_data).isShown());
    }

    /** Scrolls the weight page so that v stands at its top. */
    private static void scrollWeightTo(View scroll, View v) {
        // Adds the getTop of v and of each parent up to, but not including, scroll, giving v's
        // offset in scroll's content. v must lie inside scroll, or the walk leaves the view tree.
        int y = 0;
        for (View p = v; p != scroll; p = (View) p.getParent()) {
            y += p.getTop();
        }
        // Scrolls so v is at the top, then runs posted work so layout and drawing follow the new
        // position.
        scroll.scrollTo(0, y);
        HealthHost.idle();
    }
}
