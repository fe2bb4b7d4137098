/*
 * Drives the app from cold start through to the four tabs of its main screen under Robolectric,
 * against FitupServer started on the local host through AppHost. The single test opens the
 * launcher intent and idles past the splash. It accepts the privacy dialog when one shows, takes
 * visitor mode from the skip dialog, then clicks each tab in turn; AppHost.next hands over each
 * activity the previous one started. Every step goes through screen, which numbers the current
 * window, renders it with any dialog, and saves it as a PNG under OUT.
 */
package com.eltavel.fitup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.activity.LauncherActivity1;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): {@code mvn -B test -Dtest=AppStart}. Boots the real application under
 * Robolectric, starts the server stand-in on 127.0.0.1 and points the app's server setting
 * ("fitup.server") at it, launches the MAIN/LAUNCHER activity as Android does, and follows the
 * app's own navigation with clicks on its own buttons and dialogs: privacy consent, skip to visitor
 * mode, then the four tabs of the main screen. Each screen reached is printed and saved as a PNG
 * under target/appstart/. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class AppStart {
    /**
     * Resolved against the process working directory; start creates it with mkdirs if it is
     * absent.
     */
    private static final File OUT = new File("target/appstart");
    /**
     * Screenshot counter; screen increments it before use, so the first file is numbered 01 and
     * the names sort in the order the screens were reached.
     */
    private int shot;

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests of the class, whether they passed or failed, so the server
        // setting and the server do not outlive this class.
        AppHost.clearServerSetting();
        FitupServer.stop();
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        String server = AppHost.startServer();
        System.out.println("[AppStart] server stand-in at " + server);
        AppHost host = new AppHost();

        Activity splash = host.start(AppHost.launcherIntent());
        screen(splash, null, "splash");
        // 3.5 s gives a margin over the animation before host.next is asked for the activity the
        // splash opened.
        AppHost.idleFor(3500); // the splash's 3 s animation
        Activity welcome = host.next();
        screen(welcome, null, "first run");

        // Handled only when it is actually showing; the rest of the path runs either way.
        Dialog privacy = AppHost.latestDialog();
        if (privacy != null && privacy.isShowing()) {
            screen(welcome, privacy, "privacy consent dialog");
            ((CheckBox) privacy.findViewById(R.id.rb_privacy)).performClick();
            // Lets the work queued by the checkbox click run before the confirm button is pressed.
            AppHost.idle();
            AppHost.click(privacy, R.id.btn_sure);
            System.out.println("[AppStart]   agreed to the privacy terms");
        }
        AppHost.click(welcome, R.id.tv_skip);
        Dialog visitor = AppHost.latestDialog();
        screen(welcome, visitor, "skip: visitor-mode dialog");
        AppHost.click(visitor, R.id.btn_yes);
        // Confirms that the first-run screen reached from the splash is LauncherActivity1.
        assertEquals(LauncherActivity1.class, welcome.getClass());

        // The assignment casts the result of next, so an activity of another type fails here with
        // ClassCastException.
        MainActivityNew main = host.next();
        AppHost.idleFor(1000);
        screen(main, null, "main screen, tab " + shownFragment(main));
        // Visited in this order, ending on rb_home; each click gets 500 ms of idling before its
        // screenshot.
        int[] tabs = {R.id.rb_sport, R.id.rb_device, R.id.rb_my, R.id.rb_home};
        for (int tab : tabs) {
            AppHost.click(main, tab);
            AppHost.idleFor(500);
            screen(main, null, "main screen, tab " + shownFragment(main));
        }
        System.out.println("[AppStart] reached " + main.getClass().getSimpleName() + " and its four tabs; PNGs in " + OUT.getAbsolutePath());
    }

    /**
     * Returns the simple name of the first fragment in the support manager's list that is added
     * and not hidden; when several qualify, list order decides. Returns "-" for a
     * non-FragmentActivity or when none qualifies.
     */
    private static String shownFragment(Activity a) {
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) {
                    return f.getClass().getSimpleName();
                }
            }
        }
        return "-";
    }

    /**
     * Renders the screen rather than capturing it: the activity decor is drawn onto a white ARGB
     * bitmap, then, if a dialog is given, the whole picture is dimmed and the dialog's decor is
     * drawn centred on top. Example: shot 3 of LauncherActivity1 with a dialog is saved as
     * "03-LauncherActivity1-dialog.png".
     */
    private void screen(Activity a, Dialog d, String what) throws Exception {
        shot++;
        String name = String.format("%02d-%s%s.png", shot, a.getClass().getSimpleName(), d == null ? "" : "-dialog");
        System.out.println("[AppStart] screen " + shot + ": " + a.getClass().getName() + " (" + what + ") -> " + name);
        View root = a.getWindow().getDecorView();
        // max(1, ...) because createBitmap rejects a zero width or height, which a decor view not
        // yet laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            // A translucent black layer over the whole activity, like the dim Android shows behind
            // a dialog.
            canvas.drawColor(0x66000000);
            canvas.save();
            // Centres the dialog: a 300 px dialog on the 360 px wide mdpi screen is shifted (360 -
            // 300) / 2 = 30 px. max(0, ...) keeps a dialog larger than the screen at the top left
            // instead of shifting it to a negative offset.
            canvas.translate(Math.max(0, (root.getWidth() - dv.getWidth()) / 2f), Math.max(0, (root.getHeight() - dv.getHeight()) / 2f));
            dv.draw(canvas);
            canvas.restore();
        }
        // Overwrites a file of the same name from an earlier run; the quality value 100 has no
        // effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
