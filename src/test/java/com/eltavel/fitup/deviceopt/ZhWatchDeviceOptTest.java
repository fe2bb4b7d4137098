/*
 * Runs a ZH-family watch through DeviceOptManager against InMemoryWatch, and drives the alarm
 * screens that write event reminders to it. setUp binds the bracelet SDK's service by hand,
 * advertises the watch and adds its name to the ZH name list, so the manager takes the ZH path for
 * this device. Every test first connects and waits with waitFor, which runs the main looper
 * between checks. The tests then check InMemoryWatch.read: long-sit values, the alarms the
 * activities save, and a dropped link. tearDown disconnects and resets the watch, so each test
 * starts unconnected with an empty watch.
 */
package com.eltavel.fitup.deviceopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.AddAlarm2Activity;
import com.eltavel.fitup.device.activity.EventReminder2Activity;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.setup.MyTabFlows;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import watchstandin.InMemoryWatch;

/**
 * A ZH-family watch through DeviceOptManager: the manager binds the bracelet service, connects to the in-memory
 * stand-in watch, writes a setting to it and reads it back; a lost link is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhWatchDeviceOptTest {
    /**
     * Must equal the name advertised in setUp and added to the ZH name list, or the manager would
     * not take the ZH path.
     */
    private static final String NAME = "ZHTEST1";
    private static final String MAC = "AA:BB:CC:DD:EE:02";

    private Application app;
    private DeviceOptManager manager;
    /**
     * The advertised watch; tests inspect what it stored with read, check isConnected, and break
     * the link with drop.
     */
    private InMemoryWatch watch;
    private final AtomicInteger success = new AtomicInteger();
    /**
     * Raised by onDisconnect; lostLinkIsReported waits for it after dropping the link.
     */
    private final AtomicInteger disconnect = new AtomicInteger();

    private final ConnectListener listener = new ConnectListener() {
        @Override
        public void onConnectFail() {
        }

        @Override
        public void onConnectSuccess() {
            success.incrementAndGet();
        }

        @Override
        public void onSocial(SocialMsg socialMsg) {
        }

        @Override
        public void onSwitchSetting(SwitchSetting switchSetting) {
        }

        @Override
        public void onPwd(PwdInfo pwdInfo) {
        }

        @Override
        public void onDeviceFunction(DeviceFunction deviceFunction) {
        }

        @Override
        public void onChipType(int chipType) {
        }

        @Override
        public void onBindError() {
        }

        @Override
        public void onDisconnect() {
            disconnect.incrementAndGet();
        }
    };

    /**
     * Same polling as the VEP test: 20 ms of main looper per round plus a 10 ms sleep, repeated
     * until the condition holds or the timeout ends, then one final check.
     */
    private static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Resetting before advertise means a watch or connection left by an earlier test cannot
        // answer this one.
        InMemoryWatch.reset();
        watch = InMemoryWatch.advertise(NAME, MAC);

        // Android binds the SDK's service for the manager; here the host's part is done by hand.
        ZhBraceletService service = Robolectric.setupService(ZhBraceletService.class);
        // Binding this instance means the manager's calls reach the same SDK service that talks to
        // the in-memory watch.
        IBinder binder = service.onBind(new Intent(app, ZhBraceletService.class));
        // Registers the binder so a bindService call for this component is answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class), binder);
        // Must come after the binder is registered; idling the looper then delivers the service
        // connection before any connect is tried.
        ZhOptManager.getInstance(app).openBleService(app);
        ShadowLooper.idleMainLooper();

        // Copies the current ZH name list and appends this name, so names added earlier stay on
        // the list.
        List<String> zhNames = new ArrayList<>(DeviceDataManager.getInstance().getZhNames());
        zhNames.add(NAME);
        DeviceDataManager.getInstance().setZhNames(zhNames);
        manager = DeviceOptManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // cleanup only: a family that was never connected may refuse the disconnect
        try {
            manager.disconnect(null);
        } catch (RuntimeException ignored) {
        }
        ShadowLooper.idleMainLooper();
        InMemoryWatch.reset();
    }

    @Test
    public void longSitSettingIsWrittenToTheBraceletAndReadBack() {
        // After the wait, the following isConnected check confirms the link exists on the watch
        // side as well.
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
        assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));
        assertTrue(watch.isConnected());

        AtomicReference<LongSeat> written = new AtomicReference<>();
        // Start 08:30, end 20:00, threshold 60, switched on; the asserts below show the threshold
        // is stored as the bracelet's period.
        manager.setLongSeat(new LongSeat(8, 30, 20, 0, 60, true), written::set);
        assertTrue("setting not acknowledged", waitFor(() -> written.get() != null, 3000));

        // The watch holds this setting under the key "sit" as the SDK's SitInfo; the cast fails if
        // another type is stored there.
        SitInfo onWatch = (SitInfo) watch.read("sit");
        assertNotNull("the bracelet did not keep the setting", onWatch);
        assertEquals(8, onWatch.startHour);
        assertEquals(30, onWatch.startMinute);
        assertEquals(60, onWatch.period);
        assertTrue(onWatch.enable);

        AtomicReference<LongSeat> read = new AtomicReference<>();
        manager.readLongSeat(read::set);
        assertTrue("setting not read back", waitFor(() -> read.get() != null, 3000));
        assertEquals(8, read.get().getStartHour());
        // End hour and threshold come back even though only start and period were checked on the
        // watch, so the read covers the whole window.
        assertEquals(20, read.get().getEndHour());
        assertEquals(60, read.get().getThreshold());
        assertTrue(read.get().isOpen());
    }

    /** On the event-reminder list, "add", the repeat picked from the repeat dialog's row, then "save". */
    private void addEvent(ActivityController<EventReminder2Activity> list, int repeatRow) {
        // Clicking add only records the next activity's intent; the screen is then built from that
        // intent by hand.
        list.get().findViewById(R.id.ib_add_clock).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddAlarm2Activity.class.getName(), add.getComponent().getClassName());
        // Pausing the list and resuming it later is what the list screen would go through while
        // the add screen covers it.
        list.pause();
        AddAlarm2Activity screen = Robolectric.buildActivity(AddAlarm2Activity.class, add).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.rl_repeat).performClick();
        // Opens the repeat dialog and clicks the given row; the callers' comments give what rows 1
        // and 2 mean.
        MyTabFlows.row(MyTabFlows.dialogWith(R.id.rcy_repeat).findViewById(R.id.rcy_repeat), repeatRow)
                .findViewById(R.id.rl_repeat).performClick();
        screen.findViewById(R.id.btn_add_clock_save).performClick();
        // The screen closes only after the save finishes, so after this wait the watch should
        // already hold the alarm.
        assertTrue("saving the event closes the screen", waitFor(screen::isFinishing, 3000));
        list.resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoEventRemindersAreKeptOnTheBracelet() {
        // Connect first: the alarm screens send their data through the live link.
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
        assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));
        // what the app keeps once the watch is connected
        ((MyApplication) app).setMyDevices(new Devices(true, NAME, MAC, "-60"));

        // setup drives the list activity through create, start and resume before the first event
        // is added.
        ActivityController<EventReminder2Activity> list = Robolectric.buildActivity(EventReminder2Activity.class,
                new Intent(app, EventReminder2Activity.class)).setup();
        ShadowLooper.idleMainLooper();
        addEvent(list, 2); // every day
        addEvent(list, 1); // work days
        RecyclerView events = list.get().findViewById(R.id.rcy_clock);
        // Two rows in the list and two alarms on the watch show that the second save did not
        // replace the first.
        assertEquals("the list shows both events", 2, events.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        List<AlarmInfo> onWatch = (List<AlarmInfo>) watch.read("alarms");
        assertNotNull("the bracelet got no alarms", onWatch);
        assertEquals(2, onWatch.size());
    }

    @Test
    public void lostLinkIsReported() {
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
        assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));
        // Breaks the link from the watch side, so the manager learns of it only through the SDK's
        // callbacks.
        watch.drop();
        assertTrue("disconnect not reported", waitFor(() -> disconnect.get() > 0, 3000));
        // Checks that the manager's own connection status is cleared as well, not only that the
        // listener was told.
        assertFalse(manager.getConnectStatus());
    }

    @Test
    public void weekdaysTickedThenCancelledAreNotSavedWithTheNextCustomRepeat() {
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
        assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));
        ((MyApplication) app).setMyDevices(new Devices(true, NAME, MAC, "-60"));
        ActivityController<EventReminder2Activity> list = Robolectric.buildActivity(EventReminder2Activity.class,
                new Intent(app, EventReminder2Activity.class)).setup();
        ShadowLooper.idleMainLooper();
        // Goes through the add screen by hand instead of addEvent, because it needs a custom
        // repeat, which takes a second dialog.
        list.get().findViewById(R.id.ib_add_clock).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        list.pause();
        AddAlarm2Activity screen = Robolectric.buildActivity(AddAlarm2Activity.class, add).setup().get();
        ShadowLooper.idleMainLooper();

        // Custom repeat: Monday is ticked and the day dialog cancelled; then custom again, Tuesday ticked and confirmed.
        for (int day = 0; day < 2; day++) {
            screen.findViewById(R.id.rl_repeat).performClick();
            // Row 3 of the repeat dialog opens the weekday dialog in which single days are ticked.
            MyTabFlows.row(MyTabFlows.dialogWith(R.id.rcy_repeat).findViewById(R.id.rcy_repeat), 3)
                    .findViewById(R.id.rl_repeat).performClick();
            // The weekday dialog is found fresh on each pass, so the second pass works in the
            // dialog opened after the cancel.
            View days = MyTabFlows.dialogWith(R.id.rcy_week_day).findViewById(android.R.id.content);
            MyTabFlows.row(days.findViewById(R.id.rcy_week_day), day).findViewById(R.id.rl_repeat).performClick();
            // Day 0 is cancelled and day 1 confirmed, so the cancelled Monday tick must not carry
            // into the Tuesday-only choice.
            days.findViewById(day == 0 ? R.id.btn_cancel : R.id.btn_sure).performClick();
        }
        // The text joins day names, each followed by a space; Tuesday alone plus one space shows
        // the cancelled Monday tick was dropped.
        assertEquals(screen.getString(R.string.app_tuesday2) + " ",
                ((TextView) screen.findViewById(R.id.tv_repeat_value)).getText().toString());
        screen.findViewById(R.id.btn_add_clock_save).performClick();
        assertTrue("saving the event closes the screen", waitFor(screen::isFinishing, 3000));
        @SuppressWarnings("unchecked")
        List<AlarmInfo> onWatch = (List<AlarmInfo>) watch.read("alarms");
        // anyMatch checks the saved alarm only by its two set bits; alarms saved earlier do not
        // affect it.
        assertNotNull("the bracelet got no alarms", onWatch);
        // switched on, Tuesday only: two flags set
        assertTrue("the bracelet holds the Tuesday alarm", onWatch.stream().anyMatch(a -> Integer.bitCount(a.alarmtData) == 2));
    }
}
