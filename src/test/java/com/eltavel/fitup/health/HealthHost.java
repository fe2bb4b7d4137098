/*
 * Helpers the health tests share for running the main looper, clicking views and finding the open
 * dialog, plus freshProcess to drop process-wide state between tests. idle and idleFor run queued
 * main-looper work at once or over a set span; waitFor mixes that with real-time sleeps for
 * results from other threads. The click helpers fail with the view's resource name when a view is
 * missing and idle afterwards, so the click's effects are visible at once.
 */
package com.eltavel.fitup.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the health tests: runs the main looper, clicks views, finds dialogs. */
final class HealthHost {
    /**
     * Private constructor: only the static helpers are used.
     */
    private HealthHost() {
    }

    /**
     * What a new app process starts with: the app's process-wide helpers (which keep the DAOs,
     * and so the database files, of the application they were first made for) and the signed-in
     * user are dropped, since Robolectric gives each test a new application and new files in the
     * same JVM.
     */
    static void freshProcess() {
        // Each listed class must hold its single instance in a static field named instance;
        // setting it to null makes the next getInstance build a new one for the current
        // application.
        for (Class<?> c : new Class<?>[]{com.eltavel.fitup.health.util.DataUtils.class,
                com.eltavel.fitup.health.util.DownloadDataUtils.class, com.eltavel.fitup.common.UserManager.class,
                com.eltavel.fitup.deviceopt.DeviceOptManager.class,
                com.eltavel.fitup.deviceopt.VepOptManager.class}) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field fails the test at once instead of letting stale
                // state from earlier tests stay in place.
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        // Runs everything already queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the looper clock forward by ms, running delayed messages that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (real time, for worker threads and the server) until cond holds, running the main looper. */
    static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock 20 ms each round, so delayed main-thread work comes due as
            // well as work already queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Unlike the device tests' copy, an interrupt ends the wait at once with false.
                return false;
            }
        }
        // One more idle after the deadline, so a result posted in the last sleep is handled before
        // the final check.
        idle();
        return cond.getAsBoolean();
    }

    static Dialog shownDialog() {
        // Only the latest dialog is looked at, and null is returned once it is dismissed, so an
        // earlier closed dialog is never returned.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the resource name and screen name instead of a bare NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        }
        v.performClick();
        // Idles after the click, so handlers posted by the click have run before the caller checks
        // anything.
        idle();
    }

    static void click(Dialog d, int id) {
        View v = d.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + d.getContext().getResources().getResourceEntryName(id) + " in the dialog");
        }
        v.performClick();
        idle();
    }
}
