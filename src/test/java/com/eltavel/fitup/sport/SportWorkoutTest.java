/*
 * Robolectric tests of the Sport tab, with a local server started once for the class. They cover a
 * plank and an outdoor run started from the tab, badges earned when a ride summary opens, the
 * statistics row's touch size, the More box of sport types, the statistics chart's bars and top
 * tag, and week paging when today is a Monday. Workouts run countdown first, then the workout
 * screen, on the simulated clock. Location fixes go through ShadowLocationManager to a
 * LocationService built by hand from the intent the app started. Tests that need history save
 * records straight through SportDataDao.
 */
package com.eltavel.fitup.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.PhoneSportFragmentNew;
import com.eltavel.fitup.setup.MyTabFlows;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.sport.activity.PlankActivity;
import com.eltavel.fitup.sport.activity.SportActivity;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.activity.SportFinishActivity;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.service.LocationService;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.qweather.sdk.view.QWeather;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Workouts started from the Sport tab: the countdown, the timed session and the record it leaves.
 * The summary of a track workout (SportFinishActivity) draws an AMap/Google map, which does not
 * run under Robolectric, so the track run is followed up to the hand-over to that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SportWorkoutTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Builds a GPS fix with 5 m accuracy, stamped with the current wall and elapsed times, so each
     * fix's time advances with the simulated clock.
     */
    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void plankAndOutdoorRunFromTheSportTab() {
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        Application app = AppHost.app();
        // Location, activity and battery grants are set up front so the workout path's checks pass
        // without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        AppHost.click(main, R.id.rb_sport);
        assertTrue(MyTabFlows.shown(main) instanceof PhoneSportFragmentNew);

        // The tab shows the city and current weather the weather service gives for the phone's location.
        QWeather.putCity("121.5,31.2", "101020100", "Shanghai", "Shanghai", "China");
        QWeather.putWeatherNow("121.5,31.2", "101", "Cloudy", "23", "70");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(fix(31.2000, 121.5000));
        // One second of idling lets the city and weather lookup finish before the labels are read.
        AppHost.idleFor(1000);
        assertEquals("Shanghai", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("23°C", ((TextView) main.findViewById(R.id.tv_temp)).getText().toString());
        assertNotNull("weather icon", ((ImageView) main.findViewById(R.id.iv_weather_status)).getDrawable());

        // Plank: countdown, hold for 12 s, stop → a PLANK record of today, shown in the details.
        AppHost.click(main, R.id.rb_plank);
        AppHost.click(main, R.id.btn_start_phone_sport);
        assertEquals(SportCountDownActivity.class.getName(), AppHost.peekNext());
        host.next();
        // 5.5 s on the clock covers the countdown screen before the workout screen starts.
        AppHost.idleFor(5500);
        assertEquals(PlankActivity.class.getName(), AppHost.peekNext());
        PlankActivity plank = host.next();
        AppHost.idleFor(12000);
        AppHost.click(plank, R.id.btn_stop);
        List<SportInfoBean> planks = new SportDataDao(app).queryPlankByDate(DateUtil.getTodayDate());
        assertEquals(1, planks.size());
        SportInfoBean record = planks.get(0);
        // The duration is in ms; a 12 s hold is accepted from 11,900 to under 13,000.
        assertTrue("held about 12 s: " + record.getDuration(), record.getDuration() >= 11900 && record.getDuration() < 13000);
        assertEquals(SportInfoDataActivity.class.getName(), AppHost.peekNext());
        SportInfoDataActivity details = host.next();
        assertEquals(SportMathConvetUtil.parseTimer(record.getDuration()),
                ((TextView) details.findViewById(R.id.tv_main_value)).getText().toString());
        assertEquals(details.getString(R.string.app_plank),
                ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        // Outdoor run: the location service passes the platform's fixes to the sport screen.
        AppHost.click(main, R.id.rb_outdoor);
        AppHost.click(main, R.id.btn_start_phone_sport);
        assertEquals(SportCountDownActivity.class.getName(), AppHost.peekNext());
        host.next();
        AppHost.idleFor(5500);
        assertEquals(SportActivity.class.getName(), AppHost.peekNext());
        SportActivity run = host.next();
        // Of the services started, the last one naming LocationService is kept.
        Intent serviceIntent = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && LocationService.class.getName().equals(started.getComponent().getClassName())) {
                serviceIntent = started;
            }
        }
        assertNotNull("location service started", serviceIntent);
        // The service's type extra carries the same value the summary's sportType extra carries at
        // the end.
        assertEquals(1, serviceIntent.getIntExtra("type", -1));
        // The service is built from the app's own intent and started, so that the simulated fixes
        // reach it.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, serviceIntent)
                .create().startCommand(0, 1);
        // About 1.1 km north in 0.0025-degree steps (~278 m), one fix a minute.
        for (int i = 0; i <= 4; i++) {
            AppHost.idleFor(60000);
            locations.simulateLocation(fix(31.2000 + 0.0025 * i, 121.5000));
            AppHost.idle();
        }
        // 30 s more before stopping gives about 330 s in all, hence the 325 to 331 range checked
        // below.
        AppHost.idleFor(30000);
        AppHost.click(run, R.id.btn_stop);
        // Stopping the run sends a close broadcast, and the service stops itself on it.
        assertTrue("service stopped by the close broadcast", shadowOf(service.get()).isStoppedBySelf());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(SportFinishActivity.class.getName(), finish.getComponent().getClassName());
        float distance = finish.getFloatExtra("distance", 0);
        // Accepted from 1.05 to 1.2 km around the expected 1.11.
        assertTrue("distance " + distance, distance > 1.05f && distance < 1.2f);
        int seconds = finish.getIntExtra("secondCount", 0);
        assertTrue("timed " + seconds, seconds >= 325 && seconds <= 331);
        assertEquals(1, finish.getIntExtra("sportType", -1));
        int[] secondsPreKm = finish.getIntArrayExtra("secondsPreKm");
        // The first km is passed at the last fix (t = 300 s), so the remaining part lasts 330 −
        // 300 = 30 s, give or take 1.
        assertEquals("one full km and the rest", 2, secondsPreKm.length);
        assertEquals(30, secondsPreKm[1], 1);
        assertTrue(finish.getFloatExtra("calorie", 0) > 0);
        assertTrue(run.isFinishing());
    }

    /**
     * t is in seconds; the date string comes from t × 1000 ms, and each record lasts 3600 s.
     */
    private static void saveSport(String type, long t, float km) {
        SportInfoBean sport = new SportInfoBean();
        sport.setSportType(type);
        sport.setT(t);
        sport.setDatestr(DateUtil.toDate(t * 1000));
        sport.setLength(km);
        sport.setDuration(3600);
        new SportDataDao(AppHost.app()).save(sport);
    }

    /** The summary of a finished ride, opened with the extras SportActivity passes. */
    private static void finishRide(AppHost host, long t) {
        Intent intent = new Intent(AppHost.app(), SportFinishActivity.class);
        intent.putExtra("sportType", 0);
        intent.putExtra("distance", 10f);
        intent.putExtra("secondCount", 1800);
        intent.putExtra("t", t);
        host.start(intent);
    }

    @Test
    public void rideBadgeCountsRiddenKilometres() {
        AppHost host = new AppHost();
        MyTabFlows.toVisitorMode(host);
        SpUtil.setMertricSystem(AppHost.app(), true);
        BadgeDao badges = new BadgeDao(AppHost.app());
        long now = System.currentTimeMillis() / 1000;
        saveSport("OUTDOOR", now - 3 * 86400L, 120f);
        finishRide(host, now - 2 * 86400L);
        // Badge 9 is the riding badge, going by the assertion messages. A 120 km OUTDOOR run must
        // not earn it.
        assertEquals("120 km run earn no riding badge", 0, badges.query(9).size());
        saveSport("RIDE", now - 2 * 86400L, 120f);
        finishRide(host, now - 86400L);
        assertEquals("120 km ridden earn the riding badge", 1, badges.query(9).size());
    }

    /** Rides on four days of this week, then a further 120 km after the first riding badge. */
    @Test
    public void weekBadgeAndSecondRideBadgeCountTheStoredRides() {
        AppHost host = new AppHost();
        MyTabFlows.toVisitorMode(host);
        SpUtil.setMertricSystem(AppHost.app(), true);
        BadgeDao badges = new BadgeDao(AppHost.app());
        // The week's first day, converted to seconds. The four rides fall at noon on that day and
        // the three after it, 30 km each, 120 km in all.
        long monday = DateUtil.getWeekFirstDay(DateUtil.getTodayDate()) / 1000;
        for (int i = 0; i < 4; i++) {
            saveSport("RIDE", monday + i * 86400L + 12 * 3600, 30f);
        }
        long now = System.currentTimeMillis() / 1000;
        finishRide(host, now);
        assertEquals(1, badges.query(9).size());
        // Badge 7 counts the four days with sport in this week.
        assertEquals("four days of sport this week", 1, badges.query(7).size());
        // Another 120 km of riding after the first riding badge earns it a second time.
        saveSport("RIDE", now + 60, 120f);
        finishRide(host, now + 120);
        assertEquals("another 100 km ridden since the first badge", 2, badges.query(9).size());
    }

    @Test
    public void sportTabStatisticsRowIsAFingerHighAndOpensTheStatistics() {
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        AppHost.click(main, R.id.rb_sport);
        AppHost.idleFor(500);
        View statistics = main.findViewById(R.id.ib_sport_statistics);
        // 48 dp in pixels; at a density of 1 this is 48 px.
        int finger = (int) (48 * main.getResources().getDisplayMetrics().density);
        assertTrue("shown", statistics.isShown());
        assertTrue("size " + statistics.getWidth() + "x" + statistics.getHeight(),
                statistics.getWidth() >= finger && statistics.getHeight() >= finger);
        // A finger's tap on the row's word, through the window's views.
        int[] at = new int[2];
        statistics.getLocationInWindow(at);
        // The tap lands at the view's centre in window coordinates. Down and up are 50 ms apart
        // and go through the decor view, so whichever view is on top at that point receives them.
        float x = at[0] + statistics.getWidth() / 2f, y = at[1] + statistics.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
        assertEquals(SportTypeStatisticsActivity.class.getName(), AppHost.peekNext());
        assertTrue(host.next() instanceof SportTypeStatisticsActivity);
    }

    @Test
    public void moreOpensTheFourOtherSportTypesInOneBoxAndATapPicksOne() {
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        AppHost.click(main, R.id.rb_sport);
        AppHost.idleFor(500);
        View types = main.findViewById(R.id.ll_sport_type2);
        assertFalse("closed at first", types.isShown());
        AppHost.tap(main, main.getString(R.string.label_more));
        assertTrue("opened by More", types.isShown());
        for (int id : new int[]{R.id.rb_outdoor_walking, R.id.rb_free_train, R.id.rb_climb, R.id.rb_hiking}) {
            View type = types.findViewById(id);
            assertNotNull(main.getResources().getResourceEntryName(id) + " in the box", type);
            assertTrue(main.getResources().getResourceEntryName(id) + " shown", type.isShown());
        }
        // the page scrolls the opened box up, as a finger does on a small screen
        types.requestRectangleOnScreen(new Rect(0, 0, types.getWidth(), types.getHeight()), true);
        AppHost.idle();
        AppHost.tap(main, "Hiking");
        assertTrue("Hiking picked", ((RadioButton) main.findViewById(R.id.rb_hiking)).isChecked());
    }

    @Test
    public void statisticsChartDrawsTheRunsAndTheTagTopsAtTheLongest() {
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        // The runs fall on the four previous days, run i being 4 − i days ago. The longest, 5.1
        // km, is at index 1.
        float[] km = {2.4f, 5.1f, 1.2f, 3.0f};
        for (int i = 0; i < km.length; i++) {
            SportInfoBean run = new SportInfoBean();
            run.setSportType("OUTDOOR");
            run.setT(System.currentTimeMillis() / 1000 - (km.length - i) * 86400L);
            run.setDatestr(DateUtil.toDate(run.getT() * 1000));
            run.setLength(km[i]);
            run.setDuration(900 + i * 300);
            new SportDataDao(AppHost.app()).save(run);
        }
        AppHost.click(main, R.id.rb_sport);
        AppHost.click(main, R.id.ib_sport_statistics);
        SportTypeStatisticsActivity stats = host.next();
        AppHost.click(stats, R.id.rb_sport_total);
        SportStatisticsView chart = stats.findViewById(R.id.mvp_sport_type).findViewById(R.id.rsv_other);
        List<RectF> bars = new ArrayList<>();
        // The canvas records every drawRect instead of drawing it. The assertion that follows
        // requires exactly one rectangle per run.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                bars.add(new RectF(l, t, r, b));
            }
        });
        assertEquals(km.length, bars.size());
        for (int i = 0; i < km.length; i++) {
            // Each bar's height relative to the longest bar equals its km ratio; for example 2.4 /
            // 5.1 ≈ 0.47.
            assertEquals("run " + i, km[i] / 5.1f, bars.get(i).height() / bars.get(1).height(), 0.01f);
        }
        // The longest bar's top must match the y the chart gives for its maximum, within 0.5 px.
        assertEquals("the longest run is the chart's top", chart.yOf(Float.MAX_VALUE), bars.get(1).top, 0.5f);
        View tag = stats.findViewById(R.id.rstv_other);
        List<String> labels = new ArrayList<>();
        // The canvas collects the tag's drawn texts; the first is the top value.
        tag.draw(new Canvas(Bitmap.createBitmap(tag.getWidth(), tag.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        // The top value is 5.1 in metric units, or 5.1 km converted to miles otherwise, formatted
        // by parser2.
        float top = SpUtil.getMertricSystem(stats) ? 5.1f : SportMathConvetUtil.parseKm2Mile(5.1f);
        assertEquals("" + FloatUtil.parser2(top), labels.get(0));
    }

    @Test
    public void weekStatisticsOnAMondayReturnToThisWeekAfterPrevious() {
        // The phone's zone is set so that today is a Monday, at about noon there.
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // With Calendar.MONDAY = 2, a UTC Friday (7) gives (2 − 7 + 7) % 7 = 2 days to Monday. At
        // 15:00 UTC the noon shift is −3 h, so the offset is 2 × 24 − 3 = 45 h.
        int daysToMonday = (Calendar.MONDAY - utc.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        int hoursToNoon = 12 - utc.get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((daysToMonday * 24 + hoursToNoon) * 3600000, "Monday"));
        try {
            // The app numbers Monday as 1, which confirms the zone shift worked.
            assertEquals(1, DateUtil.getDayOfWeek(DateUtil.getTodayDate()));
            AppHost host = new AppHost();
            MainActivityNew main = MyTabFlows.toVisitorMode(host);
            AppHost.click(main, R.id.rb_sport);
            AppHost.click(main, R.id.ib_sport_statistics);
            SportTypeStatisticsActivity stats = host.next();
            TextView date = stats.findViewById(R.id.tv_sport_date);
            AppHost.tap(stats, "Week");
            String thisWeek = date.getText().toString();
            AppHost.tap(stats, "Previous");
            // Last week must leave Next enabled, or the tap back to this week would do nothing.
            assertTrue("Next is on for last week", stats.findViewById(R.id.iv_sport_right).isEnabled());
            AppHost.tap(stats, "Next");
            assertEquals(thisWeek, date.getText().toString());
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
