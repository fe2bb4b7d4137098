/*
 * Runs DeviceOptManager against the simulated VepWatch under Robolectric. The tests check that a
 * connect reaches the listeners, that a long-sit setting is written to the watch and read back,
 * that the password reply keeps its two version fields apart, and that silencing a call from the
 * watch later restores the ringer. Before each test, setUp grants Bluetooth permissions, enables
 * the shadow adapter, resets VepWatch to advertise NAME at MAC, and adds NAME to
 * DeviceDataManager's VEP names. Replies are awaited with waitFor, which keeps idling the main
 * looper so posted callbacks can run. tearDown disconnects and resets the watch.
 */
package com.eltavel.fitup.deviceopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.evmero.protocol.VepWatch;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.LongSeatSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A VEP-family watch through DeviceOptManager: connect to the stand-in VEP watch, write a setting to it and read
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VepWatchDeviceOptTest {
    /**
     * NAME and MAC must match what setUp advertises and what each DeviceInfoBean passes to
     * connectDevice.
     */
    private static final String NAME = "VEPTEST1";
    private static final String MAC = "AA:BB:CC:DD:EE:03";

    private DeviceOptManager manager;
    /**
     * JUnit 4 makes a new test instance for every test method, so this count starts at zero in
     * each test.
     */
    private final AtomicInteger success = new AtomicInteger();

    /**
     * Used by tests that only need the connect count; password replies go into a reference that
     * nothing reads.
     */
    private final ConnectListener listener = hearing(success, new AtomicReference<>());

    /** A screen's connect listener that keeps what it hears. */
    private static ConnectListener hearing(AtomicInteger connects, AtomicReference<PwdInfo> pwd) {
        // Only onConnectSuccess and onPwd record anything; every other callback is ignored.
        return new ConnectListener() {
            @Override
            public void onConnectFail() {
            }

            @Override
            public void onConnectSuccess() {
                connects.incrementAndGet();
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {
            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                // A later password reply overwrites an earlier one.
                pwd.set(pwdInfo);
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
            }
        };
    }

    /**
     * Each round idles the main looper for 20 ms of looper time, then checks the condition, then
     * sleeps 10 ms of real time. It returns true as soon as the condition holds and gives up once
     * the wall-clock deadline passes.
     */
    private static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Idling before the check lets callbacks already posted to the main looper run first.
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
        // One last check after the deadline, so a condition met during the final round still
        // counts.
        return condition.getAsBoolean();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any Bluetooth call so the manager's scan and connect
        // are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // reset clears any watch state left by an earlier test, and the watch then advertises at
        // -60, the same RSSI the tests give DeviceInfoBean.
        VepWatch.reset().advertise(MAC, NAME, -60);
        // Copies the current list before adding NAME, so names already registered are kept.
        List<String> vepNames = new ArrayList<>(DeviceDataManager.getInstance().getVepNames());
        vepNames.add(NAME);
        DeviceDataManager.getInstance().setVepNames(vepNames);
        // The manager is a singleton, so tests must undo whatever listeners and data they
        // register.
        manager = DeviceOptManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // cleanup only: a family that was never connected may refuse the disconnect
        try {
            // A null callback, because nothing waits on the disconnect here.
            manager.disconnect(null);
        } catch (RuntimeException ignored) {
        }
        // Runs pending disconnect work on the main looper before the watch is reset under it.
        ShadowLooper.idleMainLooper();
        VepWatch.reset();
    }

    @Test
    public void longSitSettingIsWrittenToTheWatchAndReadBack() {
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
        assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));

        AtomicReference<LongSeat> written = new AtomicReference<>();
        // The asserts below treat 10 as the start hour, 17 as the end hour, 30 as the end minute,
        // 50 as the threshold and true as open. The callback fills written once the write is
        // acknowledged.
        manager.setLongSeat(new LongSeat(10, 0, 17, 30, 50, true), written::set);
        assertTrue("setting not acknowledged", waitFor(() -> written.get() != null, 3000));

        // Reads the watch's own state, so the test fails if only the manager keeps the value.
        LongSeatSetting onWatch = VepWatch.get().getLongSeat();
        assertNotNull("the watch did not keep the setting", onWatch);
        assertEquals(50, onWatch.getThreshold());
        assertEquals(17, onWatch.getEndHour());

        // The second half reads through the manager, which tests parsing of the watch's reply and
        // not just the local copy.
        AtomicReference<LongSeat> read = new AtomicReference<>();
        manager.readLongSeat(read::set);
        assertTrue("setting not read back", waitFor(() -> read.get() != null, 3000));
        assertEquals(10, read.get().getStartHour());
        assertEquals(30, read.get().getEndMinute());
        assertEquals(50, read.get().getThreshold());
        assertTrue(read.get().isOpen());
    }

    /** A screen that registers for a VEP watch before its first connect hears that connect. */
    @Test
    public void aListenerAddedBeforeTheFirstConnectHearsIt() {
        DeviceInfoBean device = new DeviceInfoBean(NAME, -60, MAC, 0);
        AtomicInteger heard = new AtomicInteger();
        ConnectListener screen = hearing(heard, new AtomicReference<>());
        // Registered before connectDevice, and removed in finally so the singleton manager does
        // not carry it into later tests.
        manager.addConnectListener(device, screen);
        try {
            manager.connectDevice(device, "0000", true, listener);
            assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));
            assertTrue("the screen's listener was not told", waitFor(() -> heard.get() > 0, 2000));
        } finally {
            manager.removeConnectListener(screen);
        }
    }

    /** The password reply hands on the watch's firmware version, not its test version. */
    @Test
    public void thePasswordReplyCarriesTheFirmwareVersion() {
        // The two version strings differ, so swapping the fields makes one of the asserts below
        // fail.
        VepWatch.get().setFirmware(0, "1.4.2", "0.0.7");
        AtomicReference<PwdInfo> pwd = new AtomicReference<>();
        // Uses its own listener so that the password reply is captured; success still counts the
        // connect.
        manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, hearing(success, pwd));
        assertTrue("no password reply", waitFor(() -> pwd.get() != null, 5000));
        assertEquals("1.4.2", pwd.get().getDeviceVersion());
        assertEquals("0.0.7", pwd.get().getDeviceTestVersion());
    }

    /**
     * The watch silences a ringing call on a phone whose telecom service refuses to: the ringer is
     * switched off, and once the call ends the phone rings and vibrates again as it did before.
     */
    @Test
    public void aCallSilencedFromTheWatchGetsItsRingerBackWhenItEnds() {
        // Cast because registerPhoneListener and unRegisterPhoneListener live on MyApplication.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELECOM_SERVICE,
                new TelecomManager(app) {
                    // Because silenceRinger throws, the test passes only if the app silences the
                    // call through AudioManager's ringer mode instead.
                    @Override
                    public void silenceRinger() {
                        throw new SecurityException("not the default dialer");
                    }
                });
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts in vibrate rather than normal, so the final assert can tell a restore of the
        // earlier mode from a reset to a default.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        SocialMsg social = new SocialMsg();
        // Phone notifications are marked as supported and on in DeviceDataManager; finally clears
        // this again.
        social.setPhone(EFunctionStatus.SUPPORT_OPEN);
        DeviceDataManager.getInstance().setFunctionSocailMsgData(social);
        app.registerPhoneListener();
        try {
            manager.connectDevice(new DeviceInfoBean(NAME, -60, MAC, 0), "0000", true, listener);
            assertTrue("connect did not succeed", waitFor(() -> success.get() > 0, 5000));

            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // Both the shadow call state and the broadcast are needed, since the receiver may read
            // the state from either.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
            // Simulates the watch sending its silence-call control to the phone.
            VepWatch.get().pressControl(VepWatch.PhoneControl.SILENCE_CALL);
            assertTrue("the ringer was not silenced",
                    waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT, 3000));

            // Ending the call must bring back the ringer mode from before the call.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            // Runs the broadcast receiver on the main looper before the ringer mode is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        } finally {
            // Unregisters the phone listener and clears the social data, so later tests don't
            // inherit them.
            app.unRegisterPhoneListener();
            DeviceDataManager.getInstance().setFunctionSocailMsgData(null);
        }
    }
}
