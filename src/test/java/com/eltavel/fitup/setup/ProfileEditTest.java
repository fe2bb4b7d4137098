/*
 * Robolectric tests that drive the profile screen through the app's own views against a local
 * server started by MyTabFlows, then read that server's JSON store to check what it kept. Each
 * test registers an account, signs in through AppHost, opens UserInfoActivity from the My tab and
 * acts on it. Picker screens that the profile starts for a result are started by hand with opened,
 * and their result is handed back with resultBack. The name test changes the default time zone,
 * which zoneBack restores after every test. profile(File) finds the account's userinfo object by
 * username, and assertProfileKept compares it with the copy taken right after sign-in.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.activity.JobTypeActivity;
import com.eltavel.fitup.login.activity.WorkTypeActivity;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Field;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

/** A signed-in user renames himself on the profile screen; the server keeps it and it shows again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Captured when the test instance is built, before any test changes the zone, so zoneBack can
     * put the original default back for later tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /** The rename sends only the name: the wake-up time and time zone (+9 here) stay on the server. */
    @Test
    public void nameEditIsSavedToTheServerAndShownAgain() throws Exception {
        // Set before the server starts and the account signs in, so the profile created at sign-in
        // carries this zone; the check below expects the server to hold 9.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+9"));
        File store = MyTabFlows.startServerWithStore();
        MyTabFlows.register("trail@example.com", "secret1");
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.signIn(host, "trail@example.com", "secret1");
        // Snapshot of the server's userinfo right after sign-in; assertProfileKept later compares
        // each listed field against it, so a field that the rename or the relaunch overwrote would
        // fail.
        JsonObject given = profile(store);
        assertEquals(9, given.get("timeZone").getAsInt());

        AppHost.tap(main, main.getString(R.string.app_tab_my_s8));
        AppHost.tap(main, main.getString(R.string.label_user));
        // peekNext only names the next started activity; host.next() then builds it and returns
        // the profile screen.
        assertEquals(UserInfoActivity.class.getName(), AppHost.peekNext());
        UserInfoActivity profile = host.next();

        // An empty name is refused with the app's message and nothing is sent.
        AppHost.tap(profile, profile.getString(R.string.label_user_name));
        Dialog dialog = MyTabFlows.dialogWith(R.id.btn_complite);
        ((TextView) dialog.findViewById(R.id.et_name)).setText("");
        AppHost.tap(dialog, "Done");
        // The toast must be the app's own nickname prompt, and the dialog must stay open, so the
        // same dialog takes the valid name below.
        assertEquals(profile.getString(R.string.app_edit_nick_name), AppHost.lastToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.et_name)).setText("Trail Runner");
        AppHost.tap(dialog, "Done");
        // The save finishes asynchronously, so the test polls for up to 10 s until the nickname
        // view shows the name as formatName renders it, which may differ from the raw string.
        assertTrue("name saved", AppHost.waitFor(() -> AppInfoUtil.formatName("Trail Runner")
                .equals(((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString()), 10000));
        // Looks for the quoted name anywhere in the serialized server state, not in a particular
        // field.
        assertTrue("server keeps the name", MyTabFlows.serverState(store).toString().contains("\"Trail Runner\""));
        assertProfileKept(store, given);
        // Back closes the profile, so the next tap on label_user lands on the main screen.
        AppHost.tap(profile, profile.getString(R.string.label_back));

        // Opened again, the profile shows the saved name.
        AppHost.tap(main, main.getString(R.string.label_user));
        UserInfoActivity again = host.next();
        // The wait's result is ignored on purpose; if it times out, the assertEquals below fails
        // with the text that is actually displayed.
        AppHost.waitFor(() -> AppInfoUtil.formatName("Trail Runner")
                .equals(((TextView) again.findViewById(R.id.tv_nick_name)).getText().toString()), 5000);
        assertEquals(AppInfoUtil.formatName("Trail Runner"),
                ((TextView) again.findViewById(R.id.tv_nick_name)).getText().toString());
        relaunchKeepsTheProfile(host, store, given);
    }

    /** Started again, the launcher uploads the local profile row without the name; the server keeps both. */
    private static void relaunchKeepsTheProfile(AppHost host, File store, JsonObject given) throws Exception {
        // Starts the app again from its launcher intent on the same host; 3.5 s of idling lets the
        // launcher's timed steps run before the test waits for the main screen.
        host.start(AppHost.launcherIntent());
        AppHost.idleFor(3500);
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
        // Its requests answered: the app's HTTP client has none running.
        Field f = FitupHttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(FitupHttpUtil.getInstance((MyApplication) AppHost.app()));
        assertTrue(AppHost.waitFor(() -> client.dispatcher().runningCallsCount() == 0, 10000));
        assertProfileKept(store, given);
    }

    /** The new name, and the profile the account had after signing in. */
    private static void assertProfileKept(File store, JsonObject given) {
        // The name must be the new one, and each listed field must be present and equal to the
        // snapshot; assertNotNull catches a field missing on both sides, which assertEquals alone
        // would pass as two nulls.
        JsonObject info = profile(store);
        assertEquals("Trail Runner", info.get("name").getAsString());
        for (String field : new String[]{"gender", "birthday", "height", "weight", "targetStep",
                "wakeUpHour", "wakeUpMinute", "timeZone"}) {
            assertNotNull(field, info.get(field));
            assertEquals(field, given.get(field), info.get(field));
        }
    }

    /**
     * Scans every entry in the server state's users map for the fixed test account; a read or
     * parse failure becomes an AssertionError, and no match fails with its own message.
     */
    private static JsonObject profile(File store) {
        try {
            for (JsonElement u : MyTabFlows.serverState(store).getAsJsonObject("users").asMap().values()) {
                if ("trail@example.com".equals(u.getAsJsonObject().get("username").getAsString())) {
                    return u.getAsJsonObject().getAsJsonObject("userinfo");
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no account on the server");
    }

    /** The profile screen of a signed-in account, opened from the My tab. */
    private static UserInfoActivity profile(AppHost host, String account) {
        // Signs in with the shared test password, then clicks the My tab and the user row by view
        // id, and starts the next queued activity.
        MainActivityNew main = MyTabFlows.signIn(host, account, "secret1");
        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rl_user);
        return host.next();
    }

    /** The screen the profile started for its result. */
    private static <T extends Activity> T opened(AppHost host, IntentForResult request) {
        // Pops the picker's entry from the application shadow's started-activity queue so later
        // reads of that queue do not see it, then starts the picker from the intent the request
        // recorded.
        shadowOf(AppHost.app()).getNextStartedActivity();
        return host.start(request.intent);
    }

    /** The picking screen closes and its result goes back to the profile, as Android hands it on. */
    private static void resultBack(UserInfoActivity profile, IntentForResult request, Activity picker) {
        assertTrue(picker.isFinishing());
        // Hands the profile the picker's result code and data under the original request's intent,
        // as the platform does on return, and idles so that whatever the profile posts in response
        // runs.
        shadowOf(profile).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.idle();
    }

    /** The work type picked on its screen, opened from the profile, is the one the profile saves. */
    @Test
    public void workTypePickedIsSaved() throws Exception {
        File store = MyTabFlows.startServerWithStore();
        MyTabFlows.register("worker@example.com", "secret1");
        AppHost host = new AppHost();
        UserInfoActivity profile = profile(host, "worker@example.com");

        AppHost.click(profile, R.id.rl_work_type);
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        WorkTypeActivity work = opened(host, request);
        // The third work type is picked, so the profile is expected to show app_work_type3 and the
        // server to store workType 3.
        AppHost.click(work, R.id.rb_work_type3);
        AppHost.click(work, R.id.ib_complete);
        resultBack(profile, request, work);

        assertEquals(profile.getString(R.string.app_work_type3),
                ((TextView) profile.findViewById(R.id.tv_work_value)).getText().toString());
        // Polls the compact JSON for the pair "workType":3; a read that throws while the store is
        // being written counts as not yet, so polling continues until 10 s have passed.
        assertTrue("server keeps the work type", AppHost.waitFor(() -> {
            try {
                return MyTabFlows.serverState(store).toString().contains("\"workType\":3");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    /** Job types picked on their screen, opened from the profile, and confirmed with Done show on the profile. */
    @Test
    public void jobTypesPickedAndConfirmedShowOnTheProfile() throws Exception {
        MyTabFlows.startServerWithStore();
        MyTabFlows.register("clerk@example.com", "secret1");
        AppHost host = new AppHost();
        UserInfoActivity profile = profile(host, "clerk@example.com");

        AppHost.click(profile, R.id.rl_job_info);
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        JobTypeActivity job = opened(host, request);
        // Tapped as type 3 then type 2, while the expected profile text lists type 2 first, so the
        // test also pins the display order as not following the tap order; trim drops the
        // surrounding whitespace.
        AppHost.tap(job, job.getString(R.string.app_job_type3));
        AppHost.tap(job, job.getString(R.string.app_job_type2));
        AppHost.tap(job, job.getString(R.string.label_done));
        resultBack(profile, request, job);

        assertEquals(profile.getString(R.string.app_job_type2) + " " + profile.getString(R.string.app_job_type3),
                ((TextView) profile.findViewById(R.id.tv_job_value)).getText().toString().trim());
    }
}
