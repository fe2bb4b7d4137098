package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.LorenzActivity;
import com.eltavel.fitup.health.activity.TempTestShareActivity;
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
 * The screens the health pages open show what their callers pass: the Lorenz plot of the HRV page,
 * a badge of the home tab, and a temperature result in the user's unit.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lorenzPlotAndBadgeShowWhatTheirCallersPass() {
        // as HrvFragment passes them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LorenzActivity.class);
        intent.putExtra("avgRrn", 750);
        intent.putExtra("rrns", new ArrayList<>(Arrays.asList(700, 760, 790, 750)));
        LorenzActivity a = Robolectric.buildActivity(LorenzActivity.class, intent).setup().get();
        assertEquals("750", text(a, R.id.tv_avg_rrn_value));
        assertEquals("80", text(a, R.id.tv_avg_rate_value));
        assertEquals("4", text(a, R.id.tv_rrn_count_value));

        // the home tab's badge row passes id and time only
        BadgeInfo badge = new BadgeInfo();
        badge.setID(3);
        long earned = DateUtil.getDate("2026-03-01") + 8 * 3600_000L;
        badge.setLastT(earned);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BadgeInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("badge", badge);
        open.putExtras(bundle);
        BadgeInfoActivity info = Robolectric.buildActivity(BadgeInfoActivity.class, open).setup().get();
        assertEquals(info.getString(R.string.app_badge_des3), text(info, R.id.tv_badge_title));
        assertEquals("2026-03-01", text(info, R.id.tv_badge_date));
    }

    @Test
    public void temperatureShareShowsTheResultInTheChosenUnit() {
        SpUtil.setCelsius(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempTestShareActivity.class);
        intent.putExtra("temp", 37.0f);
        TempTestShareActivity a = Robolectric.buildActivity(TempTestShareActivity.class, intent).setup().get();
        assertEquals("98.6", text(a, R.id.tv_temp_value));
        assertEquals(a.getString(R.string.app_temp_unit2), text(a, R.id.tv_temp_unit));
    }
}
