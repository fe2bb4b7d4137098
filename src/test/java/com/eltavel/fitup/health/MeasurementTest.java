/*
 * Robolectric tests that open each measurement screen against a connected watch whose results are
 * queued in advance. Each test taps the test button and checks the shown value, the save dialog
 * and the rows in the matching DAO. connectWatch connects a VepWatch and connectUkWatch an
 * InMemoryWatch, both through DeviceOptManager.connectDevice. Each resets process state, enables
 * Bluetooth, waits for onConnectSuccess and then stores a connected Devices on the application as
 * the bound watch. Tests with no watch set that device to null and expect the not-connected toast
 * instead.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.FatigueListActivity;
import com.eltavel.fitup.device.activity.FatigueTestActivity;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.activity.EcgInfoActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.GluTestActivity;
import com.eltavel.fitup.health.activity.RateTestActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.Spo2TestShareActivity;
import com.eltavel.fitup.health.activity.TempTestActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VepWatch;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;

import watchstandin.InMemoryWatch;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * Measurements started on their screens: the watch stand-in's result reaches the screen, and the
 * user's "save" puts it into the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    /**
     * The VEP watch's name; the ECG grid test also binds a device of this name as its non-UK
     * watch.
     */
    private static final String NAME = "V09S";
    private static final String MAC = "C0:11:22:33:44:55";

    /** Connects the VEP watch stand-in through the app's device manager, as the home tab does. */
    static VepWatch connectWatch(MyApplication app) {
        HealthHost.freshProcess();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        VepWatch watch = VepWatch.reset();
        watch.advertise(MAC, NAME, -60);
        // An AtomicBoolean gives the anonymous listener a mutable flag and is safe for the polling
        // in waitFor to read from another thread.
        final AtomicBoolean connected = new AtomicBoolean();
        DeviceOptManager.getInstance(app).connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, new ConnectListener() {
            @Override
            public void onConnectFail() {
            }

            @Override
            public void onConnectSuccess() {
                connected.set(true);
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
                // A drop before the wait ends clears the flag, so a brief connect followed by a
                // disconnect does not pass.
                connected.set(false);
            }
        });
        assertTrue("watch not connected", HealthHost.waitFor(connected::get, 5000));
        // what the home tab keeps once a watch is connected
        Devices devices = new Devices();
        devices.setName(NAME);
        devices.setMac(MAC);
        devices.setRssi("-60");
        devices.setConnect(true);
        app.setMyDevices(devices);
        return watch;
    }

    @Test
    public void bloodPressureMeasuredOnTheScreenIsSaved() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        VepWatch watch = connectWatch(app);
        // The first queued result carries no pressures; only the second, with 118 and 76, is
        // expected on the screen and in the store.
        watch.addBpResult(new BpData(EBPDetectStatus.STATE_BP_NORMAL, 40, 0, 0));
        watch.addBpResult(new BpData(EBPDetectStatus.STATE_BP_NORMAL, 100, 118, 76));

        BpTestActivity screen = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertTrue("no result dialog", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
        assertEquals("118/76", ((TextView) screen.findViewById(R.id.tv_bp_value)).getText().toString());

        // The dialog's confirm button performs the save.
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);

        // Rows are read back by today's day key, the same key the heart rate test uses.
        List<BloodPressureBean> saved = new BloodPressureDao(app).queryByDate(DateUtil.getDate(DateUtil.getTodayDate()));
        assertEquals(1, saved.size());
        assertEquals(118, saved.get(0).getHighPressure());
        assertEquals(76, saved.get(0).getLowPressure());

        // a second measurement on the same screen saves its own values
        watch.addBpResult(new BpData(EBPDetectStatus.STATE_BP_NORMAL, 100, 131, 85));
        HealthHost.click(screen, R.id.btn_test);
        assertTrue("no second result dialog", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);
        saved = new BloodPressureDao(app).queryByDate(DateUtil.getDate(DateUtil.getTodayDate()));
        assertEquals(2, saved.size());
        // The row order is not relied on: each row becomes "high/low" and both pairs must appear.
        List<String> values = new ArrayList<>();
        for (BloodPressureBean b : saved) {
            values.add(b.getHighPressure() + "/" + b.getLowPressure());
        }
        assertTrue(values.toString(), values.contains("118/76") && values.contains("131/85"));
    }

    /** With no watch bound, the test button tells the user so instead of closing the screen. */
    @Test
    public void bloodPressureTestWithoutAWatchSaysItIsNotConnected() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        HealthHost.freshProcess();
        app.setMyDevices(null);

        BpTestActivity screen = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertEquals(app.getString(R.string.app_device_unconnect), AppHost.lastToast());
    }

    @Test
    public void fatigueMeasuredOnTheScreenIsSavedAndListed() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        VepWatch watch = connectWatch(app);
        watch.addFatigueResult(new FatigueData(EDeviceStatus.FREE, 50, 0));
        watch.addFatigueResult(new FatigueData(EDeviceStatus.FREE, 100, 2));

        FatigueTestActivity screen = Robolectric.buildActivity(FatigueTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_start_test);
        assertTrue("no result dialog", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);

        // Only one row is expected because the process state was reset in connectWatch.
        List<FatigueBean> saved = new FatigueDao(app).queryAll();
        assertEquals(1, saved.size());
        // level 2 is a score from 80 to 89
        int value = saved.get(0).getValue();
        assertTrue("score " + value, value >= 80 && value < 90);

        // a second measurement on the same screen saves its own score (level 4 is 50 to 69)
        watch.addFatigueResult(new FatigueData(EDeviceStatus.FREE, 100, 4));
        HealthHost.click(screen, R.id.btn_start_test);
        assertTrue("no second result dialog", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);
        saved = new FatigueDao(app).queryAll();
        assertEquals(2, saved.size());
        // Takes whichever row does not hold the first score, since the order of queryAll is not
        // relied on.
        int second = saved.get(0).getValue() == value ? saved.get(1).getValue() : saved.get(0).getValue();
        assertTrue("second score " + second, second >= 50 && second < 70);

        // the record list opened from the test screen shows the day, opened, with the score
        HealthHost.click(screen, R.id.ib_fatigu_list);
        FatigueListActivity list = Robolectric.buildActivity(FatigueListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView days = list.findViewById(R.id.rcy_fatigue_list);
        // The RecyclerView gets an explicit measure and a 1080x1920 layout so that its children
        // exist; without this, getChildAt(0) would have no row to read.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 1920);
        assertEquals(1, days.getAdapter().getItemCount());
        // The day row holds a nested list with that day's readings; both saved scores belong to
        // today, which gives one day and two readings.
        RecyclerView readings = days.getChildAt(0).findViewById(R.id.rcy_day_fatigue_list);
        assertNotNull(readings);
        assertEquals(2, readings.getAdapter().getItemCount());
    }

    @Test
    public void bloodOxygenMeasuredOnTheScreenIsShownAndShared() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        VepWatch watch = connectWatch(app);
        // The first queued result is still checking; only the finished one carries the 97 that
        // should reach the screen.
        Spo2hData checking = new Spo2hData();
        checking.setDeviceState(EDeviceStatus.FREE);
        checking.setChecking(true);
        watch.addSpo2Result(checking);
        Spo2hData done = new Spo2hData();
        done.setDeviceState(EDeviceStatus.FREE);
        done.setChecking(false);
        done.setValue(97);
        watch.addSpo2Result(done);

        Spo2TestActivity screen = Robolectric.buildActivity(Spo2TestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertTrue("no result shown", HealthHost.waitFor(
                () -> "97".equals(((TextView) screen.findViewById(R.id.tv_spo2_value)).getText().toString()), 5000));

        HealthHost.click(screen, R.id.ib_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Spo2TestShareActivity.class.getName(), share.getComponent().getClassName());
        // The value travels in the "spo2" extra; the default of 0 makes a missing extra fail.
        assertEquals(97, share.getIntExtra("spo2", 0));
    }

    /**
     * Two glucose measurements on one screen of a UK-family watch save one row each. The watch reports
     * a result's time in minutes and one minute keeps one reading, so the second is taken in the next
     * minute.
     */
    @Test
    public void glucoseMeasuredTwiceOnTheScreenSavesEachResult() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        InMemoryWatch watch = connectUkWatch(app);
        // the home tab's sync (the glucose result is reported through the sync's listener)
        AtomicBoolean synced = new AtomicBoolean();
        // The handler stands in for every HealthDataListener method. onHealthDataComplete sets the
        // flag, hashCode returns the proxy's identity hash, and every other call returns null.
        InvocationHandler home = (proxy, method, args) -> {
            if (method.getName().equals("onHealthDataComplete")) {
                synced.set(true);
            }
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
        };
        // The sync must finish first, because the glucose result is reported through this
        // listener.
        DeviceOptManager.getInstance(app).syncHealthData(0, 0, 1, false,
                (HealthDataListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HealthDataListener.class}, home));
        assertTrue("watch not synced", HealthHost.waitFor(synced::get, 10000));

        GluTestActivity screen = Robolectric.buildActivity(GluTestActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Values are in tenths: 56 is shown as "5.6" in mmol/L, and 72 differs from it.
        for (int tenths : new int[]{56, 72}) {
            if (!shown.isEmpty()) {
                // the watch stamps a result with the minute (on the phone's clock) it is taken in
                long minute = System.currentTimeMillis() / 60000;
                while (System.currentTimeMillis() / 60000 == minute) {
                    Thread.sleep(200);
                }
            }
            watch.putMeasurement(InMemoryWatch.Kind.GLUCOSE, tenths);
            HealthHost.click(screen, R.id.btn_test);
            assertTrue("no result dialog", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
            shown.add(((TextView) screen.findViewById(R.id.tv_bp_value)).getText().toString());
            // the dialog asks to save the value the screen shows, in the unit chosen (mmol/L by default)
            String content = ((TextView) HealthHost.shownDialog().findViewById(R.id.tv_content)).getText().toString();
            // The dialog text must include the shown value directly followed by the unit string.
            assertTrue(content, content.contains(shown.get(shown.size() - 1) + screen.getString(R.string.app_blood_sugar_unit)));
            HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);
        }

        // The stored values, in queryAll's order, must equal the shown values in the order they
        // were measured.
        List<String> saved = new ArrayList<>();
        for (BloodSugarBean b : new BloodSugarDao(app).queryAll()) {
            saved.add("" + b.getGluValue());
        }
        assertEquals("5.6", shown.get(0));
        assertTrue(shown.toString(), !shown.get(0).equals(shown.get(1)));
        assertEquals(shown, saved);
    }

    /** Connects a UK watch (a V16), kept as the scan screen keeps it: its service, its number and its functions. */
    private static InMemoryWatch connectUkWatch(MyApplication app) {
        HealthHost.freshProcess();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String name = "V16";
        String mac = "C0:11:22:33:44:57";
        InMemoryWatch.reset();
        InMemoryWatch watch = InMemoryWatch.advertise(name, mac);
        // The UK service is recorded for this name and MAC before connecting, as the scan screen
        // keeps it.
        SpUtil.setConnectService(app, name, mac, "service is UK");
        final AtomicBoolean connected = new AtomicBoolean();
        DeviceOptManager.getInstance(app).connectDevice(new DeviceInfoBean(name, -60, mac, 0), "0000", true, new ConnectListener() {
            @Override
            public void onConnectFail() {
            }

            @Override
            public void onConnectSuccess() {
                connected.set(true);
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {
            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                // The password data is kept on DeviceDataManager; the wait below also requires it,
                // so the screens start with it set.
                DeviceDataManager.getInstance().setPwdData(pwdInfo);
            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {
                // The function support data is kept on DeviceDataManager as well.
                DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceFunction);
            }

            @Override
            public void onChipType(int chipType) {
            }

            @Override
            public void onBindError() {
            }

            @Override
            public void onDisconnect() {
                connected.set(false);
            }
        });
        assertTrue("watch not connected", HealthHost.waitFor(() -> connected.get()
                && DeviceDataManager.getInstance().getPwdData() != null, 5000));
        // The bound device is stored as connected, the same way connectWatch stores it.
        app.setMyDevices(new Devices(true, name, mac, "-60"));
        return watch;
    }

    @Test
    public void heartRateMeasuredOnAUkWatchIsShown() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        InMemoryWatch watch = connectUkWatch(app);
        // The measurement is queued before the screen opens, so the first tap receives 72.
        watch.putMeasurement(InMemoryWatch.Kind.HEART_RATE, 72);

        RateTestActivity screen = Robolectric.buildActivity(RateTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertTrue("no heart rate shown", HealthHost.waitFor(
                () -> "72".equals(((TextView) screen.findViewById(R.id.tv_rate_value)).getText().toString()), 5000));
    }

    @Test
    public void ecgMeasuredOnAUkWatchIsSavedAndOpened() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        InMemoryWatch watch = connectUkWatch(app);
        // The ECG reminder setting is set to 0 before the screen opens, because the end of the
        // test is detected by any shown dialog.
        SpUtil.setEcgReminder(app, 0);
        // heart rate, HRV and QT, then two frames of the trace
        int[] ecg = new int[3 + 50];
        ecg[0] = 75;
        ecg[1] = 40;
        ecg[2] = 380;
        for (int i = 3; i < ecg.length; i++) {
            ecg[i] = (i % 10) * 40 - 200;
        }
        watch.putMeasurement(InMemoryWatch.Kind.ECG, ecg);

        EcgTestActivity screen = Robolectric.buildActivity(EcgTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertTrue("the test does not end", HealthHost.waitFor(() -> HealthHost.shownDialog() != null, 5000));
        assertEquals("75", ((TextView) screen.findViewById(R.id.tv_rate_num)).getText().toString());
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_sure);

        List<EcgData> saved = new EcgDao(app).query();
        assertEquals(1, saved.size());
        assertEquals(75, saved.get(0).getAvgHr());
        assertEquals(40, saved.get(0).getAvgHrv());
        assertEquals(380, saved.get(0).getAvgQt());
        // Only the 50 trace samples are stored as filter signs; the three header values go into
        // the averages.
        assertEquals(50, saved.get(0).getFilterSigns().size());
        // Saving also opens the record's detail screen.
        assertEquals(EcgInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUkRecordPlayedWithAnotherWatchBoundDrawsItsRowsAcrossTheWholeGrid() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        HealthHost.freshProcess();
        // the bound watch is not a UK one; the record comes from a UK watch of sdk type 1
        app.setMyDevices(new Devices(true, NAME, MAC, "-60"));
        EcgData record = new EcgData();
        record.setSdkType(1);
        // 300 zero samples give a flat trace.
        record.setFilterSigns(new ArrayList<>(java.util.Collections.nCopies(300, 0)));
        EcgInfoActivity screen = Robolectric.buildActivity(EcgInfoActivity.class,
                new Intent().putExtra("ecgData", record)).setup().get();
        HealthHost.click(screen, R.id.ib_play);
        HealthHost.idleFor(100);
        android.view.View ecg = screen.findViewById(R.id.ev_ecg);
        final float[] foot = {0, 0};
        // The bitmap takes the view's laid-out size. drawLine is intercepted: vertical lines (x0
        // == x1) update foot[0] and every other line updates foot[1], each keeping the largest y
        // seen.
        ecg.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ecg.getWidth(), ecg.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, android.graphics.Paint paint) {
                int k = x0 == x1 ? 0 : 1;
                foot[k] = Math.max(foot[k], Math.max(y0, y1));
            }
        });
        // The lowest non-vertical line must lie within 1 px of the bottom of the vertical grid
        // lines.
        assertEquals("the lowest row line meets the columns' foot", foot[0], foot[1], 1f);
    }

    @Test
    public void temperatureTestWithNoWatchSaysNotConnected() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        HealthHost.freshProcess();
        // With no bound device, the temperature screen shows the same not-connected toast as the
        // blood pressure screen.
        app.setMyDevices(null);

        TempTestActivity screen = Robolectric.buildActivity(TempTestActivity.class).setup().get();
        HealthHost.click(screen, R.id.btn_test);
        assertEquals(screen.getString(R.string.app_device_unconnect), AppHost.lastToast());
    }
}
