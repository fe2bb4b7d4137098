/*
 * Robolectric tests of the alarm editor's save checks against a simulated connected watch. One
 * test saves a daily alarm twice from two editor screens and expects the second to be refused as a
 * duplicate, with the watch still holding a single alarm. The other puts a one-off alarm two days
 * ahead on the watch, opens it from the alarm list, and saves it unchanged. That save must pass
 * both the past-time and the duplicate checks and keep its date. An @After method disconnects
 * after each test.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddClockActivity;
import com.eltavel.fitup.device.activity.ClockSettingActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.VepWatch;
import com.evmero.protocol.model.settings.Alarm2Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalTime;

/**
 * An entry the screen checks is refused: a second alarm at the same time and repeat as one on the watch;
 * an alarm that is fine, such as a one-off alarm for a later day opened and saved unchanged, is not.
 */
@RunWith(RobolectricTestRunner.class)
public class InvalidEntryTest {

    /** Opens the add-alarm screen as ClockSettingActivity does, makes the alarm daily and saves it. */
    private static AddClockActivity addDailyAlarm(AppHost host) {
        Intent intent = new Intent(AppHost.app(), AddClockActivity.class);
        intent.putExtra("type", 0);
        AddClockActivity screen = host.start(intent);
        AppHost.click(screen, R.id.rl_repeat);
        AlertDialog repeat = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is every day, so the saved mask is "1111111". Idling runs the dialog callback
        // before the summary is checked.
        shadowOf(repeat).clickOnItem(2); // every day
        AppHost.idle();
        assertEquals(screen.getString(R.string.app_every_day),
                ((android.widget.TextView) screen.findViewById(R.id.tv_repeat_value)).getText().toString());
        AppHost.click(screen, R.id.btn_add_clock_save);
        return screen;
    }

    @After
    public void disconnect() {
        // Disconnects after each test so the next one does not start with a connected watch.
        DeviceTestSupport.disconnect();
    }

    @Test
    public void aSecondAlarmAtTheSameTimeIsRefused() throws InterruptedException {
        VepWatch watch = DeviceTestSupport.connectVep("D0:11:22:33:44:66");
        // Both screens start at the current minute; keep the two within one minute.
        while (LocalTime.now().getSecond() > 45) {
            Thread.sleep(500);
        }
        AppHost host = new AppHost();

        AddClockActivity first = addDailyAlarm(host);
        assertTrue("a new alarm is saved and the screen closes", AppHost.waitFor(first::isFinishing, 5000));
        assertEquals(1, watch.getAlarms().size());
        Alarm2Setting saved = watch.getAlarms().get(0);
        assertEquals("1111111", saved.getRepeatStatus());
        assertEquals(0, saved.getScene());

        AddClockActivity second = addDailyAlarm(host);
        // Gives the refused save time to show its toast; had it been sent, the screen would have
        // finished.
        AppHost.idleFor(500);
        assertFalse("the duplicate is refused, the screen stays open", second.isFinishing());
        assertEquals(second.getString(R.string.app_clock_same), AppHost.lastToast());
        assertEquals("nothing more reached the watch", 1, watch.getAlarms().size());
    }

    @Test
    public void aOneOffAlarmForALaterDaySavedUnchangedKeepsItsDay() {
        VepWatch watch = DeviceTestSupport.connectVep("D0:11:22:33:44:66");
        String day = DateUtil.getDateByDate(DateUtil.getTodayDate(), 2);
        // A one-off alarm at 00:00, two days from today, with the "0000000" mask.
        DeviceOptManager.getInstance(AppHost.app()).addAlarm(new AlarmConfig(0, 0, "0000000", day, true), null);
        assertTrue(AppHost.waitFor(() -> watch.getAlarms().size() == 1, 3000));
        AppHost host = new AppHost();
        ClockSettingActivity list = host.start(new Intent(AppHost.app(), ClockSettingActivity.class));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rcy_clock);
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() == 1, 3000));
        rows.getChildAt(0).findViewById(R.id.rl_clock).performClick();
        AddClockActivity editor = host.next();
        // Saved without changes. The id is carried, so the duplicate check skips this alarm, and
        // the date is in the future, so the past check passes.
        AppHost.click(editor, R.id.btn_add_clock_save);
        assertTrue("the edit is saved, not refused as past", AppHost.waitFor(editor::isFinishing, 5000));
        assertEquals(day, watch.getAlarms().get(0).getUnRepeatDate());
    }
}
