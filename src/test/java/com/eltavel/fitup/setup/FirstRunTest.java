/*
 * Walks the app from a cold launch through privacy consent and the visitor choice to the main
 * screen. It then checks that the bottom tabs swap the visible fragment and that the older main
 * activity still hosts its pages. Signing out must clear the stored users and send the next launch
 * back to the welcome page. One server serves the whole class, and its setting is cleared
 * afterwards; toVisitorMode applies that setting before each launch so the app's requests reach
 * it. peekNext names the next started activity and host.next builds it, so each peekNext check
 * comes before the matching next.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.DeviceFragment;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.fragment.MainFragment;
import com.eltavel.fitup.health.fragment.SettingFragment;
import com.eltavel.fitup.health.fragment.PhoneSportFragmentNew;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.activity.AccountCenterActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity1;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.activity.UserAgreementActivity;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** First run from the launcher to visitor mode, the four tabs, and signing out again. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Runs once for the class; both tests share this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void serverSettingOff() {
        // Clears the server setting so later test classes do not inherit it.
        AppHost.clearServerSetting();
    }

    /** Launcher → welcome page → privacy consent → skip → visitor → main screen. */
    private static MainActivityNew toVisitorMode(AppHost host, boolean readTerms) {
        AppHost.applyServerSetting();
        LauncherActivity splash = host.start(AppHost.launcherIntent());
        assertEquals(LauncherActivity.class, splash.getClass());
        // The launcher moves on after a delay; 3.5 s of idling lets it start the welcome page.
        AppHost.idleFor(3500);
        assertEquals(LauncherActivity1.class.getName(), AppHost.peekNext());
        LauncherActivity1 welcome = host.next();

        Dialog privacy = AppHost.latestDialog();
        assertTrue("privacy dialog shown on first run", privacy.isShowing());
        // The agree button stays disabled until the consent box is ticked.
        assertFalse("agree needs the box ticked", privacy.findViewById(R.id.btn_sure).isEnabled());
        // When readTerms is true, both linked pages are also opened and closed before agreeing;
        // the second test passes false.
        if (readTerms) {
            // The dialog's links open the privacy policy and the user agreement.
            AppHost.click(privacy, R.id.tv_content2);
            PrivacyActivity policy = host.next();
            AppHost.click(policy, R.id.ib_back);
            assertTrue(policy.isFinishing());
            AppHost.click(privacy, R.id.tv_content441);
            UserAgreementActivity terms = host.next();
            AppHost.click(terms, R.id.ib_back);
            assertTrue(terms.isFinishing());
        }
        ((CheckBox) privacy.findViewById(R.id.rb_privacy)).setChecked(true);
        AppHost.click(privacy, R.id.btn_sure);
        assertFalse(privacy.isShowing());
        // Agreeing stores the consent flag, read back through SpUtil.
        assertTrue(SpUtil.getPrivacy(welcome));

        // Skipping sign-in brings up a dialog for offline or visitor use, and its yes button opens
        // the main screen.
        AppHost.click(welcome, R.id.tv_skip);
        Dialog visitor = AppHost.latestDialog();
        assertTrue("offline/visitor dialog shown", visitor.isShowing());
        AppHost.click(visitor, R.id.btn_yes);
        assertEquals(MainActivityNew.class.getName(), AppHost.peekNext());
        MainActivityNew main = host.next();
        // Entering visitor mode stores a visitor profile in the local database.
        assertNotNull("visitor profile stored", new VisitInfoDao(main).query());
        return main;
    }

    /**
     * Takes the first fragment that is added and not hidden as the visible tab, or null if none
     * qualifies. This relies on inactive tabs being hidden rather than removed.
     */
    private static Fragment shown(MainActivityNew main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void firstRunToVisitorModeLandsOnMainWithFourTabs() {
        AppHost host = new AppHost();
        MainActivityNew main = toVisitorMode(host, true);
        assertFalse(main.isFinishing());
        // Visitor mode leaves the login type at 0.
        assertEquals(0, AppConstants.loginType);
        assertTrue(shown(main) instanceof HomeFragmentNew);
        // Each bottom button must change the visible fragment; the walk ends back on home to show
        // the switching also goes back.
        AppHost.click(main, R.id.rb_sport);
        assertTrue(shown(main) instanceof PhoneSportFragmentNew);
        AppHost.click(main, R.id.rb_device);
        assertTrue(shown(main) instanceof DeviceFragment);
        AppHost.click(main, R.id.rb_my);
        assertTrue(shown(main) instanceof SettingFragmentNew);
        AppHost.click(main, R.id.rb_home);
        assertTrue(shown(main) instanceof HomeFragmentNew);

        // The legacy main screen, as DeviceListActivity opens it, hosts its home and settings pages.
        Intent legacy = new Intent(main, MainActivity.class);
        legacy.putExtra("index", 0);
        legacy.putExtra("position", 0);
        MainActivity old = host.start(legacy);
        // A short idle lets the fragment transactions commit before the fragment list is read.
        AppHost.idleFor(500);
        assertFalse(old.isFinishing());
        boolean home = false, settings = false;
        for (Fragment f : old.getSupportFragmentManager().getFragments()) {
            // The flags are combined with |= so the order of fragments, and any others present, do
            // not matter.
            home |= f instanceof MainFragment && f.isAdded();
            settings |= f instanceof SettingFragment && f.isAdded();
        }
        assertTrue("MainFragment hosted", home);
        assertTrue("SettingFragment hosted", settings);
    }

    /** On a German phone the consent dialog is view_login_inform_xwear, whose agree button also waits for the box. */
    @Test
    @Config(qualifiers = "de")
    public void signingOutReturnsToTheFirstRunScreen() {
        AppHost host = new AppHost();
        MainActivityNew main = toVisitorMode(host, false);
        // The My tab opens the account centre with the current login type.
        Intent intent = new Intent(main, AccountCenterActivity.class);
        intent.putExtra("loginType", AppConstants.loginType);
        AccountCenterActivity center = host.start(intent);
        AppHost.click(center, R.id.rl_exit_login);
        Dialog confirm = AppHost.latestDialog();
        assertTrue(confirm.isShowing());
        AppHost.click(confirm, R.id.btn_yes);
        // Signing out finishes its work after a delay, so 2.5 s of idling comes before its results
        // are checked.
        AppHost.idleFor(2500);
        assertEquals(LauncherActivity1.class.getName(), AppHost.peekNext());
        assertTrue(center.isFinishing());
        // Both the visitor record and the signed-in user record are cleared.
        assertEquals(null, new VisitInfoDao(center).query());
        assertEquals(null, new UserInfoResultDao(center).query());

        // The next start goes to the first-run screen again.
        host.next();
        LauncherActivity splash = host.start(AppHost.launcherIntent());
        AppHost.idleFor(3500);
        assertEquals(LauncherActivity1.class.getName(), AppHost.peekNext());
        // On this launch the splash finishes after moving on to the welcome page.
        assertTrue(splash.isFinishing());
    }
}
