/*
 * Checks My-tab flows as a visitor against a local server. Switching to imperial units and
 * changing the step goal are read back on the Home tab. Feedback is sent with a required name, a
 * camera photo and a phone number, and again with two log files, where it must arrive exactly
 * once. Two further checks call SpUtil2 directly with no screens. The UI tests reach each screen
 * from the main activity through AppHost and MyTabFlows, and read server-side effects from the
 * store file's JSON.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.activity.FeedBackActivity;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.activity.UnitSettingActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.SlidePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The My tab's units, goals and feedback, as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesAndFeedbackTest {

    /**
     * Reads the text of the TextView with this id under root; the cast fails if that view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unitsAndStepGoalChangeTheHomeTab() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        // Visitor mode starts in metric units, so the switch to imperial below is a real change.
        assertTrue(SpUtil.getMertricSystem(main));
        // A 5 km run of today (the summary screen that saves a track run needs a map, which
        // does not run here, so the record is saved the way it saves it).
        SportInfoBean run = new SportInfoBean();
        run.setSportType("OUTDOOR");
        run.setDatestr(DateUtil.getTodayDate());
        // The start time is in seconds, an hour before now, with today's date string to match. The
        // run covers 5 km in 1800 s.
        run.setT(System.currentTimeMillis() / 1000 - 3600);
        run.setLength(5f);
        run.setDuration(1800);
        run.setSpeed(360);
        new SportDataDao(main).save(run);

        AppHost.click(main, R.id.rb_my);
        assertTrue(MyTabFlows.shown(main) instanceof SettingFragmentNew);
        // A one-element array lets the lambda hand the picked goal out to the Home tab checks.
        final int[] goal = new int[1];
        MyTabFlows.away(host, main, () -> {
            AppHost.click(main, R.id.rl_unit);
            assertEquals(UnitSettingActivity.class.getName(), AppHost.peekNext());
            UnitSettingActivity units = host.next();
            // English units are chosen, and going back must close the screen before the metric
            // flag is read again.
            AppHost.click(units, R.id.rl_english_unit);
            AppHost.click(units, R.id.ib_back);
            assertTrue(units.isFinishing());
        });
        assertFalse(SpUtil.getMertricSystem(main));
        MyTabFlows.away(host, main, () -> {
            AppHost.click(main, R.id.rl_target);
            assertEquals(TargetSetActivity.class.getName(), AppHost.peekNext());
            TargetSetActivity target = host.next();
            // The current goal is read first so the test can prove the wheel moved.
            int before = Integer.parseInt(text(target.getWindow().getDecorView(), R.id.tv_target_step_value));
            AppHost.click(target, R.id.rl_target_step);
            Dialog dialog = MyTabFlows.dialogWith(R.id.spv_step);
            SlidePickerView picker = dialog.findViewById(R.id.spv_step);
            // Drags by the picker's height plus 4 px. Whatever value then reads as selected
            // becomes the expected goal.
            AppHost.drag(picker, picker.getHeight() + 4);
            goal[0] = Integer.parseInt(picker.getSelectedText());
            assertTrue("the wheel moved", goal[0] != before);
            AppHost.click(dialog, R.id.btn_sure);
            // The goal row shows the new value as soon as OK is pressed.
            assertEquals(goal[0] + "", text(target.getWindow().getDecorView(), R.id.tv_target_step_value));
            AppHost.click(target, R.id.ib_back);
        });

        AppHost.click(main, R.id.rb_home);
        assertTrue(MyTabFlows.shown(main) instanceof HomeFragmentNew);
        // Waits for the sport list to fill before the home view is read.
        AppHost.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rcy_sport)).getAdapter().getItemCount() > 0, 5000);
        View home = MyTabFlows.shown(main).getView();
        assertEquals(goal[0] + "", text(home, R.id.tv_target_step_num));
        RecyclerView sports = home.findViewById(R.id.rcy_sport);
        assertEquals(1, sports.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 1080 × 1920 so that it binds its first row.
        // Without this step getChildAt(0) would have no row to return.
        sports.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sports.layout(0, 0, 1080, 1920);
        View row = sports.getChildAt(0);
        assertNotNull(row);
        // In imperial units the row shows the mile unit string.
        assertEquals(main.getString(R.string.app_sport_distance_unit2), text(row, R.id.tv_unit));
        // The expected figure comes from the app's own converters: 5 km is about 3.11 miles,
        // formatted as parseDistance formats it.
        assertEquals(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(5f)), text(row, R.id.tv_distance));
    }

    /** In Chinese, where the screen shows its phone row, the number typed there is sent too. */
    @Test
    @Config(qualifiers = "zh")
    public void feedbackIsRefusedWithoutANameAndThenSent() throws Exception {
        File store = MyTabFlows.startServerWithStore();
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rl_help2);
        assertEquals(HelpActivity.class.getName(), AppHost.peekNext());
        HelpActivity help = host.next();
        AppHost.click(help, R.id.rl_feed_back);
        FeedBackActivity feedback = host.next();

        // The name is required: the app says so and sends nothing.
        AppHost.type(feedback, R.id.et_problem_des, "The step count stops after midnight");
        AppHost.type(feedback, R.id.et_email, "walker@example.com");
        // The first submit has no name, so only the prompt toast appears and the screen stays
        // open.
        AppHost.click(feedback, R.id.btn_commit);
        assertEquals(feedback.getString(R.string.app_please_input_name), AppHost.lastToast());
        assertFalse(feedback.isFinishing());

        // A photo is added (the camera screen answers with the file it took); its thumbnail is loaded with
        // Picasso, whose provider Android creates with the app.
        Robolectric.setupContentProvider(PicassoProvider.class, AppHost.app().getPackageName() + ".com.squareup.picasso");
        // The camera permission is granted so that tapping the first picture slot leads to the
        // take-photo choice.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        MyTabFlows.row(feedback.findViewById(R.id.rcy_pic), 0).findViewById(R.id.iv_pic).performClick();
        AppHost.click(AppHost.latestDialog(), R.id.tv_take_photo);
        // A 40 × 30 PNG is written into the cache dir. Its path is returned under "result" as the
        // camera screen's answer.
        File photo = new File(feedback.getCacheDir(), "photo.png");
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", photo.getAbsolutePath()));
        AppHost.type(feedback, R.id.et_name, "Walker");
        // The phone row is shown under the zh qualifier, and its number must reach the server.
        assertTrue(feedback.findViewById(R.id.et_phone_number).isShown());
        AppHost.type(feedback, R.id.et_phone_number, "13812345678");
        AppHost.click(feedback, R.id.btn_commit);
        assertTrue("sent and closed", AppHost.waitFor(feedback::isFinishing, 10000));
        assertEquals(feedback.getString(R.string.app_feed_success), AppHost.lastToast());
        JsonArray sent = MyTabFlows.serverState(store).getAsJsonArray("feedback");
        assertEquals(1, sent.size());
        JsonObject one = sent.get(0).getAsJsonObject();
        assertEquals("The step count stops after midnight", one.get("userInput").getAsString());
        // The contact field ends with the typed number, preceded by a plus sign.
        assertTrue(one.get("contact").getAsString().endsWith("+13812345678"));
        // The photo's address is one on the server, which serves the picture there.
        String url = one.getAsJsonArray("attachmentUrls").get(0).getAsString();
        assertTrue(url, url.startsWith(FitupServer.baseUrl()));
        // Fetching the attachment address from the server gives HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** With the log box ticked and the app logs of today and yesterday on the phone, both logs go up and the feedback once. */
    @Test
    public void feedbackWithLogsIsSentOnce() throws Exception {
        File store = MyTabFlows.startServerWithStore();
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.toVisitorMode(host);
        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rl_help2);
        HelpActivity help = host.next();
        AppHost.click(help, R.id.rl_feed_back);
        FeedBackActivity feedback = host.next();
        // The log file names are appended straight to this path, one for today and one for
        // yesterday, each ending in AppConstants.LOG_NAME.
        String path = FileUtil.getWoFitCacheFilePath(feedback);
        new File(path).mkdirs();
        for (String date : new String[]{DateUtil.getTodayDate(), DateUtil.getYesterdayDate()}) {
            try (FileOutputStream out = new FileOutputStream(path + date + AppConstants.LOG_NAME)) {
                out.write(("log of " + date).getBytes());
            }
        }

        AppHost.type(feedback, R.id.et_problem_des, "Sync stops at night");
        AppHost.type(feedback, R.id.et_name, "Walker");
        AppHost.type(feedback, R.id.et_email, "walker@example.com");
        // Ticking the log box makes the submit upload the log files as well as the text.
        AppHost.click(feedback, R.id.cb_log);
        AppHost.click(feedback, R.id.btn_commit);
        // The store's "logs" object must reach two entries, one per file written above.
        assertTrue("logs uploaded", AppHost.waitFor(() -> {
            try {
                return MyTabFlows.serverState(store).getAsJsonObject("logs").size() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        assertTrue("sent and closed", AppHost.waitFor(feedback::isFinishing, 10000));
        // Time for a second submission to arrive, were one on its way.
        AppHost.waitFor(() -> {
            try {
                return MyTabFlows.serverState(store).getAsJsonArray("feedback").size() > 1;
            } catch (Exception e) {
                return false;
            }
        }, 3000);
        assertEquals(1, MyTabFlows.serverState(store).getAsJsonArray("feedback").size());
    }

    /** A member's home page choice and theme are kept apart: choosing one leaves the other as it was. */
    @Test
    public void memberHomeAndThemeKeepTheirOwnValues() {
        // The theme is set to 2 while home stays at its default 0. Setting home to 1 then leaves
        // the theme at 2, so each value lives under its own key.
        SpUtil2.setSelectTheme(AppHost.app(), 2);
        assertEquals(0, SpUtil2.getSelectHome(AppHost.app()));
        SpUtil2.setSelectHome(AppHost.app(), 1);
        assertEquals(2, SpUtil2.getSelectTheme(AppHost.app()));
        assertEquals(1, SpUtil2.getSelectHome(AppHost.app()));
    }

    /** A member's saved watch is not taken for a WeChat sport binding it never made. */
    @Test
    public void memberWatchIsNotTakenForAWeRunBinding() {
        // Saving a device leaves getWeRunMac at the empty string.
        SpUtil2.saveDevice(AppHost.app(), "V06C", "D0:11:22:33:44:55", "-60", 1);
        assertEquals("", SpUtil2.getWeRunMac(AppHost.app()));
    }
}
