/*
 * Opens health screens with the extras their callers pass and checks what they show: the Lorenz
 * plot, a badge, the hourly HRV list, a temperature in Fahrenheit, and the rate statistics panel.
 * Screens that read stored data call HealthHost.freshProcess first, so helpers kept from earlier
 * tests do not point at an old application's database. Data-backed lists are awaited with
 * HealthHost.waitFor before they are laid out and read.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.HrvInfoDataActivity;
import com.eltavel.fitup.health.activity.LorenzActivity;
import com.eltavel.fitup.health.activity.TempTestShareActivity;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screens the health pages open show what their callers pass: the Lorenz plot and the hourly list
 * of the HRV page, a badge of the home tab, and a temperature result in the user's unit. A page's
 * statistics open and close by its own words.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

    /**
     * Reads a TextView on the activity; a missing or differently typed view fails the test with an
     * exception.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lorenzPlotAndBadgeShowWhatTheirCallersPass() {
        // as HrvFragment passes them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LorenzActivity.class);
        intent.putExtra("avgRrn", 750);
        // Four intervals; the count shown below is this list's size.
        intent.putExtra("rrns", new ArrayList<>(Arrays.asList(700, 760, 790, 750)));
        LorenzActivity a = Robolectric.buildActivity(LorenzActivity.class, intent).setup().get();
        assertEquals("750", text(a, R.id.tv_avg_rrn_value));
        // 80 matches 60000 ms divided by the 750 ms average interval.
        assertEquals("80", text(a, R.id.tv_avg_rate_value));
        assertEquals("4", text(a, R.id.tv_rrn_count_value));

        // the home tab's badge row passes id and time only
        BadgeInfo badge = new BadgeInfo();
        badge.setID(3);
        // Eight hours past the start of the day, so the earned time shows as that same day's date.
        long earned = DateUtil.getDate("2026-03-01") + 8 * 3600_000L;
        badge.setLastT(earned);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BadgeInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("badge", badge);
        open.putExtras(bundle);
        BadgeInfoActivity info = Robolectric.buildActivity(BadgeInfoActivity.class, open).setup().get();
        assertEquals(info.getString(R.string.app_badge_des3), text(info, R.id.tv_badge_title));
        // The screen formats the passed time as a date alone, without the hour.
        assertEquals("2026-03-01", text(info, R.id.tv_badge_date));
    }

    @Test
    public void hourlyHrvListShowsAReadingOnTheHourInItsOwnHourOnly() {
        // Needed here because HrvDao's rows have to be found by the helpers the screen uses.
        HealthHost.freshProcess();
        // what a watch with hourly HRV leaves stored: one reading at 08:00:00.000 and one at 08:30
        SpUtil.setIsSupportHrvRtk(RuntimeEnvironment.getApplication(), true);
        // Yesterday is used, so all 24 hours of the day lie in the past.
        String date = DateUtil.getDateByDate(DateUtil.getTodayDate(), -1);
        long day = DateUtil.getDate(date);
        HrvDao dao = new HrvDao(RuntimeEnvironment.getApplication());
        for (int[] r : new int[][]{{0, 50}, {30, 70}}) {
            HomeHrvBean hrv = new HomeHrvBean();
            hrv.setDatestr(date);
            // r[0] is minutes after 08:00, so the readings land at 08:00 exactly and at 08:30,
            // with values 50 and 70.
            hrv.setT(day + 8 * 3600_000L + r[0] * 60_000L);
            hrv.setHrvValue(r[1]);
            dao.insert(hrv);
        }

        // as the HRV page's "all data" row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HrvInfoDataActivity.class);
        intent.putExtra("date", date);
        HrvInfoDataActivity a = Robolectric.buildActivity(HrvInfoDataActivity.class, intent).setup().get();
        RecyclerView rows = a.findViewById(R.id.rcy_hrv_info);
        // The rows are filled off the main thread, so the test waits for the full count of 25
        // before reading them.
        assertTrue("the day's hours not listed", HealthHost.waitFor(() -> rows.getAdapter().getItemCount() == 25, 5000));
        // A 20000-pixel height lays out every row at once, so findViewByPosition returns a view
        // for each of them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        // newest hour first: 08:00-09:00 is row 15, 07:00-08:00 row 16
        View eight = rows.getLayoutManager().findViewByPosition(15);
        View seven = rows.getLayoutManager().findViewByPosition(16);
        assertEquals("08:00-09:00", ((TextView) eight.findViewById(R.id.tv_time_scope)).getText().toString());
        // 60 is the mean of 50 and 70, so both readings, the one at 08:00 exactly included, count
        // in the 08:00-09:00 hour.
        assertEquals("60", ((TextView) eight.findViewById(R.id.tv_value)).getText().toString());
        // The earlier hour shows no value: the reading at exactly 08:00 is not also counted at the
        // end of 07:00-08:00.
        assertEquals("--", ((TextView) seven.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void temperatureShareShowsTheResultInTheChosenUnit() {
        // False selects Fahrenheit, so the passed 37.0 °C becomes 37 × 9 / 5 + 32 = 98.6.
        SpUtil.setCelsius(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempTestShareActivity.class);
        intent.putExtra("temp", 37.0f);
        TempTestShareActivity a = Robolectric.buildActivity(TempTestShareActivity.class, intent).setup().get();
        assertEquals("98.6", text(a, R.id.tv_temp_value));
        assertEquals(a.getString(R.string.app_temp_unit2), text(a, R.id.tv_temp_unit));
    }

    @Test
    public void rateStatisticsOpenByShowStatisticsDataHoldingTheWeekAndMonthChartsAndCloseByCollapse() {
        // Clears process-wide helpers so the page loads through this test's application.
        HealthHost.freshProcess();
        // as the home tab opens the rate page (page 2)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getDateByDate(DateUtil.getTodayDate(), -2));
        intent.putExtra("index", 2);
        // Index 2 picks the rate page, as the comment above says.
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // The week number is filled only after the page's data loads, so a non-empty value is what
        // the wait looks for.
        assertTrue("the rate page not shown", HealthHost.waitFor(() -> a.findViewById(R.id.tv_rate_week_num) != null
                && ((TextView) a.findViewById(R.id.tv_rate_week_num)).length() > 0, 5000));
        View page = a.findViewById(R.id.srl_rate);
        View panel = page.findViewById(R.id.ll_rate_statistics);
        // isShown checks the whole parent chain, so a visible panel inside a hidden parent still
        // counts as closed.
        assertFalse("the statistics stand open before the tap", panel.isShown());

        // The tap finds its target by the visible label within the rate page, so the check covers
        // the wording as well as the click.
        AppHost.tap(a, page, a.getString(R.string.label_show_statistics_data));
        // Both the week and month numbers and charts, plus the collapse row, must show inside the
        // opened panel.
        for (int id : new int[]{R.id.tv_rate_week_num, R.id.rwv_week2, R.id.tv_rate_month_num, R.id.rmv_month2, R.id.rl_rate_collapse}) {
            View v = panel.findViewById(id);
            assertTrue(a.getResources().getResourceEntryName(id) + " not shown in the opened statistics", v != null && v.isShown());
        }
        // While the panel is open, the row that opens it is hidden.
        assertFalse(page.findViewById(R.id.rl_rate_show_statistics_data).isShown());

        AppHost.tap(a, page, a.getString(R.string.label_collapse));
        // After collapse the panel hides again, and the show-statistics row comes back.
        assertFalse("the statistics still open", panel.isShown());
        assertTrue(page.findViewById(R.id.rl_rate_show_statistics_data).isShown());
    }
}
