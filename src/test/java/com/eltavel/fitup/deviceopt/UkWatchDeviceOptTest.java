/*
 * Drives DeviceOptManager against an InMemoryWatch that setUp advertises under a fixed name and
 * MAC. setUp also enables Bluetooth and grants the scan, connect and location permissions. Each
 * test either connects through connect(), which blocks until the Recorder sees a success, or calls
 * connectDevice itself to observe a failure. Callbacks arrive asynchronously, so every assertion
 * on a listener result comes after waitFor, which keeps pumping the main looper until the result
 * appears or a timeout passes. The watch's static state is reset before advertising and again
 * after each test's disconnect, so no records, settings or connections carry over between tests.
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

import org.robolectric.RuntimeEnvironment;

import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import watchstandin.InMemoryWatch;

/**
 * Device jobs of a UK-family watch through DeviceOptManager, against the in-memory stand-in watch: connect, battery
 * and functions, a setting written and read back, a history sync, and the error paths (Bluetooth off, no such
 * watch, a lost connection).
 */
@RunWith(RobolectricTestRunner.class)
public class UkWatchDeviceOptTest {
    /**
     * The name and MAC the watch is advertised under in setUp. connect() must use the same pair,
     * and the not-in-range test changes only the MAC so that it points at a watch that does not
     * exist.
     */
    private static final String NAME = "UKTEST1";
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private Application app;
    /**
     * Obtained through getInstance in setUp; tearDown disconnects it after every test.
     */
    private DeviceOptManager manager;
    /**
     * Handle to the advertised watch. Tests use it to preload battery, functions and records
     * before connecting, and to inspect what the app wrote or synced.
     */
    private InMemoryWatch watch;

    /** Records what the ConnectListener was told. */
    private static class Recorder implements ConnectListener {
        /**
         * These are counters, so a test can tell whether a callback fired at all. Atomics let a
         * callback on any thread update them while the test thread polls.
         */
        final AtomicInteger success = new AtomicInteger();
        final AtomicInteger fail = new AtomicInteger();
        final AtomicInteger disconnect = new AtomicInteger();
        /**
         * Holds the last function list reported. It stays null until onDeviceFunction runs, and
         * the function test polls for that.
         */
        final AtomicReference<DeviceFunction> function = new AtomicReference<>();

        @Override
        public void onConnectFail() {
            fail.incrementAndGet();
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
            function.set(deviceFunction);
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

        /**
         * A missing Bluetooth permission is counted as a failure too, so the failure tests pass
         * whichever of the two paths the manager takes.
         */
        @Override
        public void onNotBlueToothPermission() {
            fail.incrementAndGet();
        }
    }

    /**
     * Grants the permissions and enables the shadow adapter so that the successful-connect tests
     * pass those checks. The Bluetooth-off test turns Bluetooth off on the watch side only,
     * through InMemoryWatch.setBluetoothOn.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // reset runs before advertise, so the fresh watch is the only one known and nothing is
        // left from a previous test.
        InMemoryWatch.reset();
        watch = InMemoryWatch.advertise(NAME, MAC);
        manager = DeviceOptManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // cleanup only: a family that was never connected may refuse the disconnect
        try {
            // The listener is null because nothing is asserted on the disconnect. A
            // RuntimeException here is swallowed so that cleanup never hides the test's own
            // result.
            manager.disconnect(null);
        } catch (RuntimeException ignored) {
        }
        // Gives the disconnect's queued callbacks time to run before the watch state is wiped, so
        // they do not land in the next test.
        idle(200);
        InMemoryWatch.reset();
    }

    /**
     * Unlike waitFor, this runs for the whole interval. Each round advances the main looper by 20
     * ms and sleeps 10 ms of real time so that work on other threads can progress. Tests use it
     * where they must see that something did not happen, or just need things to settle.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Polls the condition after each looper step and returns true as soon as it holds. After the
     * timeout it checks once more, so a result that arrived during the last sleep still counts. It
     * returns false instead of throwing, so callers wrap it in assertTrue with a message.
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

    /**
     * Connects with a fresh Recorder and fails the test if no success arrives within 5 s. The
     * returned Recorder lets the caller keep watching for a function list or a later disconnect.
     */
    private Recorder connect() {
        Recorder recorder = new Recorder();
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, recorder);
        assertTrue("connect did not succeed", waitFor(() -> recorder.success.get() > 0, 5000));
        return recorder;
    }

    @Test
    public void connectsToTheWatchAndReadsItsBatteryAndFunctions() {
        // Battery and function support are preloaded before connecting, so the values the app
        // reads on or after connect already reflect them.
        watch.setBattery(57);
        watch.setFunction("longSitReminder", true);

        Recorder recorder = connect();

        assertTrue(watch.isConnected());
        assertTrue(manager.getConnectStatus());
        // The function list arrives separately after the connect, so it is polled for and not
        // assumed present when connect() returns.
        assertTrue("function list not delivered", waitFor(() -> recorder.function.get() != null, 3000));
        assertEquals(EFunctionStatus.SUPPORT, recorder.function.get().getLongseat());

        // -1 marks "not yet reported", since any real level is 0 or more; the waitFor below relies
        // on that.
        AtomicInteger level = new AtomicInteger(-1);
        manager.readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryType, int batteryStatus, int battery) {
                level.set(battery);
            }

            @Override
            public void onBatteryChargeState(int status) {
            }
        });
        assertTrue("battery not read", waitFor(() -> level.get() >= 0, 3000));
        // 57 % is level 5 of 0..9
        assertEquals(5, level.get());
    }

    @Test
    public void longSitSettingIsWrittenToTheWatchAndReadBack() {
        connect();
        AtomicReference<LongSeat> written = new AtomicReference<>();
        // The acknowledgement only shows that the app sent the setting, so the test then checks
        // the packet stored on the watch itself.
        manager.setLongSeat(new LongSeat(9, 0, 18, 0, 45, true), written::set);
        assertTrue("setting not acknowledged", waitFor(() -> written.get() != null, 3000));

        // read returns the raw stored object, which is cast to the protocol packet type the UK
        // family writes; null would mean nothing was stored under longSit.
        ApplicationLayerSitPacket onWatch = (ApplicationLayerSitPacket) watch.read("longSit");
        assertNotNull("the watch did not keep the setting", onWatch);
        assertEquals(45, onWatch.getmNotifyTime());

        AtomicReference<LongSeat> read = new AtomicReference<>();
        LongSeatListener reader = read::set;
        // The read-back must reproduce the open flag, threshold and start and end hours that were
        // written.
        manager.readLongSeat(reader);
        assertTrue("setting not read back", waitFor(() -> read.get() != null, 3000));
        assertTrue(read.get().isOpen());
        assertEquals(45, read.get().getThreshold());
        assertEquals(9, read.get().getStartHour());
        assertEquals(18, read.get().getEndHour());
    }

    @Test
    public void aDeletedLabelAlarmIsGoneWhenTheAlarmsAreReadBack() {
        connect();
        AlarmConfig dentist = new AlarmConfig(7, 30, "0000000", "2026-12-20", true, "Dentist");
        AlarmConfig gym = new AlarmConfig(18, 0, "0000000", "2026-12-21", true, "Gym");
        // Each add waits for its own acknowledgement before the next one starts, so the two writes
        // never overlap.
        for (AlarmConfig alarm : new AlarmConfig[]{dentist, gym}) {
            AtomicReference<Alarm> added = new AtomicReference<>();
            manager.addAlarm2(alarm, added::set);
            assertTrue("alarm not added", waitFor(() -> added.get() != null, 3000));
        }
        AtomicReference<Alarm> deleted = new AtomicReference<>();
        // Deletes the first alarm by passing the same AlarmConfig that added it.
        manager.deleteAlarm2(dentist, deleted::set);
        assertTrue("alarm not deleted", waitFor(() -> deleted.get() != null, 3000));

        AtomicReference<Alarm> read = new AtomicReference<>();
        manager.readAlarm2(read::set);
        assertTrue("alarms not read back", waitFor(() -> read.get() != null, 3000));
        // Exactly one alarm must remain, and it must be the second one with its label and one-off
        // date intact.
        assertEquals(1, read.get().getAlarms().size());
        assertEquals("Gym", read.get().getAlarms().get(0).getLabel());
        assertEquals("2026-12-21", read.get().getAlarms().get(0).getUnRepeatDate());
    }

    @Test
    public void syncMovesTheWatchRecordsToTheApp() {
        connect();
        // Sets today at 00:05 and keeps the current seconds and milliseconds. All records fall
        // within the next 30 minutes, so they share one day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        long early = c.getTimeInMillis();
        // Adds two heart-rate records ten minutes apart and one step record, then an HRV record
        // and a glucose record twenty and thirty minutes after the first.
        watch.addRecord(InMemoryWatch.Kind.HEART_RATE, early, 71);
        watch.addRecord(InMemoryWatch.Kind.HEART_RATE, early + 10 * 60000L, 83);
        watch.addRecord(InMemoryWatch.Kind.STEP, early, 1200, 800, 40);
        watch.addRecord(InMemoryWatch.Kind.HRV, early + 20 * 60000L, 48);
        watch.addRecord(InMemoryWatch.Kind.GLUCOSE, early + 30 * 60000L, 56);

        List<Integer> rates = new ArrayList<>();
        List<Integer> steps = new ArrayList<>();
        List<HomeHrvBean> hrvs = new ArrayList<>();
        List<BloodSugarBean> glucose = new ArrayList<>();
        AtomicInteger complete = new AtomicInteger();
        // A dynamic proxy lets the test handle only the callbacks it cares about; every other
        // listener method falls to default and returns null.
        HealthDataListener listener = (HealthDataListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HealthDataListener.class}, (InvocationHandler) (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onFiveMinuteData":
                            rates.add(((OriginData) args[0]).getRateValue());
                            break;
                        case "onHalfHourData":
                            OriginHalfHourData data = (OriginHalfHourData) args[0];
                            // The sport list is checked for null before its step values are
                            // collected.
                            if (data.getHalfHourSportDatas() != null) {
                                for (HalfHourSportData s : data.getHalfHourSportDatas()) {
                                    steps.add(s.getStepValue());
                                }
                            }
                            break;
                        case "onHrvData":
                            hrvs.add((HomeHrvBean) args[0]);
                            break;
                        case "onBloodSugarData":
                            glucose.add((BloodSugarBean) args[0]);
                            break;
                        case "onBaseDataComplete":
                            complete.incrementAndGet();
                            break;
                        // Object methods also reach the handler and need real answers. Returning
                        // null where an int or boolean is expected would throw on unboxing, for
                        // example when the listener is placed in a HashSet.
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "HealthDataListener";
                        default:
                            break;
                    }
                    return null;
                });

        // Completion is signalled only through onBaseDataComplete. The test therefore waits on
        // that counter, with a longer 10 s timeout than the single-setting tests use.
        manager.syncHealthData(0, 0, 1, false, listener);
        assertTrue("sync did not complete", waitFor(() -> complete.get() > 0, 10000));

        // Both heart-rate values must arrive, in either order.
        assertEquals(2, rates.size());
        assertTrue(rates.contains(71));
        assertTrue(rates.contains(83));
        int total = 0;
        for (int s : steps) {
            total += s;
        }
        // The step values across all half-hour entries must add up to the single 1200 recorded.
        assertEquals(1200, total);
        // HRV is filed at the time it was taken, glucose in mmol/L as the watch measured it
        assertEquals(1, hrvs.size());
        assertEquals(48, hrvs.get(0).getHrvValue());
        // The expected time is the record time cut down to whole seconds; a record at 1,234,567 ms
        // would be filed at 1,234,000.
        assertEquals((early + 20 * 60000L) / 1000 * 1000, hrvs.get(0).getT());
        assertEquals(1, glucose.size());
        // The recorded 56 arrives as 5.6, one tenth of the stored value.
        assertEquals(5.6f, glucose.get(0).getGluValue(), 0.001f);
        // synced records are gone from the watch
        assertEquals(0, watch.recordCount());
    }

    @Test
    public void connectFailsWhenBluetoothIsOff() {
        // Turns Bluetooth off through InMemoryWatch after setUp enabled the shadow adapter; the
        // manager must then report it as off.
        InMemoryWatch.setBluetoothOn(false);
        Recorder recorder = new Recorder();
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, recorder);
        // A fixed wait is used instead of waitFor, so a success that arrived late would still be
        // caught by the assertion on success.
        idle(300);
        assertTrue("no failure reported", recorder.fail.get() > 0);
        assertEquals(0, recorder.success.get());
        assertFalse(watch.isConnected());
        assertFalse(manager.isOpenBt());
    }

    @Test
    public void connectFailsWhenTheWatchIsNotInRange() {
        Recorder recorder = new Recorder();
        // Uses the same name with a MAC that nothing advertises; the failure must come back
        // through the listener within 3 s.
        manager.connectDevice(new DeviceInfoBean(NAME, -60, "AA:BB:CC:DD:EE:99", 0), "0000", true, recorder);
        assertTrue("no connect failure reported", waitFor(() -> recorder.fail.get() > 0, 3000));
        assertEquals(0, recorder.success.get());
        assertFalse(manager.getConnectStatus());
    }

    @Test
    public void lostConnectionIsReportedAndSettingsFailAfterwards() {
        Recorder recorder = connect();
        // drop ends the link from the watch's side, and the manager must notice this and report
        // the disconnect on its own.
        watch.drop();
        assertTrue("disconnect not reported", waitFor(() -> recorder.disconnect.get() > 0, 3000));
        assertFalse(manager.getConnectStatus());

        // not connected: a setting can't reach the watch
        AtomicReference<LongSeat> result = new AtomicReference<>();
        // Calls UkOptManager directly. The listener still receives a LongSeat, whose status the
        // test expects to be OPEN_FAIL instead of getting no answer.
        UkOptManager.getInstance(app).setLongSeat(new LongSeat(9, 0, 18, 0, 30, true), result::set);
        assertTrue(waitFor(() -> result.get() != null, 3000));
        // has confirms that nothing was stored under longSit after the drop.
        assertFalse(watch.has("longSit"));
        assertEquals(com.evmero.protocol.model.enums.ELongSeatStatus.OPEN_FAIL, result.get().getStatus());
    }
}
