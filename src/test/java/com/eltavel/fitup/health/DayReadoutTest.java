package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.ChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finger held on a day chart shows the touched reading in the date bar's place; lifting it
 * brings the date bar back.
 */
@RunWith(RobolectricTestRunner.class)
public class DayReadoutTest {

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** A finger put down or lifted on the hour's bar of the BP day chart the pager shows. */
    private static void touchHour(HealthDataInfoActivity a, int hour, int action) {
        ViewGroup pager = a.findViewById(R.id.vp_bp);
        ChartView chart = null;
        int[] at = new int[2];
        int[] pagerAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).getLocationInWindow(at);
            chart = at[0] == pagerAt[0] ? (ChartView) pager.getChildAt(i) : chart;
        }
        chart.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, at[0] + chart.xOf(hour), at[1] + chart.getHeight() / 2f, 0));
        HealthHost.idle();
    }

    @Test
    public void aFingerOnTheBpDayChartShowsTheReadingWhereTheDateBarStoodUntilLifted() {
        HealthHost.freshProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), -2);
        BloodPressureBean bp = new BloodPressureBean();
        bp.setDate(DateUtil.getDate(day));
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
        View bar = screen.findViewById(R.id.dmv_bp);
        View box = screen.findViewById(R.id.rl_bp_buoys);

        touchHour(screen, 8, MotionEvent.ACTION_DOWN);
        assertTrue("the readout is not shown", box.isShown());
        assertFalse("the date bar still stands", bar.isShown());
        assertEquals("the readout is not where the date bar stood", top(bar), top(box));
        TextView high = box.findViewById(R.id.tv_bp_high_value);
        TextView low = box.findViewById(R.id.tv_bp_low_value);
        assertTrue("the box does not hold the reading", high != null && low != null
                && box.findViewById(R.id.tv_bp_begin_time) != null && box.findViewById(R.id.tv_bp_end_time) != null);
        assertEquals("126", high.getText().toString());
        assertEquals("84", low.getText().toString());
        assertEquals("08:00", ((TextView) box.findViewById(R.id.tv_bp_begin_time)).getText().toString());
        assertTrue("the reading is not shown", high.isShown() && low.isShown());

        touchHour(screen, 8, MotionEvent.ACTION_UP);
        assertTrue("the date bar did not come back", bar.isShown());
        assertFalse("the readout stays", box.isShown());
    }
}
