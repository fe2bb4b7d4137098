/*
 * Drives the app's upgrade screens end to end. Each test publishes a version list and its binary
 * files on FitupServer and connects an in-memory watch through DeviceTestSupport. It then starts
 * UpgradeActivity, FontUpgradeActivity or StyleUpgradeToAllActivity with the extras their callers
 * pass and presses the start control. It checks that the screen finishes, that the success toast
 * shows, and which bytes the InMemoryWatch received. The VEP test also runs the DfuService that
 * the screen starts by hand, stepping the main looper one task at a time to record every progress
 * value the bar holds. The server is started once for the class; each test applies the server
 * setting itself, and disconnect after every test removes the connection and watch state.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FontUpgradeActivity;
import com.eltavel.fitup.device.activity.StyleUpgradeToAllActivity;
import com.eltavel.fitup.device.activity.UpgradeActivity;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.device.oad.service.DfuService;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.widget.ProgressButton;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.evmero.protocol.VepWatch;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import watchstandin.InMemoryWatch;

/** A firmware upgrade of a file: the upgrade screen shows its progress up to the end and the watch gets the file. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    /**
     * Each test uses its own MAC address.
     */
    private static final String MAC = "D0:11:22:33:44:77";
    /**
     * Equals the deviceNumber in the published firmware list and the number extra, so the screen
     * finds the list's entry for this watch.
     */
    private static final int NUMBER = 4321;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Reads the bar's private progress field by reflection, getting the value the bar holds at
     * each step; renaming the field makes this throw NoSuchFieldException.
     */
    private static int progressOf(UpgradeProgressBar bar) throws Exception {
        Field f = UpgradeProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(bar);
    }

    @After
    public void disconnect() {
        DeviceTestSupport.disconnect();
    }

    @Test
    public void aFirmwareFileIsUpgradedWithItsProgressToTheEnd() throws Exception {
        // Points the app at the server that server() started; every test repeats this.
        AppHost.applyServerSetting();
        // A single entry whose newVersion 2.0.0 is above the version extra 1.0.0 that the screen
        // gets, which is what enables its start button.
        FitupServer.putFile("static/firmware_vep.json",
                "[{\"deviceNumber\":\"" + NUMBER + "\",\"newVersion\":\"2.0.0\",\"testVersion\":\"\"}]");
        VepWatch vep = DeviceTestSupport.connectVep(MAC);
        // A second watch advertised under the same name and MAC as the connected one; the final
        // assertion reads the file from this watch.
        InMemoryWatch target = InMemoryWatch.advertise(DeviceTestSupport.VEP_NAME, MAC);
        File firmware = new File(AppHost.app().getCacheDir(), "fw-2.0.0.zip");
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            // 4096 zero bytes; only the path the watch reports is checked, never the content.
            out.write(new byte[4096]);
        }
        // Offers the file from the connected VEP watch as version 2.0.0 with the note "fixes".
        vep.offerFirmware("2.0.0", "fixes", firmware.getPath());

        // What DeviceFragment passes for a VEP watch waiting in upgrade mode.
        Intent intent = new Intent(AppHost.app(), UpgradeActivity.class);
        intent.putExtra("name", DeviceTestSupport.VEP_NAME);
        intent.putExtra("mac", MAC);
        intent.putExtra("version", "1.0.0");
        intent.putExtra("number", NUMBER);
        intent.putExtra("versionCode", 100);
        intent.putExtra("testVersion", "");
        intent.putExtra("isOadMode", true);
        AppHost host = new AppHost();
        UpgradeActivity screen = host.start(intent);

        View start = screen.findViewById(R.id.btn_start_upgrade);
        assertTrue("the newer firmware is offered", AppHost.waitFor(start::isEnabled, 10000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_new_version).getVisibility());
        AppHost.click(screen, R.id.btn_start_upgrade);
        // Start opens a confirm dialog; the upgrade begins only after btn_sure is pressed.
        Dialog confirm = AppHost.latestDialog();
        assertTrue(confirm.isShowing());
        AppHost.click(confirm, R.id.btn_sure);

        // Android runs the upgrade service the screen started.
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedService() != null, 10000));
        Intent service = shadowOf(AppHost.app()).getNextStartedService();
        assertNotNull(service.getComponent());
        assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_upgrading).getVisibility());
        // create runs only onCreate, so onStartCommand is called by hand with the same intent and
        // start id 1.
        DfuService dfu = Robolectric.buildService(DfuService.class, service).create().get();
        dfu.onStartCommand(service, 0, 1);

        UpgradeProgressBar bar = screen.findViewById(R.id.pb_upgrade);
        List<Integer> shown = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps the main looper at most 500 times, or until the screen finishes. A pending task
        // runs one at a time so that no intermediate progress is missed, and when the looper is
        // idle the clock moves 100 ms to release delayed posts. A value is recorded only when it
        // differs from the last one, so 0, 0, 12, 12, 40 is kept as [0, 12, 40].
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            if (looper.isIdle()) {
                looper.idleFor(java.time.Duration.ofMillis(100));
            } else {
                looper.runOneTask();
            }
            int p = progressOf(bar);
            // get() returns an Integer, which the comparison against the int p unboxes, so this
            // compares values rather than references.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != p) {
                shown.add(p);
            }
        }
        // More than two distinct values means at least one step was shown between the start and
        // the end.
        assertTrue("progress went up in steps: " + shown, shown.size() > 2);
        for (int i = 1; i < shown.size(); i++) {
            // Strictly rising: consecutive repeats were already dropped, so any value not above
            // the one before it is a fall.
            assertTrue("progress never goes back: " + shown, shown.get(i) > shown.get(i - 1));
        }
        assertEquals("progress reaches the end", 100, (int) shown.get(shown.size() - 1));
        assertTrue("the screen closes after the upgrade", screen.isFinishing());
        assertEquals(screen.getString(R.string.app_upgrade_success), AppHost.lastToast());
        // The target watch's first installed file is the path the VEP watch offered.
        assertEquals(firmware.getPath(), target.getInstalledFiles().get(0));
    }

    @Test
    public void aUkFirmwareIsDownloadedFromTheServerAndUpgradedToTheEnd() throws Exception {
        AppHost.applyServerSetting();
        // Firmware files are published straight under static/, the folder the screen downloads into.
        byte[] image = new byte[8192];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        FitupServer.putFile("static/v06c_200.bin", image);
        // Device 860 at versionCode 200, above the versionCode extra 100 the screen gets; fileUrl
        // names the image published just above.
        FitupServer.putFile("static/firmware_uk.json", "[{\"vendorType\":\"uk\",\"deviceNumber\":860,\"versionCode\":200,"
                + "\"versionName\":\"2.0.0\",\"fileUrl\":\"static/v06c_200.bin\"}]");
        InMemoryWatch target = DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:88");

        // What DeviceFragment passes for a UK watch (a model and number of the UK list).
        Intent intent = new Intent(AppHost.app(), UpgradeActivity.class);
        intent.putExtra("name", "V06C");
        intent.putExtra("mac", "D0:11:22:33:44:88");
        intent.putExtra("version", "1.0.0");
        intent.putExtra("number", 860);
        intent.putExtra("versionCode", 100);
        AppHost host = new AppHost();
        UpgradeActivity screen = host.start(intent);
        View start = screen.findViewById(R.id.btn_start_upgrade);
        assertTrue("the newer firmware is offered", AppHost.waitFor(start::isEnabled, 10000));
        AppHost.click(screen, R.id.btn_start_upgrade);
        AppHost.click(AppHost.latestDialog(), R.id.btn_sure);

        // Download, transfer and finish all happen within this wait; no service is stepped by hand
        // in this test.
        assertTrue("the upgrade ends", AppHost.waitFor(screen::isFinishing, 15000));
        assertEquals(screen.getString(R.string.app_upgrade_success), AppHost.lastToast());
        assertEquals(1, target.getInstalledFiles().size());
        // Compares the whole file the watch received with the published bytes.
        assertArrayEquals(image, java.nio.file.Files.readAllBytes(new File(target.getInstalledFiles().get(0)).toPath()));
    }

    @Test
    public void aUkFontIsSentToTheWatchOnce() throws Exception {
        AppHost.applyServerSetting();
        byte[] font = new byte[4096];
        FitupServer.putFile("static/font_860_200.bin", font);
        // The font applies to device 860 running a firmware whose versionCode is in [100].
        FitupServer.putFile("static/fonts.json", "{\"fonts\":[{\"path\":\"static/font_860_200.bin\",\"version\":\"2.0.0\","
                + "\"versionCode\":200,\"firmwares\":[{\"deviceNum\":860,\"versionCodes\":[100]}]}]}");
        InMemoryWatch target = DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:99");
        // connectUk waited only for some number to arrive; this waits for the value 860 that the
        // font entry requires.
        assertTrue(AppHost.waitFor(() -> DeviceDataManager.getInstance().getPwdData().getDeviceNumber() == 860, 5000));

        // What DeviceActivity passes when its font row is tapped.
        Intent intent = new Intent(AppHost.app(), FontUpgradeActivity.class);
        intent.putExtra("mac", "D0:11:22:33:44:99");
        AppHost host = new AppHost();
        FontUpgradeActivity screen = host.start(intent);
        View start = screen.findViewById(R.id.btn_start_upgrade);
        assertTrue("the newer font is offered", AppHost.waitFor(start::isEnabled, 10000));
        AppHost.click(screen, R.id.btn_start_upgrade);

        assertTrue("the upgrade ends", AppHost.waitFor(screen::isFinishing, 15000));
        // Idling this long after the screen finishes lets a second send, if one were scheduled,
        // show up as a second installed file.
        AppHost.idleFor(5000); // past the 3 s the screen waits in silent mode before each start
        assertEquals("the font is sent once", 1, target.getInstalledFiles().size());
    }

    /** The word the button draws over itself. */
    private static String wordOf(ProgressButton button) {
        try {
            // A missing field ends the test with an AssertionError that wraps the reflection
            // error.
            Field f = ProgressButton.class.getDeclaredField("text");
            f.setAccessible(true);
            return (String) f.get(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theStyleUploadButtonReadsUploadAndSendsTheFaceToTheWatch() throws Exception {
        AppHost.applyServerSetting();
        // The received bytes are compared with this array at the end.
        byte[] face = new byte[4096];
        FitupServer.putFile("static/face_860_1.bin", face);
        InMemoryWatch target = DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:AA");

        // What the face list (CustomAllFragment) passes for a face of style type 1.
        StyleUIItemBean face1 = new StyleUIItemBean();
        face1.setStyleType(1);
        face1.setBinPath("static/face_860_1.bin");
        face1.setImgPath("static/face_860_1.png");
        Intent intent = new Intent(AppHost.app(), StyleUpgradeToAllActivity.class);
        intent.putExtra("StyleItemInfo", face1);
        intent.putExtra("count", 0);
        AppHost host = new AppHost();
        StyleUpgradeToAllActivity screen = host.start(intent);

        ProgressButton upload = screen.findViewById(R.id.btn_up_style);
        // Before any touch, the button's word is the label_upload string.
        assertEquals(screen.getString(R.string.label_upload), wordOf(upload));
        // a finger on the button's word, through the window
        View root = screen.getWindow().getDecorView();
        // The tap point is the button's centre in window coordinates: its window location plus
        // half its width and height. The events go to the decor view, so they pass through the
        // normal touch dispatch instead of a direct performClick.
        int[] at = new int[2];
        upload.getLocationInWindow(at);
        float x = at[0] + upload.getWidth() / 2f;
        float y = at[1] + upload.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t; UP's event time is 50 ms later, making a short tap at
        // the same point.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue("the face reaches the watch", AppHost.waitFor(() -> target.getInstalledFiles().size() == 1, 15000));
        assertArrayEquals(face, java.nio.file.Files.readAllBytes(new File(target.getInstalledFiles().get(0)).toPath()));
        // the watch shows the face, and the button tells the upload is done
        assertTrue(AppHost.waitFor(() -> screen.getString(R.string.app_setting_success).equals(AppHost.lastToast()), 5000));
        // Once the upload succeeds, the button's word is app_style_up_bt_text3.
        assertEquals(screen.getString(R.string.app_style_up_bt_text3), wordOf(upload));
    }
}
