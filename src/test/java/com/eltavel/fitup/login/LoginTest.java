/*
 * Drives the login screens under Robolectric against a server that AppHost starts once per class.
 * Accounts are created first through the app's own HTTP client; then the tests tap and type
 * through the screens and check toasts, the next activity started and the stored session. The
 * helpers run in order: account registers, openLogin goes from the chooser to the login screen the
 * flag selects, assertSignedIn waits for the post-login screen and session, and toMain steps
 * through quick set-up for an empty profile. Every wait has a time limit, so a missing reply fails
 * an assertion instead of hanging.
 */
package com.eltavel.fitup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.activity.BindAccountActivity;
import com.eltavel.fitup.login.activity.CodeInputActivity;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.LoginActivity1;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity2;
import com.eltavel.fitup.login.activity.RegigerAndLoginActivity;
import com.eltavel.fitup.login.activity.ResetPwdActivity;
import com.eltavel.fitup.login.activity.ResetPwdSuccessActivity;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.server.FitupServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Logging in with a password, with a code, and resetting the password, from the screen the
 * welcome page's Log in button opens (RegigerAndLoginActivity with LauncherActivity1's extras),
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started once for the whole class; offlineRestartStillListsTheAccount restarts it after
     * pointing the client elsewhere.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Clears the server setting so it does not carry into later test classes.
     */
    @AfterClass
    public static void serverSettingOff() {
        AppHost.clearServerSetting();
    }

    /** An account on the server, made through the app's own client (code, then registration). */
    private static void account(String account, String password, boolean phone) {
        // The client must be pointed at the server before its singleton is used here, because
        // tests call this before opening any screen.
        AppHost.applyServerSetting();
        FitupHttpUtil http = FitupHttpUtil.getInstance((MyApplication) AppHost.app());
        SendVerCodeBean bean = new SendVerCodeBean();
        bean.setUsername(account);
        bean.setType(phone ? "PHONE" : "EMAIL");
        // The app name is sent as an integer parsed from a string resource; a non-numeric value
        // would throw NumberFormatException before any request.
        bean.setAppName(Integer.parseInt(AppHost.app().getString(R.string.app_verify_code)));
        AtomicReference<String> sent = new AtomicReference<>();
        http.sendVerCode(bean, callback(sent));
        assertTrue(AppHost.waitFor(() -> sent.get() != null, 10000));
        // The code is read from what the server recorded for this account rather than from a
        // message, and registration needs it.
        String code = FitupServer.getLastCode(account);
        assertNotNull(code);
        AtomicReference<String> reg = new AtomicReference<>();
        http.reg(account, password, AppHost.app().getString(R.string.app_name), code, callback(reg));
        assertTrue(AppHost.waitFor(() -> reg.get() != null, 10000));
        // The raw reply is the failure message, so a refused registration shows the server's
        // answer.
        assertTrue(reg.get(), reg.get().contains("\"result_code\":0"));
    }

    /**
     * Each outcome stores a non-null string, so a wait on the reference ends on success, failure
     * or network error alike; failures are prefixed so they never look like a JSON reply.
     */
    private static HttpCallBack callback(AtomicReference<String> out) {
        return new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                out.set(s);
            }

            @Override
            public void onFail(String s) {
                out.set("fail " + s);
            }

            @Override
            public void onNetWorkError() {
                out.set("network error");
            }
        };
    }

    /** The login chooser as LauncherActivity1's Log in button opens it, terms accepted. */
    private static <T extends Activity> T openLogin(AppHost host, boolean simplifiedChinese) {
        // In the tests, a false flag leads to the password screen LoginActivity and true to the
        // code screen LoginActivity1.
        Intent intent = new Intent(AppHost.app(), RegigerAndLoginActivity.class);
        intent.putExtra("enterIndent", 0);
        intent.putExtra("flag", simplifiedChinese);
        RegigerAndLoginActivity choose = host.start(intent);
        ((CheckBox) choose.findViewById(R.id.cb_remember)).setChecked(true);
        AppHost.tap(choose, "Next");
        return host.next();
    }

    /** A signed-in user goes on to the main screen, or to the quick set-up when the profile is empty. */
    private static void assertSignedIn(String account) {
        // Up to 15 seconds for the next started activity to be the main screen or either quick
        // set-up page, the screens a successful login leads to.
        assertTrue("left the login screens", AppHost.waitFor(() -> {
            String next = AppHost.peekNext();
            return MainActivityNew.class.getName().equals(next) || QuickSetupActivity.class.getName().equals(next)
                    || QuickSetupActivity2.class.getName().equals(next);
        }, 15000));
        // The stored session must exist and have a non-empty session id.
        assertNotNull("session stored", new UserInfoResultDao(AppHost.app()).query());
        assertTrue("session stored", !new UserInfoResultDao(AppHost.app()).query().getSessionID().isEmpty());
    }

    /** A new account has no profile yet: the quick set-up pages are stepped through to the main screen. */
    private static MainActivityNew toMain(AppHost host) {
        // Only a new account with no profile lands on QuickSetupActivity; otherwise the main
        // screen is already next.
        if (QuickSetupActivity.class.getName().equals(AppHost.peekNext())) {
            QuickSetupActivity setup = host.next();
            // At most ten presses of Next, each followed by up to 300 ms of waiting for the main
            // screen, so a set-up that never finishes ends in the assertion below rather than an
            // endless loop.
            for (int i = 0; i < 10 && !MainActivityNew.class.getName().equals(AppHost.peekNext()); i++) {
                AppHost.click(setup, R.id.ib_next);
                AppHost.waitFor(() -> MainActivityNew.class.getName().equals(AppHost.peekNext()), 300);
            }
        }
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
        return host.next();
    }

    @Test
    public void logInWithPassword() {
        String account = "pwd.user@mail.example.com";
        account(account, "secret12", false);
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host, false);

        // Empty fields are checked in order: account first (the e-mail prompt on this non-Chinese
        // screen), then password.
        AppHost.tap(login, "Log in");
        assertEquals(login.getString(R.string.app_please_input_email), AppHost.lastToast());
        AppHost.type(login, R.id.et_account, account);
        AppHost.tap(login, "Log in");
        assertEquals(login.getString(R.string.app_please_input_pwd), AppHost.lastToast());

        // A wrong password shows the password-error toast and stores no session.
        AppHost.type(login, R.id.et_pwd, "wrong123");
        AppHost.tap(login, "Log in");
        String refused = login.getString(R.string.app_pwd_error);
        assertTrue("wrong password refused", AppHost.waitFor(() -> refused.equals(AppHost.lastToast()), 10000));
        assertEquals(null, new UserInfoResultDao(login).query());

        AppHost.type(login, R.id.et_pwd, "secret12");
        AppHost.tap(login, "Log in");
        assertSignedIn(account);
        MainActivityNew main = toMain(host);
        // A password login sets the global login type to 1.
        assertEquals(1, com.eltavel.fitup.common.AppConstants.loginType);
        assertTrue(!main.isFinishing());
    }

    /** Started again with no network, the app still lists the signed-in account among its users. */
    @Test
    public void offlineRestartStillListsTheAccount() throws Exception {
        String account = "offline.user@mail.example.com";
        account(account, "secret12", false);
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host, false);
        AppHost.type(login, R.id.et_account, account);
        AppHost.type(login, R.id.et_pwd, "secret12");
        AppHost.tap(login, "Log in");
        assertSignedIn(account);
        toMain(host);

        // The property now points at a local address where the client is expected to get no
        // answer, and reapplying the setting makes the restart run offline; the finally block
        // restarts the server and restores the setting for later tests.
        System.setProperty("fitup.server", "http://127.0.0.1:1/");
        AppHost.applyServerSetting();
        try {
            AppHost again = new AppHost();
            again.start(AppHost.launcherIntent());
            // Gives the launcher time to move on before the main screen is awaited.
            AppHost.idleFor(3500);
            assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));
            again.next();
            UserManager users = UserManager.getInstance(AppHost.app());
            assertTrue("user list stored", AppHost.waitFor(() -> users.getSubUserInfos() != null, 5000));
            // The first cached user entry is the signed-in account itself, so the list is built
            // from stored data without the server.
            assertEquals(users.getUirb().getUserID(), users.getSubUserInfos().get(0).getSubUserID());
        } finally {
            AppHost.startServer();
            AppHost.applyServerSetting();
        }
    }

    /** An account with a family member logs in: the member is cached under its own id, not the account's. */
    @Test
    public void logInCachesTheMemberUnderItsOwnId() {
        String account = "family.user@mail.example.com";
        account(account, "secret12", false);
        FitupHttpUtil http = FitupHttpUtil.getInstance((MyApplication) AppHost.app());
        AtomicReference<String> in = new AtomicReference<>(), made = new AtomicReference<>();
        // Logged in through the client directly to get the user and session ids needed to create a
        // family member on the server.
        http.login(account, "secret12", callback(in));
        assertTrue(AppHost.waitFor(() -> in.get() != null, 10000));
        JsonObject signedIn = JsonParser.parseString(in.get()).getAsJsonObject();
        SubUserRequestBean bean = new SubUserRequestBean();
        bean.setUserID(signedIn.get("userID").getAsString());
        bean.setSessionID(signedIn.get("sessionID").getAsString());
        http.creatSubUser(bean, callback(made));
        assertTrue(AppHost.waitFor(() -> made.get() != null, 10000));
        // The member's id comes from the creation reply and differs from the account's user id.
        String member = JsonParser.parseString(made.get()).getAsJsonObject().get("subUserID").getAsString();

        LoginActivity login = openLogin(new AppHost(), false);
        AppHost.type(login, R.id.et_account, account);
        AppHost.type(login, R.id.et_pwd, "secret12");
        AppHost.tap(login, "Log in");
        assertSignedIn(account);
        SubUserInfoDao cache = new SubUserInfoDao(login);
        // The cache is keyed by the account's user id, and its first entry must hold the member's
        // own id, not the account's.
        assertTrue("member cached", AppHost.waitFor(() -> !cache.query(bean.getUserID()).isEmpty(), 10000));
        assertEquals(member, cache.query(bean.getUserID()).get(0).getSubUserID());
    }

    @Test
    public void logInWithCode() {
        String phone = "13800138000";
        account(phone, "secret12", true);
        AppHost host = new AppHost();
        LoginActivity1 login = openLogin(host, true);
        // Get code starts disabled, yet tapping it still gives the empty-number toast; five digits
        // give the wrong-number toast, and the full number enables it.
        assertTrue("Get code greyed until a number is typed", !login.findViewById(R.id.btn_get_code).isEnabled());

        AppHost.tap(login, "Get code");
        assertEquals(login.getString(R.string.app_please_input_phone), AppHost.lastToast());
        AppHost.type(login, R.id.et_account, "12345");
        AppHost.tap(login, "Get code");
        assertEquals(login.getString(R.string.app_please_input_right_phone), AppHost.lastToast());

        AppHost.type(login, R.id.et_account, phone);
        assertTrue(login.findViewById(R.id.btn_get_code).isEnabled());
        AppHost.tap(login, "Get code");
        assertTrue(AppHost.waitForScreen(CodeInputActivity.class, 10000));
        CodeInputActivity input = host.next();
        String code = FitupServer.getLastCode(phone);
        assertNotNull(code);

        // The wrong code is picked to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        AppHost.type(input, R.id.code_view, wrong);
        String refused = input.getString(R.string.app_error_ver_code);
        assertTrue("wrong code refused", AppHost.waitFor(() -> refused.equals(AppHost.lastToast()), 10000));
        assertEquals(null, new UserInfoResultDao(input).query());

        // Typing the full code into the code view submits it, with no button press.
        AppHost.type(input, R.id.code_view, code);
        assertSignedIn(phone);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        String account = "reset.user@mail.example.com";
        account(account, "oldpass1", false);
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host, false);
        AppHost.click(login, R.id.tv_fgt_pwd);
        ResetPwdActivity reset = host.next();

        // Submit checks the account first; the code is then sent, and Submit is pressed again to
        // reach the password check.
        AppHost.tap(reset, "Submit");
        assertEquals(reset.getString(R.string.app_please_input_email), AppHost.lastToast());
        AppHost.type(reset, R.id.et_account, account);
        AppHost.click(reset, R.id.btn_send_ver_code);
        assertTrue(AppHost.waitFor(() -> FitupServer.getLastCode(account) != null, 10000));
        String code = FitupServer.getLastCode(account);
        AppHost.type(reset, R.id.et_ver_code, code);
        AppHost.tap(reset, "Submit");
        assertEquals(reset.getString(R.string.app_please_input_pwd), AppHost.lastToast());
        AppHost.type(reset, R.id.et_pwd, "newpass1");
        AppHost.tap(reset, "Submit");
        // A successful reset leads to the success screen, whose button opens the password login
        // screen again.
        assertTrue(AppHost.waitForScreen(ResetPwdSuccessActivity.class, 10000));
        ResetPwdSuccessActivity done = host.next();
        AppHost.click(done, R.id.btn_go_login);
        LoginActivity again = host.next();

        // The old password is now refused with the same toast as a wrong one, and the new one
        // signs in.
        AppHost.type(again, R.id.et_account, account);
        AppHost.type(again, R.id.et_pwd, "oldpass1");
        AppHost.tap(again, "Log in");
        String refused = again.getString(R.string.app_pwd_error);
        assertTrue("old password refused", AppHost.waitFor(() -> refused.equals(AppHost.lastToast()), 10000));

        AppHost.type(again, R.id.et_pwd, "newpass1");
        AppHost.tap(again, "Log in");
        assertSignedIn(account);
    }

    /** An e-mail bound to a third-party account on the bind screen, opened with the account's user and session. */
    @Test
    public void bindAnEmailThenSignedIn() {
        AppHost.applyServerSetting();
        // A third-party login returns the user and session ids that the bind screen is opened
        // with.
        ThirdLoginRequestBean third = new ThirdLoginRequestBean();
        third.setType("wechat");
        third.setToken("bind-token-1");
        AtomicReference<String> reply = new AtomicReference<>();
        FitupHttpUtil.getInstance((MyApplication) AppHost.app()).thirdLogin(third, callback(reply));
        assertTrue(AppHost.waitFor(() -> reply.get() != null, 10000));
        JsonObject signedIn = JsonParser.parseString(reply.get()).getAsJsonObject();

        AppHost host = new AppHost();
        Intent intent = new Intent(AppHost.app(), BindAccountActivity.class);
        intent.putExtra("flag", false);
        intent.putExtra("userID", signedIn.get("userID").getAsString());
        intent.putExtra("sessionID", signedIn.get("sessionID").getAsString());
        BindAccountActivity bind = host.start(intent);
        String account = "bind.user@mail.example.com";
        AppHost.type(bind, R.id.et_account, account);
        AppHost.click(bind, R.id.btn_send_ver_code);
        assertTrue(AppHost.waitFor(() -> FitupServer.getLastCode(account) != null, 10000));
        AppHost.type(bind, R.id.et_ver_code, FitupServer.getLastCode(account));
        AppHost.type(bind, R.id.et_pwd, "bindpass1");
        AppHost.click(bind, R.id.btn_bind_account);
        assertSignedIn(account);
        // Binding the e-mail keeps the third-party user: the stored session's user id is the one
        // the third-party login returned.
        assertEquals(signedIn.get("userID").getAsString(), new UserInfoResultDao(AppHost.app()).query().getUserID());
    }

    /**
     * The quick set-up as the login screen opens it for a profile not yet filled in (type 2), in
     * imperial units: the gender picked on the screen's own buttons and the typed target weight (lb)
     * are what the server keeps.
     */
    @Test
    public void quickSetupKeepsTheGenderAndTargetWeightPicked() {
        String account = "setup.user@mail.example.com";
        account(account, "secret12", false);
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host, false);
        AppHost.type(login, R.id.et_account, account);
        AppHost.type(login, R.id.et_pwd, "secret12");
        AppHost.tap(login, "Log in");
        assertSignedIn(account);
        // Clears the queued activity launches so the post-login screen does not satisfy the
        // main-screen check in the loop below.
        org.robolectric.Shadows.shadowOf(AppHost.app()).clearNextStartedActivities();

        // Imperial units, so the typed target is read in pounds.
        com.eltavel.fitup.utils.SpUtil.setMertricSystem(login, false);
        Intent intent = new Intent(login, QuickSetupActivity.class);
        intent.putExtra("type", 2);
        QuickSetupActivity setup = host.start(intent);
        // The first Next leaves the opening page; the second, after choosing male, goes to the
        // target-weight page.
        AppHost.click(setup, R.id.ib_next);
        AppHost.click(setup, R.id.rb_male);
        assertTrue(((android.widget.RadioButton) setup.findViewById(R.id.rb_male)).isChecked());
        assertTrue(!((android.widget.RadioButton) setup.findViewById(R.id.rb_female)).isChecked());
        AppHost.click(setup, R.id.ib_next);
        AppHost.type(setup, R.id.et_target_value, "150");
        // At most six more Next presses, each with a 300 ms wait, to reach the main screen.
        for (int i = 0; i < 6 && !MainActivityNew.class.getName().equals(AppHost.peekNext()); i++) {
            AppHost.click(setup, R.id.ib_next);
            AppHost.waitFor(() -> MainActivityNew.class.getName().equals(AppHost.peekNext()), 300);
        }
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 10000));

        com.eltavel.fitup.login.model.UserInfoResultBean session = ((MyApplication) AppHost.app()).getUirb();
        AtomicReference<String> saved = new AtomicReference<>();
        // The profile is fetched from the server with the stored session, so the assertions check
        // what was saved, not what the screen shows.
        FitupHttpUtil.getInstance((MyApplication) AppHost.app()).getUserInfo(session.getSessionID(), session.getUserID(), callback(saved));
        assertTrue(AppHost.waitFor(() -> saved.get() != null, 10000));
        com.eltavel.fitup.login.model.UserInfo profile = new com.google.gson.Gson()
                .fromJson(saved.get(), com.eltavel.fitup.login.model.UserInfoResultBean.class).getUserinfo();
        assertEquals("MALE", profile.getGender());
        // The server keeps kilograms: 150 lb divided by 2.2046225 lb per kg is about 68.04 kg.
        assertEquals(150f / 2.2046225f, profile.getTargetWeight(), 0.01f);
    }
}
