/*
 * Static helpers the device tests share to put an in-memory watch in range, connect the app to it
 * the way its own screens do, and undo all of it afterwards. connectVep and connectUk both
 * register the Picasso provider, grant the Bluetooth permissions, enable the shadow adapter and
 * advertise the watch. They then call connect, which records the device on MyApplication, calls
 * DeviceOptManager.connectDevice and waits up to 10 s for onConnectSuccess. Pairing data arriving
 * through the listener is stored in the DeviceDataManager instance, which outlives a single test.
 * disconnect must therefore run after each test to clear that data and reset both kinds of watch.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VepWatch;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import watchstandin.InMemoryWatch;

import java.util.concurrent.atomic.AtomicBoolean;

/** What the device screen tests share: the phone's Bluetooth and a watch the app is connected to. */
final class DeviceTestSupport {
    /** A model name of the VEP family (raw/devicetypeinfo.json). */
    static final String VEP_NAME = "V09S";

    /**
     * Only static helpers; never instantiated.
     */
    private DeviceTestSupport() {
    }

    static Application app() {
        return AppHost.app();
    }

    /**
     * The content providers the app's libraries declare in their manifests, which Android creates with
     * the app (the image loader of the device screens needs its own).
     */
    static void libraryProviders() {
        // Registers PicassoProvider under the app's package name plus ".com.squareup.picasso";
        // every connectVep and connectUk call runs this again.
        Robolectric.setupContentProvider(PicassoProvider.class, app().getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Ends the test's connection: the app's device layer keeps one manager per process, so a watch left
     * connected would still be there for the next test.
     */
    static void disconnect() {
        try {
            // A RuntimeException from disconnect is swallowed so that the clearing and resets
            // below still run.
            DeviceOptManager.getInstance(app()).disconnect(null);
        } catch (RuntimeException ignored) {
            // nothing was connected
        }
        // Half a second of idling lets the disconnect work queued on the main looper finish before
        // the data is cleared.
        AppHost.idleFor(500);
        DeviceDataManager.getInstance().clearDeviceData();
        // App-side data is cleared first, then both kinds of watch are reset, so the next test
        // starts with no paired device whichever family it uses.
        InMemoryWatch.reset();
        VepWatch.reset();
    }

    /** Bluetooth on and the app allowed to use it, as the screens ask the user for. */
    static void bluetoothOn() {
        // Grants the runtime Bluetooth and location permissions on the shadow application, so the
        // screens' permission checks pass without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Puts a VEP watch in range and connects the app to it through DeviceOptManager, keeping it as the
     * app's device, its number and its functions the way the scan screen does when the pairing succeeds.
     */
    static VepWatch connectVep(String mac) {
        // VepWatch.reset returns the watch it reset, so this overload connects a freshly reset
        // watch with its default setup.
        return connectVep(VepWatch.reset(), mac);
    }

    /** The same with a watch the test has set up (its functions, firmware ...). */
    static VepWatch connectVep(VepWatch watch, String mac) {
        libraryProviders();
        bluetoothOn();
        // Advertised at RSSI -50, the same signal strength that connect passes in Devices and
        // DeviceInfoBean.
        watch.advertise(mac, VEP_NAME, -50);
        connect(VEP_NAME, mac);
        assertTrue(watch.isConnected());
        return watch;
    }

    /** The same for a UK watch the test has set up, put in range under a UK model's name and kept as a UK-service watch as the scan screen does. */
    static InMemoryWatch connectUk(InMemoryWatch watch, String name, String mac) {
        libraryProviders();
        bluetoothOn();
        watch.advertise(name, mac, -50);
        // Stored before connect is called, the same order the scan screen follows.
        SpUtil.setConnectService(app(), name, mac, "service is UK");
        connect(name, mac);
        assertTrue(watch.isConnected());
        // A UK watch's number arrives after onConnectSuccess, through onPwd, which stores it in
        // DeviceDataManager. Waiting up to 5 s for it keeps callers from reading a null PwdInfo.
        assertTrue("the watch tells its number", AppHost.waitFor(() -> DeviceDataManager.getInstance().getPwdData() != null, 5000));
        return watch;
    }

    /**
     * Records the device on MyApplication, asks DeviceOptManager to connect with "0000" and RSSI
     * -50, then waits up to 10 s for onConnectSuccess. The connected status is set only after that
     * wait succeeds, so a failed connection fails the assertion and leaves the status unset.
     */
    private static void connect(String name, String mac) {
        MyApplication application = (MyApplication) app();
        application.setMyDevices(new Devices(false, name, mac, "-50"));
        // Set from inside the listener and polled by waitFor; the atomic type makes a set from
        // another thread visible to the polling loop.
        final AtomicBoolean connected = new AtomicBoolean();
        DeviceOptManager.getInstance(application).connectDevice(new DeviceInfoBean(name, -50, mac, 0), "0000", true,
                new ConnectListener() {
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
                        // Marks the pairing as confirmed, then stores the watch's number, which
                        // connectUk waits for through getPwdData.
                        DeviceDataManager.getInstance().setConfirmed(true);
                        DeviceDataManager.getInstance().setPwdData(pwdInfo);
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {
                        // A null function report is ignored, which keeps any functions stored
                        // earlier.
                        if (deviceFunction != null) {
                            DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceFunction);
                        }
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
                });
        assertTrue("the app connects to the watch", AppHost.waitFor(connected::get, 10000));
        application.setMyDevicesConnectStatus(true);
    }
}
