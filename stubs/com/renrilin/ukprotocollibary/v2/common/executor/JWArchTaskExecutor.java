// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.common.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs SDK work on one background thread and hands results to the main thread. */
public class JWArchTaskExecutor {
    private static JWArchTaskExecutor instance;
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jw_disk_io");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized JWArchTaskExecutor getInstance() {
        if (instance == null) {
            instance = new JWArchTaskExecutor();
        }
        return instance;
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        main.post(runnable);
    }
}
