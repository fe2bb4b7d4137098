/*
 * Shared steps for the setup tests. They reach the main screen as a visitor or as a signed-in
 * account, and create an account through the app's own HTTP helper. They also restart the server
 * with a state directory and read its state.json back. Small view helpers lay out list rows, find
 * the newest dialog holding a view, report the visible fragment and pause the main screen around
 * another screen. Network calls answer asynchronously: callback turns each outcome into a string
 * in an AtomicReference that tests poll with AppHost.waitFor, where null means no answer yet. Most
 * helpers apply the server setting first, so a server must already be started.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity1;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ways into the app that the sport, profile, care and family tests start from: the first run
 * to visitor mode, and an account made on the server stand-in and signed in on the login screen.
 */
public final class MyTabFlows {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private MyTabFlows() {
    }

    /** Launcher → welcome page → privacy consent → skip → visitor → main screen. */
    public static MainActivityNew toVisitorMode(AppHost host) {
        // Points the app at the running server before anything launches.
        AppHost.applyServerSetting();
        host.start(AppHost.launcherIntent());
        AppHost.idleFor(3500);
        assertEquals(LauncherActivity1.class.getName(), AppHost.peekNext());
        host.next();
        // The consent dialog is found by its checkbox rather than taken as the latest dialog.
        Dialog privacy = dialogWith(R.id.rb_privacy);
        ((CheckBox) privacy.findViewById(R.id.rb_privacy)).setChecked(true);
        AppHost.click(privacy, R.id.btn_sure);
        // The welcome page is read from the newest entry in host.started.
        LauncherActivity1 welcome = (LauncherActivity1) host.started.get(host.started.size() - 1).get();
        AppHost.click(welcome, R.id.tv_skip);
        // The visitor dialog is the newest dialog on screen holding a yes button.
        AppHost.click(dialogWith(R.id.btn_yes), R.id.btn_yes);
        assertEquals(MainActivityNew.class.getName(), AppHost.peekNext());
        return host.next();
    }

    /** Makes an account on the server the way the registration screen does (code, then reg). */
    public static void register(String account, String password) {
        MyApplication app = (MyApplication) AppHost.app();
        AppHost.applyServerSetting();
        SendVerCodeBean bean = new SendVerCodeBean();
        bean.setUsername(account);
        // The code is requested by email, as the registration screen does.
        bean.setType("EMAIL");
        AtomicReference<String> sent = new AtomicReference<>();
        FitupHttpUtil.getInstance(app).sendVerCode(bean, callback(sent));
        assertTrue("code sent", AppHost.waitFor(() -> sent.get() != null, 10000));
        // The server records the last code it issued per account, which stands in for reading the
        // email.
        String code = FitupServer.getLastCode(account);
        AtomicReference<String> reg = new AtomicReference<>();
        FitupHttpUtil.getInstance(app).reg(account, password, "fitup", code, callback(reg));
        // Any reply ends the wait, including a failure text, so this only proves the server
        // answered.
        assertTrue("account made", AppHost.waitFor(() -> reg.get() != null, 10000));
    }

    /**
     * Signs in on the login screen (as the welcome page opens it) and follows the app to the main
     * screen.
     */
    public static MainActivityNew signIn(AppHost host, String account, String password) {
        AppHost.applyServerSetting();
        // The provider Picasso's AAR declares, which Android creates before the app runs.
        Robolectric.setupContentProvider(PicassoProvider.class, AppHost.app().getPackageName() + ".com.squareup.picasso");
        Intent intent = new Intent(AppHost.app(), LoginActivity.class);
        LoginActivity login = host.start(intent);
        AppHost.type(login, R.id.et_account, account);
        AppHost.type(login, R.id.et_pwd, password);
        AppHost.click(login, R.id.view_btn);
        // The login click may raise a consent dialog; it is handled only when it is showing and
        // holds the privacy checkbox.
        Dialog agree = AppHost.latestDialog();
        if (agree != null && agree.isShowing() && agree.findViewById(R.id.rb_privacy) != null) {
            ((CheckBox) agree.findViewById(R.id.rb_privacy)).setChecked(true);
            AppHost.click(agree, R.id.btn_yes);
        }
        // Up to 20 s, since sign-in takes server round trips and passes through more screens.
        boolean reached = AppHost.waitForScreen(MainActivityNew.class, 20000);
        // On failure the message names the next screen, the last toast and whether a dialog is
        // open, showing where sign-in stopped.
        assertTrue("signed in to the main screen; next=" + AppHost.peekNext() + " toast=" + AppHost.lastToast()
                + " dialog=" + (AppHost.latestDialog() != null && AppHost.latestDialog().isShowing()), reached);
        return host.next();
    }

    /** (Re)starts the server stand-in with a state store that a test can read back. */
    public static File startServerWithStore() throws Exception {
        // A fresh temporary directory per call, so each test's server state starts empty.
        File dir = Files.createTempDirectory("fitup-server").toFile();
        FitupServer.stop();
        // Any running server is stopped first; port 0 lets it take a free port.
        FitupServer.start(0, dir);
        // The port is only known once started, so the resulting base URL is published under the
        // fitup.server system property.
        System.setProperty("fitup.server", FitupServer.baseUrl());
        return dir;
    }

    /** The server's saved state (accounts, friends, feedback ...). */
    public static JsonObject serverState(File dir) throws Exception {
        // Reads the whole state.json as UTF-8. It throws if the file is missing or not a JSON
        // object, which is why the polling callers catch exceptions.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "state.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Pauses the main screen while another screen is used, and resumes it afterwards. */
    public static void away(AppHost host, MainActivityNew main, Runnable other) {
        // Finds the controller that built main; if several matched, the last one would win.
        ActivityController<?> c = null;
        for (ActivityController<?> started : host.started) {
            if (started.get() == main) {
                c = started;
            }
        }
        // Pause and stop, as when another screen covers it; then restart and resume run the main
        // screen's return path, so it can pick up what the other screen changed.
        c.pause().stop();
        other.run();
        c.restart().resume();
        // Idling lets work posted during the resume run before the caller checks anything.
        AppHost.idle();
    }

    /** Lays a list out on a phone-sized screen and returns the row at pos. */
    public static View row(RecyclerView list, int pos) {
        // Views are not laid out on their own here. Measuring 1080 px wide exactly and up to 1920
        // px high, then laying out, makes the layout manager create the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(pos);
        // A row beyond the laid-out height, or a position past the end, is never created and ends
        // the test.
        if (row == null) {
            // The message gives the adapter's item count, or 0 if no adapter is set.
            throw new AssertionError("no row " + pos + " of " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        }
        return row;
    }

    /** The newest dialog on screen that holds the view id (other screens may show dialogs too). */
    public static Dialog dialogWith(int id) {
        // The shown dialogs are listed in show order, so scanning from the end finds the newest
        // first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        // The error names the id by its resource entry name.
        throw new AssertionError("no dialog on screen with " + AppHost.app().getResources().getResourceEntryName(id));
    }

    /**
     * Takes the first added, non-hidden fragment as the visible tab; returns null if none.
     */
    public static Fragment shown(MainActivityNew main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * onStart leaves out untouched. The three outcomes each set a non-null string, so a poll for
     * non-null ends on success, failure and network error alike. Failures are marked by the "fail
     * " prefix or the network-error text.
     */
    static HttpCallBack callback(AtomicReference<String> out) {
        return new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                out.set(response);
            }

            @Override
            public void onFail(String msg) {
                out.set("fail " + msg);
            }

            @Override
            public void onNetWorkError() {
                out.set("network error");
            }
        };
    }
}
