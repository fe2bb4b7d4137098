/*
 * A single instance is installed by init as the default handler. It remembers the handler it
 * replaces and the context that save needs. On each uncaught exception it writes the log entry
 * first and then chains on. A crash before init, or with a null context, is only passed on, with
 * nothing written.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.os.Build;

import com.eltavel.fitup.common.MyApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception with the phone and app details into the day's crash log in the
 * app's log folder, then hands it on to the handler that was installed before (which ends the
 * process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Each day gets its own file, named by today's getTodayDate() text followed by this name.
     */
    public static final String CRASH_LOG_NAME = "crash.txt";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MyApplication application) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this guard, a second init would store this handler as its own successor, and
        // uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while writing the log must not keep the exception from reaching the earlier
        // handler, so runtime errors from save are dropped.
        try {
            save(thread, ex);
        } catch (RuntimeException ignored) {
        }
        // When no handler was installed before, nothing more is called after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void save(Thread thread, Throwable ex) {
        if (context == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        // The leading newline separates this entry from the previous one in the appended file.
        String info = "\n" + DateUtil.toTime2(DateUtil.getCurTime())
                + " app=" + AppInfoUtil.getAppVersionName(context)
                + " phone=" + Build.MANUFACTURER + " " + Build.MODEL
                + " android=" + Build.VERSION.RELEASE
                + " thread=" + thread.getName() + "\n" + sw;
        FileUtil.appendToFile(context, info, DateUtil.getTodayDate() + CRASH_LOG_NAME);
    }
}
