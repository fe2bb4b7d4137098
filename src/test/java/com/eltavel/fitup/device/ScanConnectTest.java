package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VepWatch;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.activity.DeviceScanActivity1;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.DeviceFragment;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity1;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import watchstandin.InMemoryWatch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scanning lists the watch in range; connecting to it shows it connected on the Device tab, and the My tab
 * offers the watch's quick tools.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanConnectTest {
    /** A model name of the UK family (raw/devicetypeinfo.json). */
    private static final String NAME = "V16";
    private static final String MAC = "C0:11:22:33:44:88";
    /** A model number of that name (raw/devicetypeinfo.json), which the watch reports after connecting. */
    private static final int NUMBER = 834;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** Launcher → welcome page → privacy consent → skip → visitor → main screen. */
    private static MainActivityNew toVisitorMode(AppHost host) {
        AppHost.applyServerSetting();
        host.start(AppHost.launcherIntent());
        AppHost.idleFor(3500);
        assertEquals(LauncherActivity1.class.getName(), AppHost.peekNext());
        LauncherActivity1 welcome = host.next();
        Dialog privacy = AppHost.latestDialog();
        ((CheckBox) privacy.findViewById(R.id.rb_privacy)).setChecked(true);
        AppHost.click(privacy, R.id.btn_sure);
        AppHost.click(welcome, R.id.tv_skip);
        AppHost.click(AppHost.latestDialog(), R.id.btn_yes);
        assertEquals(MainActivityNew.class.getName(), AppHost.peekNext());
        return host.next();
    }

    private static Fragment shown(MainActivityNew main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f instanceof BaseFragment) {
                return f;
            }
        }
        return null;
    }

    /** Lays a list out on a phone-sized screen so its rows exist as views. */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Starts the screen an activity asked for with startActivityForResult. */
    private static <T extends Activity> T startForResult(AppHost host, Activity caller, ShadowActivity.IntentForResult[] request) {
        request[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(caller.getClass().getSimpleName() + " asked for no screen", request[0]);
        shadowOf(AppHost.app()).getNextStartedActivity(); // the same start, as the app shadow saw it
        return host.start(request[0].intent);
    }

    @After
    public void disconnect() {
        DeviceTestSupport.disconnect();
    }

    @Test
    public void aScannedWatchIsListedAndItsConnectionShowsOnTheDeviceTab() {
        DeviceTestSupport.bluetoothOn();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        InMemoryWatch.reset();
        InMemoryWatch watch = InMemoryWatch.advertise(NAME, MAC);
        watch.write("deviceNumber", NUMBER);
        watch.setFunction("cameraControl", true);
        watch.setFunction("countDown", true);
        watch.setFunction("alarm", true);
        // The phone's Bluetooth stack reports the advertised name for the address.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName(NAME);

        DeviceTestSupport.libraryProviders();
        AppHost host = new AppHost();
        MainActivityNew main = toVisitorMode(host);
        AppHost.click(main, R.id.rb_device);
        assertTrue(shown(main) instanceof DeviceFragment);
        DeviceFragment tab = (DeviceFragment) shown(main);
        tab.getView().findViewById(R.id.btn_add_device).performClick();
        AppHost.idle();
        assertEquals(DeviceAddActivity.class.getName(), AppHost.peekNext());
        DeviceAddActivity add = host.next();

        AppHost.click(add, R.id.btn_add_device);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        DeviceScanActivity1 scan = startForResult(host, add, request);
        AppHost.idleFor(1500);

        RecyclerView list = scan.findViewById(R.id.rcy_device_list);
        assertTrue("the scan lists the watch", AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        AppHost.idleFor(1100); // the list redraws at most once a second
        assertEquals(View.VISIBLE, list.getVisibility());
        layout(list);
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals(NAME, ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());

        row.findViewById(R.id.btn_pair).performClick();
        AppHost.idleFor(1500); // the connect starts one second after the tap
        assertTrue("the watch is connected", AppHost.waitFor(watch::isConnected, 10000));
        AppHost.idleFor(3500); // the success screen stays three seconds
        assertTrue("the scan screen closes after pairing", scan.isFinishing());
        shadowOf(add).receiveResult(request[0].intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppHost.idleFor(2500);
        assertTrue(((MyApplication) AppHost.app()).getMyDevices().isConnect());

        // The pairing leads back to the main screen; its Device tab lists the watch as connected.
        String nextScreen = AppHost.peekNext();
        if (!MainActivityNew.class.getName().equals(nextScreen)) {
            assertEquals(FunctionGuideActivity.class.getName(), nextScreen);
            host.next();
        }
        MainActivityNew home = MainActivityNew.class.getName().equals(AppHost.peekNext()) ? host.next() : main;
        AppHost.idleFor(5000); // the watch's password check and first reads settle
        AppHost.click(home, R.id.rb_device);
        AppHost.idleFor(500);
        assertTrue("Device tab shown: " + home.getSupportFragmentManager().getFragments(), shown(home) instanceof DeviceFragment);
        tab = (DeviceFragment) shown(home);
        RecyclerView devices = tab.getView().findViewById(R.id.rcy_device_list);
        assertTrue(AppHost.waitFor(() -> devices.getAdapter().getItemCount() > 0, 5000));
        // Right after pairing the app syncs the watch's records ("updating"), then shows it paired:
        // both are the connected states of the row (not "not connected" or "connect failed").
        String hasPair = home.getString(R.string.app_has_pair);
        String updating = home.getString(R.string.app_connect_update);
        String status = null;
        for (int i = 0; i < 20 && !hasPair.equals(status); i++) {
            AppHost.idleFor(500);
            layout(devices);
            status = ((TextView) devices.getChildAt(0).findViewById(R.id.tv_connect_status)).getText().toString();
        }
        View shownRow = devices.getChildAt(0);
        assertEquals(NAME, ((TextView) shownRow.findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue("shown as connected: " + status, hasPair.equals(status) || updating.equals(status));

        // Once the records are synced and the sync has ended (the My tab refuses quick tools while syncing), the
        // quick tools are the watch's (camera, timer, alarms) beside the badges, and each opens its screen. The sync
        // runs partly on the app's own threads, so this waits in real time. This row is no sign of its end: a sync
        // started by the first main screen reports its end to that screen's Device tab.
        assertTrue("the sync ends", AppHost.waitFor(() -> DeviceDataManager.getInstance().isSyncedHealthData()
                && !DeviceDataManager.getInstance().isSyncData(), 60000));
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.click(home, R.id.rb_my);
        ViewPager pages = shown(home).getView().findViewById(R.id.vp_quick);
        layout(pages);
        Map<String, View> tools = new LinkedHashMap<>();
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView page = pages.getChildAt(p).findViewById(R.id.rcy_quick_opt);
            layout(page);
            for (int i = 0; i < page.getChildCount(); i++) {
                View tool = page.getChildAt(i);
                tools.put(((TextView) tool.findViewById(R.id.tv_name)).getText().toString(), tool);
            }
        }
        for (int name : new int[]{R.string.app_take_photo_short, R.string.app_timer_short, R.string.app_clock_short,
                R.string.app_badge_short}) {
            View tool = tools.get(home.getString(name));
            assertNotNull("no quick tool " + home.getString(name) + " in " + tools.keySet(), tool);
            tool.findViewById(R.id.rl_quick_opt).performClick();
            AppHost.idle();
            assertNotNull(home.getString(name) + " opens no screen; " + AppHost.lastToast(), shadowOf(AppHost.app()).getNextStartedActivity());
        }
    }

    @Test
    public void aWatchOutOfRangeFailsToConnectFromTheDeviceListAndConnectsOnceInRange() {
        DeviceTestSupport.bluetoothOn();
        DeviceTestSupport.libraryProviders();
        String vep = DeviceTestSupport.VEP_NAME;
        String mac = "C0:11:22:33:44:99";
        // a VEP watch paired before, now out of range
        VepWatch watch = VepWatch.reset();
        new DeviceListDao(AppHost.app()).insert(new DeviceInfoBean(vep, -50, mac, 0));
        AppHost host = new AppHost();
        DeviceListActivity list = host.start(new Intent(AppHost.app(), DeviceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rcy_device_list);
        layout(rows);

        // the tap scans for it; the scan ends without it and the app says so
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.idleFor(11000);
        assertEquals(list.getString(R.string.app_connect_fail), AppHost.lastToast());
        assertFalse(watch.isConnected());

        // back in range, the same tap connects it and its model number is accepted
        watch.advertise(mac, vep, -50);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(vep);
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue("the watch is connected", AppHost.waitFor(watch::isConnected, 10000));
        assertTrue("the app goes home", AppHost.waitFor(() -> MainActivity.class.getName().equals(AppHost.peekNext()), 10000));
        assertEquals(list.getString(R.string.app_has_connect), AppHost.lastToast());
        assertTrue(((MyApplication) AppHost.app()).getMyDevices().isConnect());
    }

    /** A watch whose password is not the app's: the Device tab asks for it and does not call the watch connected. */
    @Test
    public void aWatchWithAnotherPasswordIsNotShownConnectedFromTheDeviceTab() {
        DeviceTestSupport.bluetoothOn();
        DeviceTestSupport.libraryProviders();
        String vep = DeviceTestSupport.VEP_NAME;
        String mac = "C0:11:22:33:44:97";
        VepWatch watch = VepWatch.reset();
        watch.setPassword("1234");
        watch.advertise(mac, vep, -50);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(vep);
        new DeviceListDao(AppHost.app()).insert(new DeviceInfoBean(vep, -50, mac, 0));
        AppHost host = new AppHost();
        MainActivityNew main = toVisitorMode(host);
        AppHost.click(main, R.id.rb_device);
        RecyclerView rows = shown(main).getView().findViewById(R.id.rcy_device_list);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000));
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue("the watch is connected", AppHost.waitFor(watch::isConnected, 15000));
        AppHost.idleFor(6000);
        assertTrue("the password is asked for", AppHost.latestDialog() instanceof DevicePwdDialog && AppHost.latestDialog().isShowing());
        assertFalse("shown connected without its password: " + AppHost.lastToast(),
                main.getString(R.string.app_has_connect).equals(AppHost.lastToast()));
        // the app closed: its home tab lets go of the watch manager's listeners, kept for the next test otherwise
        host.started.stream().filter(c -> c.get() == main).findFirst().get().pause().stop().destroy();
    }

    /** A wrong password typed for another watch in the device list is not kept as the bound watch's password. */
    @Test
    public void aWrongPasswordTypedFromTheDeviceListKeepsTheSavedOne() {
        DeviceTestSupport.bluetoothOn();
        DeviceTestSupport.libraryProviders();
        String vep = DeviceTestSupport.VEP_NAME;
        String mac = "C0:11:22:33:44:96";
        // the bound watch, not in range, and its password
        ((MyApplication) AppHost.app()).setMyDevices(new Devices(false, vep, "C0:11:22:33:44:95", "-50"));
        SpUtil.saveDevicePwd(AppHost.app(), "1234");
        VepWatch watch = VepWatch.reset();
        watch.setPassword("4321");
        watch.advertise(mac, vep, -50);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(vep);
        new DeviceListDao(AppHost.app()).insert(new DeviceInfoBean(vep, -50, mac, 0));
        AppHost host = new AppHost();
        DeviceListActivity list = host.start(new Intent(AppHost.app(), DeviceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rcy_device_list);
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue("the password is asked for", AppHost.waitFor(() -> AppHost.latestDialog() instanceof DevicePwdDialog && AppHost.latestDialog().isShowing(), 15000));
        Dialog ask = AppHost.latestDialog();
        ((EditText) ask.findViewById(R.id.et_device_pwd)).setText("9999");
        AppHost.click(ask, R.id.btn_sure);
        assertTrue("asked again", AppHost.waitFor(ask::isShowing, 5000));
        assertEquals("1234", SpUtil.getDevicePwd(AppHost.app()));
        host.started.get(0).pause().stop().destroy();
    }

    @Test
    public void theConnectServiceReconnectsAWatchThatComesBackInRange() {
        DeviceTestSupport.bluetoothOn();
        String vep = DeviceTestSupport.VEP_NAME;
        String mac = "C0:11:22:33:44:98";
        // a watch paired before, out of range while the app reconnects it in the background
        VepWatch watch = VepWatch.reset();
        MyApplication app = (MyApplication) AppHost.app();
        SpUtil.saveDevice(app, vep, mac, "-50", 0);
        SpUtil.setAutoConnect(app, true);
        app.setMyDevices(new Devices(false, vep, mac, "-50"));
        // the home tab hands a watch it did not find to the service (HomeFragmentNew.serviceConnect)
        Robolectric.buildService(BlueToothConnectService.class,
                new Intent(app, BlueToothConnectService.class).putExtra("cmd", "connect")).create().startCommand(0, 1);
        AppHost.idleFor(30000);
        assertFalse(watch.isConnected());

        watch.advertise(mac, vep, -50);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(vep);
        AppHost.idleFor(21000);
        assertTrue("the service reconnects the watch", AppHost.waitFor(watch::isConnected, 5000));
    }
}
