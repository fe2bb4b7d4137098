/*
 * Robolectric tests that start the app from its launcher entry, walk it into visitor mode and
 * check what the main screen does with a watch in range. Each test first calls watchInRange, which
 * resets process state, starts the local HTTP server, points the app at it through the
 * "fitup.server" system property, grants the radio permissions and advertises an in-memory watch;
 * tearDown undoes the property and the server. Most tests then call startPairedInVisitorMode,
 * which stores the paired device, passes the welcome and consent dialogs and returns the started
 * main screen. Assertions poll with HealthHost.waitFor because connecting, syncing and storing
 * finish asynchronously.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.activity.LauncherActivity1;
import com.eltavel.fitup.setup.MyTabFlows;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VepWatch;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;

import watchstandin.InMemoryWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The home tab syncs the records the watch stand-in holds into the local stores and shows them:
 * the app is started from the launcher into visitor mode with a watch (a UK-family V16) paired
 * earlier; the home tab connects to it on its own, reads its history, stores it and shows today's
 * average heart rate; a pull on the page syncs again, its progress row in the update time's place.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    /**
     * The name the in-memory watch advertises and the paired device is saved under; the
     * one-argument startPairedInVisitorMode uses it.
     */
    private static final String NAME = "V16";
    /**
     * One address serves both watch kinds: the badge test advertises its VEP watch under the same
     * MAC.
     */
    private static final String MAC = "C0:11:22:33:44:66";

    /**
     * Runs after every test: watchInRange sets the system property JVM-wide, so clearing it here
     * keeps a later test from reading the address of a server that has been stopped.
     */
    @After
    public void tearDown() {
        System.clearProperty("fitup.server");
        FitupServer.stop();
    }

    /**
     * Loads the activity class named in the intent's component, so the test can launch whatever
     * screen the app started next without naming it. setup() drives it through create, start and
     * resume, and HealthHost.idle then lets queued work run before it is returned. An unloadable
     * class name fails the test as an AssertionError. The cast is unchecked, so a caller whose T
     * does not match gets a ClassCastException at the assignment.
     */
    private static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            HealthHost.idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh app with the server stand-in and Bluetooth on, and a V16 in range (reporting its model number). */
    private static InMemoryWatch watchInRange(MyApplication app) throws Exception {
        HealthHost.freshProcess();
        // The server is started before baseUrl is read, because the property below takes the
        // address it reports.
        FitupServer.start(0);
        System.setProperty("fitup.server", FitupServer.baseUrl());
        // Called after the property is set, so the app's HTTP client takes this test's server
        // address.
        FitupHttpUtil.getInstance(app).updateURL();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The adapter starts enabled; the Bluetooth prompt test turns it off afterwards through
        // InMemoryWatch.setBluetoothOn(false).
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Drops watches advertised by earlier tests, so only this one is in range.
        InMemoryWatch.reset();
        InMemoryWatch watch = InMemoryWatch.advertise(NAME, MAC);
        // the model number a V16 reports (raw/devicetypeinfo)
        watch.write("deviceNumber", 834);
        return watch;
    }

    /** The watch paired earlier; launcher -> welcome page -> privacy consent -> skip -> visitor -> main screen. */
    private static MainActivityNew startPairedInVisitorMode(MyApplication app) {
        return startPairedInVisitorMode(app, NAME);
    }

    /** The same with the watch of this name paired earlier, or none when name is null. */
    private static MainActivityNew startPairedInVisitorMode(MyApplication app, String name) {
        // A null name saves no device; the Bluetooth prompt test uses this to open the main screen
        // with nothing paired.
        if (name != null) {
            SpUtil.saveDevice(app, name, MAC, "-60", 0);
        }
        // Auto-connect lets the home tab reach the saved watch without a tap, and the isConnected
        // waits depend on that.
        SpUtil.setAutoConnect(app, true);
        // The launcher activity is looked up from the manifest's MAIN/LAUNCHER entry in this
        // package rather than named. found.get(0) takes the first match and throws if none is
        // declared.
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, found.get(0).activityInfo.name));
        // Advances 3.5 s so any timed step on the launcher screen has run before its next started
        // activity is read.
        HealthHost.idleFor(3500);
        LauncherActivity1 welcome = start(shadowOf(app).getNextStartedActivity());
        // The consent dialog's checkbox must be checked before its confirm button is clicked.
        Dialog privacy = HealthHost.shownDialog();
        ((CheckBox) privacy.findViewById(R.id.rb_privacy)).setChecked(true);
        HealthHost.click(privacy, R.id.btn_sure);
        HealthHost.click(welcome, R.id.tv_skip);
        // After skipping, a second dialog is confirmed with btn_yes to enter visitor mode.
        HealthHost.click(HealthHost.shownDialog(), R.id.btn_yes);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Confirms that onboarding ended on the main screen before it is started.
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    @Test
    public void watchRecordsAreSyncedIntoTheStoresAndShownOnTheHomeTab() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // the watch in range holds this morning's heart rates
        InMemoryWatch watch = watchInRange(app);
        // Only the hour and minute are changed, so early is 00:05 today plus the current seconds.
        // The three readings at 00:05, 00:15 and 00:25 therefore all fall on today: min 70, max
        // 90, average (70+80+90)/3 = 80, which is the value expected on screen.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        long early = c.getTimeInMillis();
        watch.addRecord(InMemoryWatch.Kind.HEART_RATE, early, 70);
        watch.addRecord(InMemoryWatch.Kind.HEART_RATE, early + 10 * 60000L, 80);
        watch.addRecord(InMemoryWatch.Kind.HEART_RATE, early + 20 * 60000L, 90);
        // and a blood oxygen reading (it measures blood oxygen)
        watch.setFunction("spo2Measure", true);
        watch.addRecord(InMemoryWatch.Kind.SPO2, early, 97);
        MainActivityNew main = startPairedInVisitorMode(app);

        assertTrue("the home tab did not connect the watch", HealthHost.waitFor(watch::isConnected, 20000));
        // The day key that all three DAO queries below use.
        long day = DateUtil.getDate(DateUtil.getTodayDate());
        HeartRateDao rates = new HeartRateDao(app);
        assertTrue("the watch's heart rates were not stored: " + rates.queryByDate(day).size() + " rows, max " + rates.queryMaxByDate(day),
                HealthHost.waitFor(() -> rates.queryByDate(day).size() == 3 && rates.queryMaxByDate(day) == 90
                        && rates.queryMinByDate(day) == 70, 30000));
        assertTrue("today's heart rate not shown on the home tab",
                HealthHost.waitFor(() -> "80".equals(((TextView) main.findViewById(R.id.tv_avage_num)).getText().toString()), 20000));
        // The expected text is the percent prefix, then 97, then the suffix, both read from the
        // app's own strings.
        String spo2 = main.getString(R.string.app_percent_pre) + 97 + main.getString(R.string.app_percent_suf);
        assertTrue("the blood oxygen reading not shown on the home tab",
                HealthHost.waitFor(() -> spo2.equals(((TextView) main.findViewById(R.id.tv_spo2_num3)).getText().toString()), 20000));

        // a finger pulls the page down to sync again: the sync row stands where the update time stood
        View time = main.findViewById(R.id.rl_update_time), update = main.findViewById(R.id.ll_update);
        // The update time must be shown before the pull, so that timeTop is its laid-out position.
        assertTrue("the update time shown after the sync",
                HealthHost.waitFor(time::isShown, 20000) && time.findViewById(R.id.tv_update_date) != null);
        int timeTop = time.getTop();
        View page = main.getWindow().getDecorView();
        int[] at = new int[2];
        main.findViewById(R.id.sv_home).getLocationInWindow(at);
        // The touch starts 100 px right of and 20 px below the scroll view's top-left corner, in
        // window coordinates, so the down event lands inside it.
        float x = at[0] + 100, y = at[1] + 20;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 16 ms apart and 20 px lower each time, end 400 px below the start at
        // t+320. The up at t+400 also lies 400 px down, so the whole gesture is a steady downward
        // pull.
        for (int i = 1; i <= 20; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 400, 0));
        // 300 ms lets the pull's result settle before visibility and position are read.
        HealthHost.idleFor(300);
        // The sync row must take the update time's exact top, not merely appear.
        assertTrue("the sync row shown in the update time's place", update.isShown() && !time.isShown() && update.getTop() == timeTop);
        TextView state = update.findViewById(R.id.tv_refresh_state1);
        // While syncing, the row shows the first refresh-state text.
        assertEquals(main.getString(R.string.app_update_data_text1), state.getText().toString());
        assertTrue("the sync row gives way to the update time",
                HealthHost.waitFor(() -> time.isShown() && !update.isShown(), 20000));
    }

    /** A watch that keeps its own language (sync switch type 1): the home tab takes the language as synced and goes on. */
    @Test
    public void aWatchKeepingItsOwnLanguageStillFinishesTheSyncChain() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        InMemoryWatch watch = watchInRange(app);
        // Key 1 set to 1 marks switch type 1, as in the test's description.
        Map<Integer, Integer> switches = new LinkedHashMap<>();
        switches.put(1, 1);
        watch.write("syncSwitches", switches);
        // The flag is reset to false first, so the wait below proves that the sync chain set it.
        DeviceDataManager.getInstance().setSyncedLangue(false);
        startPairedInVisitorMode(app);
        assertTrue("the home tab did not connect the watch", HealthHost.waitFor(watch::isConnected, 20000));
        assertTrue("the language never taken as synced", HealthHost.waitFor(DeviceDataManager.getInstance()::isSyncedLangue, 30000));
    }

    /** A VEP watch holding sport on four days of this week: its sync earns the week's badge once, dated today. */
    @Test
    public void fourSportDaysThisWeekEarnTheWeeksBadgeDatedToday() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // watchInRange supplies the server, permissions and adapter; the reset right after removes
        // its UK watch, so only the VEP watch is in range.
        watchInRange(app);
        InMemoryWatch.reset();
        VepWatch watch = VepWatch.reset();
        watch.advertise(MAC, "V09S", -60);
        // The remote device's name is set on the shadow adapter, so the device at this MAC reports
        // "V09S".
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("V09S");
        watch.getFunctions().setSportModel(EFunctionStatus.SUPPORT);
        // The loop adds one session a day for the first four days of the week, each at 10:00. The
        // session's last argument and its item's first argument are both i+1, i.e. 1 to 4.
        long monday = DateUtil.getWeekFirstDay(DateUtil.getTodayDate());
        for (int i = 0; i < 4; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(monday);
            c.add(Calendar.DAY_OF_MONTH, i);
            watch.addSportSession(new SportModelOriginHeadData(DateUtil.toDate(c.getTimeInMillis()), new TimeData(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 10, 0, 0), 1, 600, 1, 0, 80, 900, 0, 0, 0, 0, 50, i + 1),
                    Arrays.asList(new SportModelOriginItemData(i + 1, 900, 1000, 50000, 80, 0)));
        }
        startPairedInVisitorMode(app, "V09S");
        BadgeDao badges = new BadgeDao(app);
        assertTrue("no week badge earned", HealthHost.waitFor(() -> badges.query(7).size() > 0, 20000));
        // Exactly one type-7 badge must exist, so the badge is not added again for the same week.
        assertEquals(1, badges.query(7).size());
        assertEquals(DateUtil.getTodayDate(), badges.query(7).get(0).getDatestr());
    }

    /** On an Android 10 phone the home tab asks for storage first; a tap on its banner with Bluetooth off then asks to turn it on. */
    @Test
    public void theBluetoothPromptAfterTheStoragePromptAsksToTurnBluetoothOn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        watchInRange(app);
        InMemoryWatch.setBluetoothOn(false);
        // SDK_INT is forced to Q to take the Android 10 path. The finally block restores the saved
        // value, so later tests run on the configured level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            MainActivityNew main = startPairedInVisitorMode(app, null);
            // On this path the first dialog shown is the storage request.
            Dialog prompt = HealthHost.shownDialog();
            TextView content = prompt.findViewById(R.id.tv_content);
            assertEquals(main.getString(R.string.app_permission5_des), content.getText().toString());
            HealthHost.click(prompt, R.id.btn_sure);
            // The banner tap reuses the same dialog: its content TextView, read earlier, now holds
            // the Bluetooth text.
            HealthHost.click(main, R.id.rl_connect_status);
            assertEquals(main.getString(R.string.app_permission11_des), content.getText().toString());
            HealthHost.click(prompt, R.id.btn_sure);
            // Confirming with Bluetooth off starts the system enable request for a result.
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * java.util.Timer runs its tasks on a package-private TimerThread class, so threads are
     * matched by class name. Each call returns a new snapshot set.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread"))
                .collect(Collectors.toSet());
    }

    /** A signed-in first launch downloads its history a batch a minute; closing the main screen ends that timer. */
    @Test
    public void closingTheMainScreenEndsTheHistoryDownloadTimer() throws Exception {
        watchInRange((MyApplication) RuntimeEnvironment.getApplication());
        MyTabFlows.register("home@example.org", "pw1");
        // Taking a snapshot before sign-in and removing it afterwards leaves only the timer
        // threads that sign-in started.
        Set<Thread> before = timerThreads();
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.signIn(host, "home@example.org", "pw1");
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertTrue("no history download started", !started.isEmpty());
        // Finds the controller that built this main screen and drives it through pause, stop and
        // destroy. get() throws if no controller matches.
        host.started.stream().filter(c -> c.get() == main).findFirst().get().pause().stop().destroy();
        // Every timer thread started by sign-in must end within 5 s of the screen's destruction.
        assertTrue("a timer of the closed screen still runs", HealthHost.waitFor(() -> started.stream().noneMatch(Thread::isAlive), 5000));
    }
}
