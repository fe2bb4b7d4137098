/*
 * Drives watch-setting screens under Robolectric against in-memory watches (VepWatch for the VEP
 * protocol, InMemoryWatch for the UK one) and checks both what reaches the watch and what the
 * screens show. Each test connects a watch through DeviceTestSupport. It then either opens a
 * screen through the device hub with fromHub, or starts the screen directly with the intent extras
 * its caller in the app would pass (nightTurnIntent, facesIntent and inline intents). Screens are
 * driven with AppHost clicks, taps, drags and idles, and results are read back from the watch or
 * the views, usually through AppHost.waitFor because replies arrive asynchronously. The @After
 * hook disconnects after every test, and tests that put a style bean into the DeviceDataManager
 * singleton clear it in a finally block so later tests start without it.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddMedicationReminderActivity;
import com.eltavel.fitup.device.activity.AddressBookSearchActivity;
import com.eltavel.fitup.device.activity.AddressBookSelectActivity;
import com.eltavel.fitup.device.activity.CustomUIActivity1;
import com.eltavel.fitup.device.activity.CustomUiPhotoActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceUiStyleActivity;
import com.eltavel.fitup.device.activity.DisturbSettingActivity;
import com.eltavel.fitup.device.activity.EventRemindActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.device.activity.LightTimeActivity;
import com.eltavel.fitup.device.activity.LongSitSettingActivity;
import com.eltavel.fitup.device.activity.MedicationReminderActivity;
import com.eltavel.fitup.device.activity.NightTurnWristeActivity;
import com.eltavel.fitup.device.activity.PrivateBpActivity;
import com.eltavel.fitup.device.activity.PrivateGluActivity;
import com.eltavel.fitup.device.activity.SwitchControlActivity;
import com.eltavel.fitup.device.activity.TimerSettingActivity;
import com.eltavel.fitup.device.activity.V101UIActivity;
import com.eltavel.fitup.device.activity.V101UiPhotoActivity;
import com.eltavel.fitup.device.activity.V200UiPhotoActivity;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.adapter.CustomPhotoAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.MyTabFlows;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.SlidePickerView;
import com.google.gson.Gson;
import com.evmero.protocol.VepWatch;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarMacPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMedicationReminderListPacket;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watchstandin.InMemoryWatch;

/**
 * A watch setting changed on its screen reaches the watch and shows again when the screen is reopened;
 * the watch-face screen lists the faces the server has for the watch model, a photo face saved on its
 * editor reaches the watch, and the medication reminder list shows the reminders the watch holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingScreenTest {

    /** What DeviceActivity passes when it opens the night turn-wrist screen of a model other than V12. */
    private static Intent nightTurnIntent() {
        // The extras hold fixed values (off, 22:00 to 07:00, sensitivity 5), so the reopen test
        // can tell whether the screen shows these or what the watch reports.
        Intent intent = new Intent(AppHost.app(), NightTurnWristeActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("nightFlag", false);
        intent.putExtra("nightStartHour", 22);
        intent.putExtra("nightStartMin", 0);
        intent.putExtra("nightEndHour", 7);
        intent.putExtra("nightEndMin", 0);
        intent.putExtra("sensitive", 5);
        return intent;
    }

    /** What DeviceActivity passes when it opens the watch-face screen of a watch with custom faces. */
    private static Intent facesIntent(int number) {
        // A face count of 4 goes with style 0; the recreation test expects every tapped face to
        // pass this same 4 on, so the two values must change together.
        Intent intent = new Intent(AppHost.app(), CustomUIActivity1.class);
        intent.putExtra("style", 0);
        intent.putExtra("count", 4);
        // The number chooses which face list the screen loads; the watch-face test uses 7001, for
        // which the local server at first holds no face file.
        intent.putExtra("number", number);
        return intent;
    }

    private static int facesShown(CustomUIActivity1 screen) {
        // Returns -1 while the all-faces grid or its adapter is not built yet, so waiting for 0
        // passes only once a real, empty list is shown, not before the screen has loaded.
        RecyclerView all = screen.findViewById(R.id.rcy_style_all_ui);
        return all == null || all.getAdapter() == null ? -1 : all.getAdapter().getItemCount();
    }

    /** The device settings hub, as the Device tab opens it for a connected watch, and the screen its row opens. */
    private static <T extends Activity> T fromHub(AppHost host, int row, Class<T> screen) {
        // Each call starts a new hub, so a test calling this twice on one AppHost gets a second
        // hub over the same connection.
        DeviceActivity hub = host.start(new Intent(AppHost.app(), DeviceActivity.class));
        // The two idle seconds let the hub read the connected watch and show the rows that depend
        // on its functions; a row still hidden at this point would open nothing.
        AppHost.idleFor(2000);
        AppHost.click(hub, row);
        // Fails at once when the row opened nothing or another screen, before host.next() is asked
        // for the expected type.
        assertEquals(screen.getName(), AppHost.peekNext());
        return host.next();
    }

    @After
    public void disconnect() {
        // JUnit runs this after every test, whether it passed or failed, so a watch connected by
        // one test is disconnected before the next.
        DeviceTestSupport.disconnect();
    }

    @Test
    public void nightTurnWristSavedOnTheScreenReachesTheWatchAndReadsBack() {
        // reset gives a watch with cleared state; marking the night turn-wrist function as
        // supported is what makes the hub show its row.
        VepWatch watch = VepWatch.reset();
        watch.getFunctions().setNightTurnSetting(EFunctionStatus.SUPPORT);
        DeviceTestSupport.connectVep(watch, "D0:11:22:33:44:55");
        AppHost host = new AppHost();

        // The device settings hub shows the row for a watch that has the function and opens its screen.
        DeviceActivity hub = host.start(new Intent(AppHost.app(), DeviceActivity.class));
        AppHost.idleFor(2000);
        // The row is visible only because the watch reports the function as supported.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_turn_light).getVisibility());
        AppHost.click(hub, R.id.rl_turn_light);
        assertEquals(NightTurnWristeActivity.class.getName(), AppHost.peekNext());
        NightTurnWristeActivity screen = host.next();
        Switch open = screen.findViewById(R.id.sb_night_turn);
        SeekBar level = screen.findViewById(R.id.sb_level);
        // The watch starts with the setting off, so the switch must show off before the test
        // changes it.
        assertFalse(open.isChecked());
        open.setChecked(true);
        // Progress counts from zero while the label counts from one: progress 7 shows "8", and 8
        // is the level the watch must receive.
        level.setProgress(7); // sensitivity 8
        assertEquals("8", ((TextView) screen.findViewById(R.id.tv_level_value)).getText().toString());
        // Start and end are left unchanged; they are kept so the reopened screen and the watch can
        // both be checked against the same period.
        String start = ((TextView) screen.findViewById(R.id.tv_start_time_value)).getText().toString();
        String end = ((TextView) screen.findViewById(R.id.tv_end_time_value)).getText().toString();
        AppHost.click(screen, R.id.btn_save);
        // The screen finishes only after saving, so waiting for isFinishing also waits for the
        // send.
        assertTrue("saving closes the screen", AppHost.waitFor(screen::isFinishing, 5000));

        // Read from the watch itself, so the checks below cover what crossed the connection rather
        // than what the app kept.
        NightTurnWristSetting onWatch = watch.getNightTurn();
        assertNotNull("the watch got the setting", onWatch);
        assertTrue(onWatch.isOpen());
        assertEquals(8, onWatch.getLevel());

        // Opened again with the stale values of the hub, the screen shows what the watch holds.
        NightTurnWristeActivity again = host.start(nightTurnIntent());
        assertTrue(AppHost.waitFor(() -> ((Switch) again.findViewById(R.id.sb_night_turn)).isChecked(), 5000));
        assertEquals("8", ((TextView) again.findViewById(R.id.tv_level_value)).getText().toString());
        assertEquals(start, ((TextView) again.findViewById(R.id.tv_start_time_value)).getText().toString());
        assertEquals(end, ((TextView) again.findViewById(R.id.tv_end_time_value)).getText().toString());
        // Rebuilds the watch's start time as two-digit hour and minute around a colon and compares
        // it with the text the first screen showed.
        assertEquals(start, TimeData.getTwoStr(onWatch.getStartTime().getHour()) + ":" + TimeData.getTwoStr(onWatch.getStartTime().getMinute()));
    }

    @Test
    public void gt3AudioSwitchReachesTheWatchWhileItsAudioIsPaired() {
        // a GT3 whose earbud audio is bound and paired (bind state 1, pair state 3), switched off
        ApplicationLayerEarMacPacket ear = new ApplicationLayerEarMacPacket();
        // These states make the earbud audio count as bound and paired, the case in which the
        // screen's switch is sent on to the watch.
        ear.bindState = 1;
        ear.pairState = 3;
        InMemoryWatch watch = new InMemoryWatch();
        // InMemoryWatch keeps values under string keys; the screen's reads and writes land on keys
        // such as earMac and audioSwitch, which the checks read back with watch.read.
        watch.write("earMac", ear);
        DeviceTestSupport.connectUk(watch, "GT3", "D0:11:22:33:44:66");
        AppHost host = new AppHost();

        // the device hub opens the audio pair screen of a model with audio (raw/devicetypeinfo audioNums)
        Gt3AudioPairActivity screen = fromHub(host, R.id.rl_ear_pair, Gt3AudioPairActivity.class);
        // A short idle lets the screen read the switch state from the watch before the test checks
        // that it shows off.
        AppHost.idleFor(500);
        Switch audio = screen.findViewById(R.id.sb_dual_video);
        assertFalse(audio.isChecked());

        audio.setChecked(true);
        // Calling equals on Integer.valueOf(1) keeps the check false, rather than failing on
        // unboxing, while the key has not been written yet.
        assertTrue("the watch is switched on", AppHost.waitFor(() -> Integer.valueOf(1).equals(watch.read("audioSwitch")), 3000));
        audio.setChecked(false);
        assertTrue("the watch is switched off", AppHost.waitFor(() -> Integer.valueOf(0).equals(watch.read("audioSwitch")), 3000));
        // Once the watch holds 0, the switch must still show off.
        assertFalse(audio.isChecked());
    }

    @Test
    public void gt3AudioScreenShowsTheWatchsAudioSwitchWithoutRevertingIt() {
        // a GT3 whose audio is switched on while its earbud audio is not paired
        InMemoryWatch watch = new InMemoryWatch();
        // The watch starts with audio switched on and has no earMac entry, so its earbud audio is
        // not paired.
        watch.write("audioSwitch", 1);
        DeviceTestSupport.connectUk(watch, "GT3", "D0:11:22:33:44:66");
        AppHost host = new AppHost();

        Gt3AudioPairActivity screen = fromHub(host, R.id.rl_ear_pair, Gt3AudioPairActivity.class);
        AppHost.idleFor(1000);
        // The switch mirrors the watch's value even though the earbud audio is not paired.
        assertTrue("the switch shows the watch's state", ((Switch) screen.findViewById(R.id.sb_dual_video)).isChecked());
        // The default of 0 is only returned if the key is missing; the stored 1 must survive, so a
        // screen writing the switch back off on opening fails here.
        assertEquals(1, (int) watch.read("audioSwitch", 0));
        // Merely opening the screen must not raise the audio-not-connected toast.
        assertFalse(screen.getString(R.string.app_connect_audio_not).equals(AppHost.lastToast()));
    }

    @Test
    public void disturbStartHourScrolledAndCancelledIsNotSentToTheWatch() {
        // a watch whose do-not-disturb period is 22:00-07:00
        ApplicationLayerDisturbPacket period = new ApplicationLayerDisturbPacket();
        // Only the hours are set; the other fields of the packet keep their defaults.
        period.startHour = 22;
        period.endHour = 7;
        InMemoryWatch watch = new InMemoryWatch();
        watch.write("disturb", period);
        DeviceTestSupport.connectUk(watch, "V06C", "D0:11:22:33:44:66");
        // Lets the connection finish reading the watch before the hub opens, so the disturb screen
        // starts from the watch's 22:00 to 07:00.
        AppHost.idleFor(1000);
        AppHost host = new AppHost();

        DisturbSettingActivity screen = fromHub(host, R.id.rl_distrub, DisturbSettingActivity.class);
        // Kept to show that a cancelled picker leaves the label as it was.
        String shown = ((TextView) screen.findViewById(R.id.tv_begin_time_value)).getText().toString();
        AppHost.click(screen, R.id.rl_begin_time);
        // dialogWith finds the shown dialog that holds the hour wheel.
        Dialog dialog = MyTabFlows.dialogWith(R.id.spv_hour);
        SlidePickerView hour = dialog.findViewById(R.id.spv_hour);
        // Dragging by a fifth of the wheel's height scrolls it away from 22, so the cancel below
        // has a changed hour to throw away.
        AppHost.drag(hour, hour.getHeight() / 5f);
        AppHost.click(dialog, R.id.btn_cancel);
        assertEquals(shown, ((TextView) screen.findViewById(R.id.tv_begin_time_value)).getText().toString());
        AppHost.click(screen, R.id.btn_sure);
        // The screen's send puts a new packet object on the watch, so waiting for a different
        // reference waits for the send itself rather than for a changed hour.
        assertTrue(AppHost.waitFor(() -> watch.read("disturb") != period, 3000));
        // 22 is the hour the watch held and the screen showed; the scrolled but cancelled hour
        // must not appear.
        assertEquals("the shown start is sent", 22, ((ApplicationLayerDisturbPacket) watch.read("disturb")).startHour);
    }

    @Test
    public void watchFaceScreenListsTheFacesPublishedForTheWatch() throws Exception {
        // Starts the local FitupServer and points the app at it; the face lists come from its
        // static files.
        AppHost.startServer();
        AppHost.applyServerSetting();
        DeviceTestSupport.connectVep("D0:11:22:33:44:66");
        AppHost host = new AppHost();

        // A watch model with no faces published: the screen opens with an empty list.
        CustomUIActivity1 none = host.start(facesIntent(7001));
        // Waiting for 0 rather than -1 means the list was built and is empty.
        assertTrue(AppHost.waitFor(() -> facesShown(none) == 0, 10000));
        // An empty list must not close the screen.
        assertFalse(none.isFinishing());

        // A face published for it while the app runs shows on the next open.
        String face = FitupServer.baseUrl() + "static/face_7001_1.png";
        // The file holds one download item and no custom or fixed faces, so the all-faces grid of
        // the next open should count exactly 1.
        FitupServer.putFile("static/customUi_7001.json", "{\"uiConfig\":{\"sectionShowCount\":3,\"imageW_android\":60,"
                + "\"imageH_android\":72},\"download\":{\"items\":[{\"imgPath\":\"" + face + "\",\"binPath\":\"static/face_7001_1.bin\"}]},"
                + "\"custom\":{\"items\":[]},\"fixed\":{\"normal\":[],\"black\":[]}}");
        // The first screen is finished so the next open loads the face file again instead of
        // reusing the empty list.
        none.finish();
        CustomUIActivity1 one = host.start(facesIntent(7001));
        assertTrue(AppHost.waitFor(() -> facesShown(one) == 1, 10000));
        assertFalse(one.isFinishing());
    }

    @Test
    public void facesScreenRecreatedByTheSystemSendsTheFaceCountWithATappedFace() {
        DeviceTestSupport.connectVep("D0:11:22:33:44:67");
        // A style bean with one downloaded face and one custom photo face goes straight into the
        // DeviceDataManager singleton, so the screen has faces without a server.
        DeviceDataManager.getInstance().setStyleUIBean(new Gson().fromJson("{\"uiConfig\":{\"itemShowType\":\"1.28\","
                + "\"sectionShowCount\":3,\"imageW_android\":60,\"imageH_android\":72},\"download\":{\"items\":[{\"imgPath\":"
                + "\"face.png\",\"binPath\":\"face.bin\"}]},\"custom\":{\"items\":[{\"imgPath\":\"photo.png\",\"timePosition\":2}]},"
                + "\"fixed\":{\"normal\":[],\"black\":[]}}", StyleUIBean.class));
        // The finally block clears the singleton's bean so no later test sees these faces.
        try {
            AppHost host = new AppHost();
            host.start(facesIntent(7002));
            // as after a rotation: the system builds the tabs again from their saved state
            CustomUIActivity1 screen = (CustomUIActivity1) host.started.get(0).recreate().get();
            AppHost.idle();
            // the all, picture and photo tabs each open the tapped face with the watch's face count
            for (int[] tab : new int[][]{{R.id.rcy_style_all_ui, 0}, {R.id.rcy_style_download_ui, 0}, {R.id.rcy_style_photo_ui, 1}}) {
                RecyclerView grid = screen.findViewById(tab[0]);
                grid.findViewHolderForAdapterPosition(tab[1]).itemView.performClick();
                // 4 is the count from facesIntent; a tab rebuilt without it would pass another
                // value or the -1 default.
                assertEquals(4, shadowOf(AppHost.app()).getNextStartedActivity().getIntExtra("count", -1));
            }
        } finally {
            DeviceDataManager.getInstance().setStyleUIBean(null);
        }
    }

    @Test
    public void faceCellOfA147WatchReboundFromTheTopRightCornerToTheTopLeftIsNoLongerRightAligned() {
        DeviceTestSupport.libraryProviders();
        // Only itemShowType "1.47" is set, which selects the cell layout checked below.
        DeviceDataManager.getInstance().setStyleUIBean(new Gson().fromJson("{\"uiConfig\":{\"itemShowType\":\"1.47\"}}", StyleUIBean.class));
        try {
            List<StyleUIItemBean> faces = new ArrayList<>();
            // Corner values 1, 3 and 1 make position 1 the top-right face and position 2 the
            // top-left one, as the test's name describes.
            for (int corner : new int[]{1, 3, 1}) {
                StyleUIItemBean face = new StyleUIItemBean();
                face.setStyleType(2);
                face.setItemShowType("1.47");
                face.setTimePosition(corner);
                faces.add(face);
            }
            // the photo tab's grid and the grid of the other face tabs
            for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new CustomPhotoAdapter(AppHost.app(), faces, 0, 0),
                    new CustomAllAdapter(AppHost.app(), faces, 0)}) {
                // One cell is created and bound twice, so the second bind reuses a cell already
                // set up for the other corner, as a scrolling grid would.
                RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(AppHost.app()), 0);
                adapter.onBindViewHolder(cell, 1);
                adapter.onBindViewHolder(cell, 2);
                View time = cell.itemView.findViewById(R.id.rl_v102_date_time);
                // A RelativeLayout rule value of 0 means the rule is not set, so after the rebind
                // the time block is no longer pinned to the right edge.
                assertEquals(0, ((RelativeLayout.LayoutParams) time.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
            }
        } finally {
            DeviceDataManager.getInstance().setStyleUIBean(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingThePhotoFaceSendsTheFaceFileToTheWatch() {
        // connectUk returns the watch it was given, which lets the test read the files installed
        // on it afterwards.
        InMemoryWatch watch = DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:99");
        // What DeviceActivity passes to a face editor, for a watch showing its photo face (style count + 1).
        Intent intent = new Intent(AppHost.app(), V101UIActivity.class);
        // Style 6 with count 5 follows the comment above: the photo face index is the style count
        // plus one.
        intent.putExtra("style", 6);
        intent.putExtra("count", 5);
        // The NATIVE graphics mode on this test lets the editor draw real bitmaps when it builds
        // the face file.
        V101UIActivity screen = new AppHost().start(intent);
        View content = screen.findViewById(android.R.id.content);
        // Taps go by shown text: "Bottom" first, then "Save".
        AppHost.tap(screen, content, "Bottom");
        AppHost.tap(screen, content, "Save");
        assertTrue("the face file reaches the watch", AppHost.waitFor(() -> !watch.getInstalledFiles().isEmpty(), 10000));
        // The first file installed on the watch has a name ending in merge.bin.
        assertTrue(watch.getInstalledFiles().get(0).endsWith("merge.bin"));
    }

    @Test
    public void deletingAnEarlierPhotoKeepsTheChosenV101PhotoChosen() throws Exception {
        // Two empty files in the cache directory act as the user's photos; only their paths are
        // stored.
        File first = new File(AppHost.app().getCacheDir(), "v101_first.jpeg");
        File second = new File(AppHost.app().getCacheDir(), "v101_second.jpeg");
        assertTrue(first.createNewFile() && second.createNewFile());
        // The provider Picasso's AAR declares, which Android creates before the app runs.
        Robolectric.setupContentProvider(PicassoProvider.class, AppHost.app().getPackageName() + ".com.squareup.picasso");
        CustomUIDao dao = new CustomUIDao(AppHost.app());
        // Both photos are stored under the V101 type, in this order, so they follow the ten
        // built-in backgrounds as positions 10 and 11.
        dao.insert("V101", first.getPath());
        dao.insert("V101", second.getPath());
        // What V101UIActivity passes while the second photo (after the ten built-in backgrounds) is chosen.
        Intent intent = new Intent(AppHost.app(), V101UiPhotoActivity.class);
        // Index 11 is the second photo: positions 0 to 9 are built-in backgrounds and 10 is the
        // first photo.
        intent.putExtra("index", 11);
        V101UiPhotoActivity screen = new AppHost().start(intent);
        RecyclerView grid = screen.findViewById(R.id.rcy_photo);
        // 13 cells are ten backgrounds, two photos and the add cell at the end, the one the helper
        // below taps to add a photo.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 13, 5000));
        // Measuring and laying out on a phone-sized area makes the grid create the row views the
        // clicks need.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // a long press on a built-in background turns on delete mode; the first photo is deleted
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_ui).performLongClick();
        AppHost.idle();
        // Laid out again so the delete checkboxes shown in delete mode exist as views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Position 10 is the first photo, the one deleted.
        grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.cb_delete).performClick();
        AppHost.click(AppHost.latestDialog(), R.id.btn_no);
        AppHost.click(screen, R.id.btn_sure);
        assertEquals(2, shadowOf(screen).getResultCode());
        CustomUiInfo chosen = shadowOf(screen).getResultIntent().getParcelableExtra("info");
        // With the first photo gone, the second moves from index 11 to 10; the result must still
        // name the second file, and at its new index.
        assertEquals(Uri.fromFile(second), chosen.getFileUri());
        assertEquals(10, shadowOf(screen).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void photoAddedAndDeletedInOneVisitIsGoneFromItsStore() throws Exception {
        // Each photo screen keeps its photos under its own type string, so the same steps are
        // checked for V101, V200 and GT3.
        assertEquals(0, photosKeptAfterAddingAndDeletingOne(V101UiPhotoActivity.class, "V101"));
        assertEquals(0, photosKeptAfterAddingAndDeletingOne(V200UiPhotoActivity.class, "V200"));
        assertEquals(0, photosKeptAfterAddingAndDeletingOne(CustomUiPhotoActivity.class, "GT3"));
    }

    /** Adds a photo on a photo screen from the gallery and its crop, deletes it there, and counts what the store keeps. */
    private static int photosKeptAfterAddingAndDeletingOne(Class<? extends Activity> screenClass, String type) throws Exception {
        DeviceTestSupport.libraryProviders();
        // The three runs share this file name; createNewFile returns false when the file already
        // exists, and that result is ignored.
        File picked = new File(AppHost.app().getCacheDir(), "picked.jpeg");
        picked.createNewFile();
        Activity screen = new AppHost().start(new Intent(AppHost.app(), screenClass));
        RecyclerView grid = screen.findViewById(R.id.rcy_photo);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 1, 5000));
        // The last cell is the add cell; its position is where the new photo will appear.
        int added = grid.getAdapter().getItemCount() - 1;
        cell(grid, added).performClick();
        AppHost.idle();
        // The gallery option starts the picker activity that is answered below.
        AppHost.tap(AppHost.latestDialog(), "Choose photo");
        ShadowActivity shadow = shadowOf(screen);
        // The first started activity is the gallery; its result carries the picked file's Uri.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The second started activity is the crop; an OK result with no data is enough for the
        // screen to store the photo.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        // Exactly one stored row shows the add reached the store, not only the screen.
        assertEquals(1, new CustomUIDao(AppHost.app()).query(type).size());
        // a long press on a built-in background turns on delete mode; the new photo is deleted
        cell(grid, 0).performLongClick();
        AppHost.idle();
        // The new photo now sits where the add cell was.
        cell(grid, added).findViewById(R.id.cb_delete).performClick();
        AppHost.click(AppHost.latestDialog(), R.id.btn_no);
        // Adding raised the count to added + 2; the delete must bring it back to added + 1, the
        // count before the visit.
        assertEquals("the photo is gone from the screen", added + 1, grid.getAdapter().getItemCount());
        // Returns what the store still holds for the type, which the caller expects to be 0.
        return new CustomUIDao(AppHost.app()).query(type).size();
    }

    private static View cell(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the grid is
        // scrolled to the position and laid out again before the lookup.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_ui);
    }

    @Test
    public void contactSearchPressedWithTheBoxClearedShowsNoOldMatches() {
        // What AddressBookSelectActivity passes: its contacts and the ones chosen so far.
        ArrayList<Contract> contacts = new ArrayList<>();
        contacts.add(new Contract("Bob", "5551234", false, "B", 0));
        contacts.add(new Contract("Ann", "5559876", false, "A", 0));
        Intent intent = new Intent(AppHost.app(), AddressBookSearchActivity.class);
        // The extras use the keys the select screen passes: every contact, and the ones chosen so
        // far (none).
        intent.putParcelableArrayListExtra("contracts", contacts);
        intent.putParcelableArrayListExtra("selectList", new ArrayList<Contract>());
        AddressBookSearchActivity screen = new AppHost().start(intent);
        EditText box = screen.findViewById(R.id.et_search);
        RecyclerView list = screen.findViewById(R.id.rcy_contract);
        // Lowercase "bob" is typed, so finding Bob needs the search to ignore case.
        AppHost.type(screen, R.id.et_search, "bob");
        // The search runs on the keyboard's action key, not while typing.
        AppHost.pressKeyboardKey(box);
        // Only Bob matches, so one row shows.
        assertEquals(1, list.getChildCount());

        // After the clear button empties the box, searching again must show no rows rather than
        // the earlier match.
        AppHost.click(screen, R.id.ib_clear);
        AppHost.pressKeyboardKey(box);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void contactUncheckedOnTheSearchScreenShowsUncheckedBackOnTheList() {
        ArrayList<Contract> contacts = new ArrayList<>();
        contacts.add(new Contract("Bob", "5551234", false, "", 0));
        contacts.add(new Contract("Ann", "5559876", false, "", 0));
        // What AddressBookActivity passes: the phone's contacts, none chosen yet, and the limit.
        Intent intent = new Intent(AppHost.app(), AddressBookSelectActivity.class);
        intent.putParcelableArrayListExtra("contracts", contacts);
        intent.putParcelableArrayListExtra("selectList", new ArrayList<Contract>());
        // The limit of 5 is never reached with two contacts, so the tap below can only check Ann.
        intent.putExtra("selectMax", 5);
        AddressBookSelectActivity list = new AppHost().start(intent);
        RecyclerView rows = list.findViewById(R.id.rcy_contract);
        AppHost.tap(list, "Ann");
        assertTrue(contactChecked(rows, "Ann"));
        // The search button opens the search screen for a result.
        AppHost.tap(list, list.getString(R.string.app_search));
        // The search screen answers with Ann unchecked there: nobody chosen.
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        // Answers as the search screen would, with result code 5 and an empty selection; the list
        // must then uncheck Ann to match.
        shadowOf(list).receiveResult(search.intent, 5, new Intent().putParcelableArrayListExtra("selectList", new ArrayList<Contract>()));
        AppHost.idle();
        assertFalse(contactChecked(rows, "Ann"));
    }

    private static boolean contactChecked(RecyclerView rows, String name) {
        // Scans only rows that exist as views; a name not among them throws, so a missing row
        // fails the test instead of reading as unchecked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return ((CheckBox) rows.getChildAt(i).findViewById(R.id.cb_select)).isChecked();
            }
        }
        throw new AssertionError("no contact " + name + " shown");
    }

    @Test
    public void eventReminderDeletedWhileItsListIsAwayIsGoneWhenTheListIsBack() {
        VepWatch watch = DeviceTestSupport.connectVep("D0:11:22:33:44:55");
        DeviceOptManager opt = DeviceOptManager.getInstance(AppHost.app());
        // The date string is passed as shown; setScene(1) on the next line puts the alarm on the
        // event reminder list.
        AlarmConfig event = new AlarmConfig(8, 0, "1111111", "0000-00-00", true);
        event.setScene(1);
        // addAlarm gets no callback; the wait below is what confirms the watch stored the
        // reminder.
        opt.addAlarm(event, null);
        assertTrue(AppHost.waitFor(() -> watch.getAlarms().size() == 1, 3000));
        AppHost host = new AppHost();
        EventRemindActivity screen = host.start(new Intent(AppHost.app(), EventRemindActivity.class));
        View empty = screen.findViewById(R.id.empty);
        RecyclerView list = screen.findViewById(R.id.rcy_clock);
        // One row must show, with the empty view hidden.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1, 3000));
        assertFalse(empty.isShown());

        // the reminder is deleted from the watch while another screen is in front
        ActivityController<?> shown = host.started.get(0);
        // Pausing and stopping the screen is what another screen in front would do to it.
        shown.pause().stop();
        // The AlarmConfig is rebuilt from the watch's stored alarm so the delete names that same
        // reminder.
        opt.deleteAlarm(new AlarmConfig(watch.getAlarms().get(0)), null);
        assertTrue(AppHost.waitFor(() -> watch.getAlarms().isEmpty(), 3000));
        // Restarting and resuming brings the list back; it must read the watch again and switch to
        // the empty view.
        shown.restart().resume();
        assertTrue("the list says there is none", AppHost.waitFor(empty::isShown, 3000));
        assertFalse(list.isShown());
    }

    @Test
    public void homeStyleScreenOffersItsStylesWhenTheWatchsStyleCannotBeRead() {
        InMemoryWatch watch = DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:66");
        // What DeviceActivity passes for a V06C showing its first style.
        Intent intent = new Intent(AppHost.app(), DeviceUiStyleActivity.class);
        intent.putExtra("type", 15);
        intent.putExtra("style", 0);
        intent.putExtra("name", "V06C");
        // the watch goes out of range as the screen opens, so reading its style fails
        watch.drop();
        DeviceUiStyleActivity screen = new AppHost().start(intent);
        AppHost.idleFor(1000);
        // A failed style read must not leave the progress wait on the screen.
        assertFalse("no wait is left on the screen", screen.isShowProgress());
        HorizontalListView2 first = screen.findViewById(R.id.hsv_style1);
        // The first style row still gets its adapter and click listener, so styles can be picked
        // without the watch's answer.
        assertNotNull(first.getAdapter());
        assertNotNull(first.getOnItemClickListener());
    }

    @Test
    public void lightTimePickedOnItsScreenReachesTheWatch() {
        VepWatch watch = VepWatch.reset();
        watch.getFunctions().setScreenLightTime(EFunctionStatus.SUPPORT);
        DeviceTestSupport.connectVep(watch, "D0:11:22:33:44:55");
        // Waits until DeviceDataManager reports the connection confirmed before the hub opens.
        assertTrue(AppHost.waitFor(() -> DeviceDataManager.getInstance().isConfirmed(), 5000));
        AppHost host = new AppHost();

        LightTimeActivity screen = fromHub(host, R.id.rl_light_time, LightTimeActivity.class);
        View bar = screen.findViewById(R.id.sb_light_time);
        // Auto adjust (on at first) hides the slider; turned off, the slider shows.
        assertFalse(bar.isShown());
        // Tapping the auto adjust label turns it off, which shows the slider.
        AppHost.tap(screen, screen.getString(R.string.label_auto_adjust));
        assertTrue(bar.isShown());
        // the slider sets its step width when it is drawn, as on the phone's screen
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The watch's range is 3-15 s across the bar: half way is 9 s, the end 15 s.
        tap(bar, bar.getWidth() * 0.52f);
        assertTrue(AppHost.waitFor(() -> watch.getScreenLightTime() == 9, 3000));
        // The label shows the picked time in brackets with an S.
        assertEquals("(9S)", ((TextView) screen.findViewById(R.id.tv_time_value)).getText().toString());
        // One pixel inside the right end lands on the top value, 15 s.
        tap(bar, bar.getWidth() - 1);
        assertTrue(AppHost.waitFor(() -> watch.getScreenLightTime() == 15, 3000));
    }

    @Test
    public void ukSwitchControlShowsTheHeartRateIntervalsTheWatchHas() {
        InMemoryWatch watch = new InMemoryWatch();
        // Only five- and ten-minute detection are supported, so only those interval rows should
        // show.
        watch.setFunction("fiveMinuteDetect", true);
        watch.setFunction("tenMinuteDetect", true);
        // Continuous heart rate is on with a 10-minute interval, so the screen has an interval to
        // read on opening.
        watch.write("continueHrp", true);
        watch.write("continueHrpTime", 10);
        DeviceTestSupport.connectUk(watch, "V06C", "D0:11:22:33:44:66");
        AppHost.idleFor(1000);
        AppHost host = new AppHost();

        SwitchControlActivity screen = fromHub(host, R.id.rl_switch_control, SwitchControlActivity.class);
        // The interval block shows once the screen has read the watch; the other checks wait for
        // it.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.ll_detect_interval).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_custom_rate_test).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_five_minute).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_ten_minute).getVisibility());
        // Half-hour detection is not supported, so its row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_half_hour).getVisibility());
    }

    @Test
    public void timerStartWithNoWatchPairedSaysTheWatchIsNotConnected() {
        // No watch is connected in this test, so starting the timer must show the not-connected
        // toast.
        TimerSettingActivity screen = new AppHost().start(new Intent(AppHost.app(), TimerSettingActivity.class));
        AppHost.click(screen, R.id.btn_start_timer);
        assertEquals(screen.getString(R.string.app_device_unconnect), AppHost.lastToast());
    }

    @Test
    public void vepSwitchControlOpensWithNoHeartRateIntervalTicked() {
        DeviceTestSupport.connectVep("D0:11:22:33:44:55");
        SwitchControlActivity screen = fromHub(new AppHost(), R.id.rl_switch_control, SwitchControlActivity.class);
        // None of the six interval ticks may show when a VEP watch opens the screen.
        for (int tick : new int[]{R.id.iv_one_minute_right, R.id.iv_five_minute_right, R.id.iv_ten_minute_right,
                R.id.iv_half_hour_right, R.id.iv_one_hour_right, R.id.iv_two_hour_right}) {
            assertFalse(screen.findViewById(tick).isShown());
        }
    }

    @Test
    public void ukHeartRateIntervalPickedOnSwitchControlIsTickedWhenOpenedAgainInTheSameConnection() {
        InMemoryWatch watch = new InMemoryWatch();
        watch.setFunction("fiveMinuteDetect", true);
        watch.setFunction("halfHourDetect", true);
        DeviceTestSupport.connectUk(watch, "V06C", "D0:11:22:33:44:66");
        AppHost host = new AppHost();
        SwitchControlActivity screen = fromHub(host, R.id.rl_switch_control, SwitchControlActivity.class);
        // Turns on the custom heart rate test, then picks 30 minutes; the watch must then store 30
        // in continueHrpTime.
        AppHost.tap(screen, "Custom heart rate test");
        AppHost.tap(screen, "30 minutes");
        assertTrue(AppHost.waitFor(() -> watch.read("continueHrpTime", 0) == 30, 3000));
        screen.finish();

        // the screen is opened again in the same connection
        SwitchControlActivity again = fromHub(host, R.id.rl_switch_control, SwitchControlActivity.class);
        // The second screen, over the same connection, must tick the half-hour interval the first
        // one sent.
        assertTrue(AppHost.waitFor(() -> again.findViewById(R.id.iv_half_hour_right).getVisibility() == View.VISIBLE, 3000));
        // and nothing the screen wrote on opening (on the manager's worker threads) changed it
        AppHost.waitFor(() -> false, 500);
        assertEquals(30, (int) watch.read("continueHrpTime", 0));
    }

    @Test
    public void privateGlucoseSwitchShowsAndHidesTheHighAndLowRowsInItsBox() {
        DeviceTestSupport.connectUk(new InMemoryWatch(), "V06C", "D0:11:22:33:44:66");
        // as the device hub opens it for a connected watch
        PrivateGluActivity screen = new AppHost().start(new Intent(AppHost.app(), PrivateGluActivity.class));
        View box = screen.findViewById(R.id.ll_private_glu);
        // With the switch off, the box and its rows are hidden.
        assertFalse(box.isShown());
        assertFalse(screen.findViewById(R.id.rl_height_glu).isShown());

        AppHost.tap(screen, screen.getString(R.string.label_private_glu));
        assertTrue(box.isShown());
        assertTrue(box.findViewById(R.id.rl_height_glu).isShown());
        assertTrue(box.findViewById(R.id.rl_low_glu).isShown());
        // Once switched on, the box shows the defaults 10.0 high and 4.0 low.
        assertEquals("10.0", ((TextView) box.findViewById(R.id.tv_height_value)).getText().toString());
        assertEquals("4.0", ((TextView) box.findViewById(R.id.tv_low_value)).getText().toString());

        // A second tap switches it off and hides the box again.
        AppHost.tap(screen, screen.getString(R.string.label_private_glu));
        assertFalse(box.isShown());
        assertFalse(screen.findViewById(R.id.rl_low_glu).isShown());
    }

    @Test
    public void privateGlucoseLowPickedInMgPerDlReachesTheWatchAsPicked() {
        InMemoryWatch watch = new InMemoryWatch();
        DeviceTestSupport.connectUk(watch, "V06C", "D0:11:22:33:44:66");
        // mg/dL chosen as the unit settings screen stores it
        SpUtil.setGluUnit(AppHost.app(), AppHost.app().getString(R.string.app_blood_sugar_unit1));
        PrivateGluActivity screen = new AppHost().start(new Intent(AppHost.app(), PrivateGluActivity.class));
        AppHost.tap(screen, screen.getString(R.string.label_private_glu));
        // Switching on sends the default low, held by the watch as 40, in tenths of mmol/L, 4.0.
        assertTrue(AppHost.waitFor(() -> watch.read("gluLow", 0) == 40, 3000));
        AppHost.click(screen, R.id.rl_low_glu);
        Dialog dialog = MyTabFlows.dialogWith(R.id.spv_low);
        SlidePickerView low = dialog.findViewById(R.id.spv_low);
        // Dragging the low wheel by nine fifths of its height moves it to 88.2, as the next check
        // requires.
        AppHost.drag(low, 9 * low.getHeight() / 5f);
        String picked = low.getSelectedText();
        assertEquals("88.2", picked);
        AppHost.click(dialog, R.id.btn_sure);
        assertTrue(AppHost.waitFor(() -> watch.read("gluLow", 0) != 40, 3000));
        // 88.2 mg/dL divided by 18 is 4.9 mmol/L, sent in tenths as 49, while the label keeps the
        // picked mg/dL text.
        assertEquals("4.9 mmol/L is sent", 49, (int) watch.read("gluLow", 0));
        assertEquals(picked, ((TextView) screen.findViewById(R.id.tv_low_value)).getText().toString());
    }

    @Test
    public void privateGlucoseSwitchTurnedOnWithNoWatchHeldShowsItsBox() {
        // the screen opened while the app holds no watch (its process started again on this screen)
        PrivateGluActivity screen = new AppHost().start(new Intent(AppHost.app(), PrivateGluActivity.class));
        // No watch was connected, yet turning the switch on must still show its box.
        AppHost.tap(screen, screen.getString(R.string.label_private_glu));
        assertTrue(screen.findViewById(R.id.ll_private_glu).isShown());
    }

    @Test
    public void privateBpCalibrationReportedAfterTheScreenIsLeftShowsNoDialog() {
        VepWatch watch = DeviceTestSupport.connectVep("D0:11:22:33:44:55");
        // what the device hub passes for a watch that calibrates when the values are set
        Intent intent = new Intent(AppHost.app(), PrivateBpActivity.class);
        // The extras mark the switch as on, with 120 over 80, and ask for calibration after the
        // values are set.
        intent.putExtra("isOpen", true);
        intent.putExtra("bpHigh", 120);
        intent.putExtra("bpLow", 80);
        intent.putExtra("adjust", true);
        AppHost host = new AppHost();
        PrivateBpActivity screen = host.start(intent);
        // Tapping the row opens the dialog with the high and low wheels.
        AppHost.click(screen, R.id.rl_private_bp);
        Dialog values = MyTabFlows.dialogWith(R.id.spv_high);
        // the values are sent, and the user backs out before the watch reports its calibration
        values.findViewById(R.id.btn_sure).performClick();
        screen.findViewById(R.id.ib_back).performClick();
        // Destroys the last started controller, the BP screen, so a calibration report arriving
        // later finds the screen gone.
        host.started.get(host.started.size() - 1).pause().stop().destroy();
        AppHost.idle();
        assertNotNull("the watch got the values", watch.getBpSetting());
        // Checks every dialog shown so far for the calibration progress view.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull("no calibration dialog on the screen left", shown.findViewById(R.id.tv_adjust_progress));
        }
    }

    private static void tap(View view, float x) {
        // Down and up share one timestamp and the view's vertical centre, so the view sees a tap
        // at x rather than a drag; each event is recycled after dispatch, and the final idle runs
        // what the tap posted.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        AppHost.idle();
    }

    @Test
    public void medicationReminderListShowsTheWatchsReminderTimes() {
        ApplicationLayerMedicationReminderListPacket onWatch = new ApplicationLayerMedicationReminderListPacket();
        // Today's date with the hour and minute set; only the time of day matters for what the
        // list shows.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        // Ids 1 and 2, each with the repeat value 0x7f, which the edit screen below must show as
        // every day.
        onWatch.add(new ApplicationLayerAlarmPacket(new JWMedicationReminderInfo(1, at.getTimeInMillis(), (byte) 0x7f)));
        at.set(Calendar.HOUR_OF_DAY, 20);
        at.set(Calendar.MINUTE, 30);
        onWatch.add(new ApplicationLayerAlarmPacket(new JWMedicationReminderInfo(2, at.getTimeInMillis(), (byte) 0x7f)));
        InMemoryWatch watch = new InMemoryWatch();
        watch.write("medication", onWatch);
        DeviceTestSupport.connectUk(watch, "GT3", "D0:11:22:33:44:77");
        // With the 24-hour unit set, the rows must read "08:00" and "20:30".
        SpUtil.setTimeUnit(AppHost.app(), 2); // 24-hour times

        // as the device hub opens it for a connected watch
        AppHost host = new AppHost();
        MedicationReminderActivity screen = host.start(new Intent(AppHost.app(), MedicationReminderActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits until both reminders read from the watch are in the adapter.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("08:00", ((TextView) MyTabFlows.row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("20:30", ((TextView) MyTabFlows.row(list, 1).findViewById(R.id.tvTitle)).getText().toString());

        // A reminder opened shows its repeat, every day, in full.
        list.requestLayout(); // laid out in the window again, after row() measured it alone
        AppHost.idle();
        // Tapping the 08:00 row opens its edit screen, fetched next with host.next().
        AppHost.tap(screen, "08:00");
        AddMedicationReminderActivity edit = host.next();
        TextView repeat = edit.findViewById(R.id.tv_detail);
        assertEquals(edit.getString(R.string.app_every_day), repeat.getText().toString());
        // The label must be shown and at least as wide as its measured text, so "every day" is not
        // cut off.
        assertTrue(repeat.isShown() && repeat.getWidth() >= repeat.getPaint().measureText(repeat.getText().toString()));
    }

    @Test
    public void helpShowsTheUserManualRowForAConnectedV16() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // Visitor mode comes first; the V16 is connected afterwards, while the main screen is up.
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        DeviceTestSupport.connectUk(new InMemoryWatch(), "V16", "D0:11:22:33:44:77");

        // Help, opened from the My tab, offers the user manual of the model connected (raw/devicetypeinfo).
        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rl_help2);
        assertEquals(HelpActivity.class.getName(), AppHost.peekNext());
        HelpActivity help = host.next();
        // For a connected V16, the user manual row must be visible.
        assertEquals(View.VISIBLE, help.findViewById(R.id.rl_user_manual).getVisibility());
    }

    @Test
    public void longSitSwitchTurnedOffAfterItsPageSavedReachesTheWatch() {
        VepWatch watch = VepWatch.reset();
        watch.getFunctions().setLongseat(EFunctionStatus.SUPPORT);
        DeviceTestSupport.connectVep(watch, "D0:11:22:33:44:77");
        AppHost host = new AppHost();

        // The hub opens the long-sit page, which saves the reminder on the watch and reports it back.
        DeviceActivity hub = host.start(new Intent(AppHost.app(), DeviceActivity.class));
        AppHost.idleFor(2000);
        Switch remind = hub.findViewById(R.id.sb_long_sit_remind);
        assertFalse(remind.isChecked());
        AppHost.click(hub, R.id.rl_long_sit_remind);
        // The hub opens the page for a result, so the request is kept to answer it below.
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        assertNotNull(request);
        LongSitSettingActivity page = host.next();
        AppHost.click(page, R.id.btn_sure);
        // The page's save reaches the watch as a long-sit setting.
        assertTrue("the page saved", AppHost.waitFor(() -> watch.getLongSeat() != null, 3000));
        // The page reports OK, which the hub is then handed through receiveResult.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        page.finish();
        // Hands the hub the page's result, as Android would on return; the hub then shows the
        // switch on.
        shadowOf(hub).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppHost.idle();
        assertTrue(remind.isChecked());
        assertTrue(watch.getLongSeat().isOpen());

        // Switched off on the hub afterwards, the watch gets the change.
        remind.setChecked(false);
        // Switching off on the hub afterwards must send the change to the watch.
        assertTrue("the watch is switched off", AppHost.waitFor(() -> !watch.getLongSeat().isOpen(), 3000));
    }
}
