/*
 * A test harness that plays Android's part in Robolectric runs. Its constructor clears the app's
 * user singleton and binds ZhBraceletService, start launches activities from intents and keeps
 * their controllers, and idle and idleFor drive the main looper. Static helpers point the app at
 * FitupServer through the fitup.server system property and wait in real time for replies while
 * advancing the looper clock. Others act as a user by clicking, typing, dragging and tapping
 * visible words through window touch dispatch, and read back toasts and dialogs from Robolectric's
 * shadows.
 */
package com.eltavel.fitup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.server.FitupServer;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run (what Android does for the app): starts the activities the app asks
 * for, runs the main looper, and lets a test or a run look at screens, dialogs and toasts.
 * The server stand-in runs on 127.0.0.1 and the app's "fitup.server" setting points at it.
 */
public class AppHost {
    /**
     * Controllers of every activity launched by start, in launch order; this class only adds to
     * the list.
     */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * A host stands for a new process: the app's in-memory user holder (a static singleton that
     * a real process starts without) is dropped, since Robolectric keeps statics between tests.
     */
    public AppHost() {
        try {
            // A missing or inaccessible field fails with AssertionError instead of running on the
            // previous test's user.
            Field f = UserManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Android binds the app's own bound service when the app asks for it; Robolectric only hands
        // out a binder registered for the component.
        Application app = app();
        // The service is created through its lifecycle and its binder is registered for the
        // component, so the app's bindService calls for ZhBraceletService receive it.
        ZhBraceletService service = Robolectric.setupService(ZhBraceletService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                service.onBind(new Intent(app, ZhBraceletService.class)));
    }

    /**
     * Retrofit hands its answers on the main thread on a phone, where it picks its Android platform
     * (it tells a phone by the VM name "Dalvik"); under Robolectric it would pick its plain Java one and
     * answer on OkHttp's threads. Registered as a Robolectric plugin
     * (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin), this lets Retrofit
     * pick its Android platform before the app runs, in every test and the start run.
     */
    public static final class RetrofitOnMainThread implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // The real VM name is kept so the finally block can put it back even when class
            // loading fails.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                // Passing true forces class initialisation now, while the property reads Dalvik,
                // so the platform choice sees that name.
                Class.forName("retrofit2.Platform", true, RetrofitOnMainThread.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
    }

    /** Starts the server stand-in and points the app's server setting at it. */
    public static String startServer() throws Exception {
        // The server is started once per JVM, later calls reuse the running one, and the URL is
        // always read back from FitupServer.
        if (!FitupServer.isRunning()) {
            FitupServer.start(0);
        }
        String url = FitupServer.baseUrl();
        // The app reads this property; an HTTP client that already exists sees the new value only
        // after applyServerSetting.
        System.setProperty("fitup.server", url);
        return url;
    }

    /** Drops the server setting again, so that later test classes of the same JVM are not pointed here. */
    public static void clearServerSetting() {
        System.clearProperty("fitup.server");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Re-reads the server setting in the app's HTTP client (shared by the tests of one JVM). */
    public static void applyServerSetting() {
        FitupHttpUtil.getInstance((MyApplication) app()).updateURL();
    }

    /** The MAIN/LAUNCHER intent, as the launcher sends it. */
    public static Intent launcherIntent() {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // The launcher activity is looked up in the manifest rather than named here; when several
        // match, the first one is used.
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(query, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        // The component is set explicitly because start loads the activity class from it.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            // Only explicit intents work here, because the class is loaded by the component's
            // class name.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent);
            started.add(c);
            // setup takes the activity through create, start, post-create, resume and visible;
            // idle then runs what those steps posted before the activity is returned.
            c.setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the app last asked for; fails if it asked for none. */
    public <T extends Activity> T next() {
        // getNextStartedActivity consumes the intent, so each call moves on to the next requested
        // screen, while peekNext leaves it in place.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("the app started no screen");
        }
        return start(intent);
    }

    /** The class of the screen the app asked for last, without starting it (null if none). */
    public static String peekNext() {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper as far as it has work due now. */
    public static void idle() {
        // Runs only tasks due at the current looper clock; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (timers, animations, delayed messages). */
    public static void idleFor(long ms) {
        // Advances the looper clock by ms and runs everything that becomes due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (real time, for the server's answers) until cond holds, running the main looper with its clock going on. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        // Each round advances the looper 20 ms and sleeps 20 ms of real time so the server threads
        // can answer; a 2000 ms timeout allows up to about 100 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait gives up with false, without a
                // final check.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last idle and check after the deadline, so an answer that arrived during the final
        // sleep still counts.
        idle();
        return cond.getAsBoolean();
    }

    /** Waits until the app asks for a screen of class cls. */
    public static boolean waitForScreen(Class<?> cls, long timeoutMs) {
        // peekNext does not consume the request, so next can still start that screen afterwards.
        return waitFor(() -> cls.getName().equals(peekNext()), timeoutMs);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Text of the last toast, including the app's custom toasts (a view holding a TextView). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Plain text toasts return here; toasts built from a custom view give null or empty text
        // and fall through to the view walk.
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        // The texts of all TextViews in the toast view are joined depth-first, with no separator.
        collectText(toast.getView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // A TextView subclass such as a Button counts as text, and its children, if any, are not
        // visited.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), sb);
            }
        }
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        }
        // performClick calls the click handling directly, without any touch, and idle then runs
        // the work the click posted.
        v.performClick();
        idle();
    }

    public static void click(Dialog d, int id) {
        View v = d.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + d.getContext().getResources().getResourceEntryName(id) + " in the dialog");
        }
        v.performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** Drags a wheel picker up by px pixels and lets go, as a finger does. */
    public static void drag(View picker, float px) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the picker's own frame: down at (10,50), then move and up at
        // (10,50-px), 10 and 20 ms after t; for example px 120 ends at y -70.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50 - px, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 50 - px, 0));
        idle();
    }

    /** A finger's touch on the word a person sees on the screen, sent through the activity's window. */
    public static void tap(Activity a, String word) {
        tap(a.getWindow().getDecorView(), word);
    }

    /** A finger's touch on the word a person sees in the dialog, sent through the dialog's window. */
    public static void tap(Dialog d, String word) {
        tap(d.getWindow().getDecorView(), word);
    }

    /**
     * A finger's touch on the word as shown within one part of the screen (a page of a pager, whose
     * neighbours off the screen show some of the same words), its scroll view first scrolled to bring it in view.
     */
    public static void tap(Activity a, View within, String word) {
        // The search stays under within, so a word also shown on a neighbouring page is found
        // where intended.
        TextView shown = findWord(within, word);
        if (shown == null) {
            throw new AssertionError("no word '" + word + "' shown");
        }
        int y = 0;
        View v = shown;
        // Sums getTop of the word and each parent up to, but not including, the nearest
        // ScrollView, giving the word's y inside the scroll content.
        for (; v != null && !(v instanceof ScrollView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            y += v.getTop();
        }
        // Scrolls only when the word is not fully inside the visible band, and puts its top at
        // mid-height; for example y 1500 in an 800 px tall view scrolls to 1100.
        if (v != null && (y < v.getScrollY() || y + shown.getHeight() > v.getScrollY() + v.getHeight())) {
            v.scrollTo(0, y - v.getHeight() / 2);
            idle();
        }
        // The touch still goes through the whole window, so whatever view is on top at that point
        // receives it.
        tap(a.getWindow().getDecorView(), shown, word);
    }

    private static void tap(View root, String word) {
        TextView shown = findWord(root, word);
        if (shown == null) {
            throw new AssertionError("no word '" + word + "' shown");
        }
        tap(root, shown, word);
    }

    private static void tap(View root, TextView shown, String word) {
        int[] at = new int[2];
        // Window coordinates match the decor view's own frame, which is where the events are
        // dispatched.
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        // A centre point outside the root's bounds fails instead of sending a touch that no view
        // could receive.
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("the word '" + word + "' is off the screen at " + x + "," + y);
        }
        long t = SystemClock.uptimeMillis();
        // DOWN and UP come 50 ms apart at the same point, well under the long-press timeout, so
        // views treat it as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static TextView findWord(View v, String word) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!v.isShown()) {
            return null;
        }
        // Only an exact match of the whole text counts; the search is depth-first and the first
        // match wins.
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findWord(g.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The soft keyboard's own key on a field: its action key (Search, Done ...) as the field declares it, or
     * Enter, which puts a newline in a field that takes several lines.
     */
    public static void pressKeyboardKey(EditText field) {
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's imeOptions, the same values a
        // keyboard reads.
        InputConnection ic = field.onCreateInputConnection(info);
        // With the no-enter-action flag the key commits a newline; otherwise only the action bits
        // are sent, to the field's editor action handling.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            ic.commitText("\n", 1);
        } else {
            ic.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        idle();
    }
}
