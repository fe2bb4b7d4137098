/*
 * Drives one e-mail sign-up through the app's screens with Robolectric against FitupServer, which
 * MyTabFlows starts with a file store that the test later reads as JSON to see what the server
 * kept. AppHost starts each screen the previous one launched when host.next() is called, so the
 * steps must follow the app's screen order: chooser, agreement browser, sign-up form, success
 * page, profile form, main screen. Each test runs with the default time zone forced to UTC and
 * restored afterwards. The class then launches the app again to check the saved profile and a
 * quick-setup change reaching the server.
 */
package com.eltavel.fitup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.activity.CodeQuestionActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.RegSuccessActivity;
import com.eltavel.fitup.login.activity.RegUserInfoActivity;
import com.eltavel.fitup.login.activity.RegigerActivity;
import com.eltavel.fitup.login.activity.RegigerAndLoginActivity;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.MyTabFlows;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.widget.SlidePickerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Register from the welcome page's Register button (RegigerAndLoginActivity with the extras
 * LauncherActivity1 passes) against the server stand-in, with the refusals on the way; the profile
 * submitted is what the app shows when started again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The default zone saved before each test so zoneBack can put it back; without it every later
     * test in the same JVM would run under UTC.
     */
    private TimeZone zone;

    @AfterClass
    public static void serverSettingOff() {
        // Runs once after all tests of the class so the server setting held by AppHost does not
        // carry into test classes run later in the same process.
        AppHost.clearServerSetting();
    }

    /** The phone's time zone is UTC (time zone 0). */
    @Before
    public void utc() {
        // Read before the override below, otherwise the saved value would already be UTC.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /**
     * Scans every entry of the stored "users" object and returns the "userinfo" of the one whose
     * "username" equals account; it throws instead of returning null so a missing account fails at
     * the call.
     */
    private static JsonObject serverProfile(File store, String account) throws Exception {
        for (JsonElement u : MyTabFlows.serverState(store).getAsJsonObject("users").asMap().values()) {
            if (account.equals(u.getAsJsonObject().get("username").getAsString())) {
                return u.getAsJsonObject().getAsJsonObject("userinfo");
            }
        }
        throw new AssertionError("no account on the server");
    }

    /**
     * Depth-first search that returns the first WebView met under v, or null when the tree has
     * none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void registerWithEmailCodeAndPasswordLandsOnMain() throws Exception {
        // The returned file is the server's store, read back later through serverProfile.
        File store = MyTabFlows.startServerWithStore();
        // The provider Picasso's AAR declares, which Android creates before the app runs.
        Robolectric.setupContentProvider(PicassoProvider.class, AppHost.app().getPackageName() + ".com.squareup.picasso");
        // The two extras are the ones the welcome page's Register button passes to the chooser.
        AppHost host = new AppHost();
        Intent intent = new Intent(AppHost.app(), RegigerAndLoginActivity.class);
        intent.putExtra("enterIndent", 1);
        intent.putExtra("flag", false);
        RegigerAndLoginActivity choose = host.start(intent);

        // The user agreement opens in the browser screen with the page the chooser passes.
        AppHost.click(choose, R.id.rl_user_agreement);
        // Peeking leaves the intent queued, so host.next() below still starts the browser from it.
        Intent open = org.robolectric.Shadows.shadowOf(AppHost.app()).peekNextStartedActivity();
        assertNotNull(open.getStringExtra("url"));
        BrowserActivity browser = host.next();
        assertEquals(choose.getString(R.string.app_user_agreement_text),
                ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
        WebView page = findWebView(browser.findViewById(R.id.rl_content));
        assertNotNull("page shown", page);
        // The browser must load exactly the url the chooser passed, not a page of its own.
        assertEquals(open.getStringExtra("url"), org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        // the page is one the app ships in its assets
        String asset = "file:///android_asset/";
        // The url must point into the app's assets; cutting the prefix off gives the asset path,
        // and the page must open and contain a title tag.
        assertTrue(open.getStringExtra("url"), open.getStringExtra("url").startsWith(asset));
        try (InputStream in = browser.getAssets().open(open.getStringExtra("url").substring(asset.length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
        }
        AppHost.click(browser, R.id.ib_back);
        assertTrue(browser.isFinishing());

        // The terms must be accepted first.
        AppHost.tap(choose, "Next");
        // Without the box ticked, Next only shows a toast and starts no screen, which the null
        // from peekNext checks.
        assertEquals(choose.getString(R.string.app_register_text1), AppHost.lastToast());
        assertEquals(null, AppHost.peekNext());
        // Tapping the label's text is enough to tick the checkbox.
        AppHost.tap(choose, choose.getString(R.string.label_agree_terms));
        assertTrue(((CheckBox) choose.findViewById(R.id.cb_remember)).isChecked());
        AppHost.tap(choose, "Next");
        RegigerActivity reg = host.next();

        // Empty and wrong fields are refused with the app's messages.
        AppHost.tap(reg, "Sign up");
        // With every field empty the account is checked first, so its message is the one shown.
        assertEquals(reg.getString(R.string.app_please_input_email), AppHost.lastToast());
        AppHost.type(reg, R.id.et_account, "not-an-address");
        // A malformed address is refused when asking for a code, before any request is sent.
        AppHost.click(reg, R.id.btn_send_ver_code);
        assertEquals(reg.getString(R.string.app_please_input_right_email), AppHost.lastToast());

        // "Didn't get the code?" explains the e-mail case for an e-mail registration.
        AppHost.click(reg, R.id.rl_not_get_code);
        CodeQuestionActivity help = host.next();
        assertEquals(help.getString(R.string.app_code_question_email),
                ((TextView) help.findViewById(R.id.tv_code_question)).getText().toString());
        AppHost.click(help, R.id.ib_back);

        String account = "reg.user@mail.example.com";
        AppHost.type(reg, R.id.et_account, account);
        AppHost.click(reg, R.id.btn_send_ver_code);
        // Polls up to 10 s, because the code only exists after the server has handled the send
        // request.
        assertTrue("code sent by the server", AppHost.waitFor(() -> FitupServer.getLastCode(account) != null, 10000));
        String code = FitupServer.getLastCode(account);

        AppHost.type(reg, R.id.et_ver_code, code);
        AppHost.tap(reg, "Sign up");
        // The code is filled but the password is empty, so the password message comes next.
        assertEquals(reg.getString(R.string.app_please_input_pwd), AppHost.lastToast());
        AppHost.type(reg, R.id.et_pwd, "secret12");
        AppHost.type(reg, R.id.et_check_pwd, "secret13");
        AppHost.tap(reg, "Sign up");
        // A confirmation that differs from the password is refused locally.
        assertEquals(reg.getString(R.string.app_check_pwd_error), AppHost.lastToast());

        // A wrong code is refused by the server.
        AppHost.type(reg, R.id.et_check_pwd, "secret12");
        // Picks a six-digit code that always differs from the real one: 111111 if the real one is
        // 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        AppHost.type(reg, R.id.et_ver_code, wrong);
        AppHost.tap(reg, "Sign up");
        String error = reg.getString(R.string.app_error_ver_code);
        // The refusal comes from the server's reply, so the toast appears later and is waited for.
        assertTrue("wrong code refused", AppHost.waitFor(() -> error.equals(AppHost.lastToast()), 10000));

        AppHost.type(reg, R.id.et_ver_code, code);
        AppHost.tap(reg, "Sign up");
        assertTrue(AppHost.waitForScreen(RegSuccessActivity.class, 10000));
        RegSuccessActivity success = host.next();
        // Advances the clock 3.5 s, past the page's own 3 s delay, so it has launched the profile
        // form and finished itself.
        AppHost.idleFor(3500); // the page forwards by itself after 3 s
        assertEquals(RegUserInfoActivity.class.getName(), AppHost.peekNext());
        assertTrue(success.isFinishing());
        RegUserInfoActivity info = host.next();
        // it logs in with the new account; then the profile is submitted
        assertTrue(AppHost.waitFor(() -> new UserInfoResultDao(info).query() != null, 10000));
        // A weight picked in the dialog is the weight recorded for today.
        AppHost.click(info, R.id.rl_weight);
        Dialog weights = AppHost.latestDialog();
        SlidePickerView kilos = weights.findViewById(R.id.spv_weight);
        // Dragging a fifth of the picker's height moves its selection; the next assertion proves
        // it left 65, so the recorded weight cannot be a default.
        AppHost.drag(kilos, kilos.getHeight() / 5f);
        String picked = kilos.getSelectedText();
        assertTrue(picked, !"65".equals(picked));
        AppHost.click(weights, R.id.btn_sure);
        AppHost.click(info, R.id.btn_submit);
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
        MainActivityNew main = host.next();
        assertNotNull(main);
        List<WeightInfoBean> recorded = new WeightListDao(main).queryAll();
        // The newest weight row must equal the picked value within 0.01.
        assertEquals(Float.parseFloat(picked), recorded.get(recorded.size() - 1).getWeight(), 0.01f);
        // A non-empty session ID shows the account stayed signed in after the profile was
        // submitted.
        assertTrue(!new UserInfoResultDao(main).query().getSessionID().isEmpty());

        // Started again, the app shows the profile submitted (the screen's defaults), and the server keeps time zone 0.
        host.start(AppHost.launcherIntent());
        AppHost.idleFor(3500);
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
        MainActivityNew again = host.next();
        AppHost.click(again, R.id.rb_my);
        AppHost.click(again, R.id.rl_user);
        UserInfoActivity profile = host.next();
        assertEquals(profile.getString(R.string.app_male), ((TextView) profile.findViewById(R.id.tv_gender_value)).getText().toString());
        assertEquals("1996-06-01", ((TextView) profile.findViewById(R.id.tv_birthday_value)).getText().toString());
        // Only the start is compared, so any unit or decimal the screen appends to 174 is allowed.
        assertTrue(((TextView) profile.findViewById(R.id.tv_height_value)).getText().toString().startsWith("174"));
        JsonObject kept = serverProfile(store, account);
        // The stored time zone must be the number 0, matching the UTC default set in utc().
        assertEquals(new JsonPrimitive(0), kept.get("timeZone"));

        // The quick set-up (as LoginTest opens it) with a 07:00 wake-up: the server keeps 07:00, not the 06:30 it had.
        QuickSetupActivity setup = host.start(new Intent(again, QuickSetupActivity.class).putExtra("type", 2));
        ViewPager pages = setup.findViewById(R.id.vp_quick_setup);
        // Two Next taps reach the page with the target field, filled with 60.
        AppHost.click(setup, R.id.ib_next);
        AppHost.click(setup, R.id.ib_next);
        AppHost.type(setup, R.id.et_target_value, "60");
        // Steps on to the last page, at most six taps so a pager that stops moving cannot loop
        // forever.
        for (int i = 0; i < 6 && pages.getCurrentItem() < pages.getAdapter().getCount() - 1; i++) {
            AppHost.click(setup, R.id.ib_next);
        }
        SlidePickerView hour = setup.findViewById(R.id.spv_hour);
        SlidePickerView minute = setup.findViewById(R.id.spv_minute);
        // The hour and minute pickers are dragged by different amounts; the assertion checks that
        // together they land on 07:00.
        AppHost.drag(hour, hour.getHeight() / 5f);
        AppHost.drag(minute, -30 * minute.getHeight() / 5f);
        assertEquals("07:00", hour.getSelectedText() + ":" + minute.getSelectedText());
        // Next on the last page submits the set-up and returns to the main screen.
        AppHost.click(setup, R.id.ib_next);
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
        // Polls the stored profile because the upload is asynchronous; an exception while reading
        // the store counts as not yet.
        assertTrue("07:00 kept", AppHost.waitFor(() -> {
            try {
                JsonObject p = serverProfile(store, account);
                return p.get("wakeUpHour").getAsInt() == 7 && p.get("wakeUpMinute").getAsInt() == 0;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}
