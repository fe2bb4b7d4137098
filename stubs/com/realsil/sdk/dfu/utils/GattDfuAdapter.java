// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
// The upgrade goes to the in-memory watch of watchstandin.InMemoryWatch: it takes the file and reports progress and the end.
package com.realsil.sdk.dfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import watchstandin.InMemoryWatch;

/**
 * Works on an in-memory watch found by address, not over Bluetooth like the SDK; each result
 * reaches the callback in a task posted to the main thread.
 */
public class GattDfuAdapter extends DfuAdapter {
    /** Adapter ready. */
    public static final int STATE_INIT_OK = 258;
    /** Connected to the target and its information read. */
    public static final int STATE_PREPARED = 527;
    /** Image sent and activated. */
    public static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 524;
    public static final int ERROR_TYPE_CONNECT = 1;
    public static final int ERROR_TYPE_FILE = 2;

    private static GattDfuAdapter instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private InMemoryWatch target;
    private OtaDeviceInfo otaDeviceInfo;
    private volatile boolean aborted;

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
        aborted = false;
        handler.post(() -> {
            if (this.callback != null) {
                this.callback.onStateChanged(STATE_INIT_OK);
            }
        });
    }

    public void connectDevice(ConnectParams params) {
        final InMemoryWatch watch = InMemoryWatch.find(params.getAddress());
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (watch == null || !InMemoryWatch.isBluetoothOn()) {
                callback.onError(ERROR_TYPE_CONNECT, 0x0100);
                return;
            }
            target = watch;
            otaDeviceInfo = new OtaDeviceInfo(watch.getMac(), watch.getFirmwareVersion(), watch.getBattery());
            callback.onTargetInfoChanged(otaDeviceInfo);
            callback.onStateChanged(STATE_PREPARED);
        });
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    /** Sends the file to the watch: progress in steps of 10 %, then the activation. */
    public void startOtaProcess(final DfuConfig config) {
        aborted = false;
        final InMemoryWatch watch = target != null ? target : InMemoryWatch.find(config.getAddress());
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (watch == null || !InMemoryWatch.isBluetoothOn()) {
                callback.onError(ERROR_TYPE_CONNECT, 0x0100);
                return;
            }
            long size = new java.io.File(String.valueOf(config.getFilePath())).length();
            if (size <= 0) {
                callback.onError(ERROR_TYPE_FILE, 0x0200);
                return;
            }
            // All eleven reports (0 to 100 by 10) go out in one task, not as bytes are sent; an
            // abort from the main thread lands only before this task runs.
            for (int p = 0; p <= 100 && !aborted; p += 10) {
                callback.onProgressChanged(new DfuProgressInfo(p, size));
            }
            if (aborted || watch.install(config.getFilePath()) < 0) {
                callback.onError(ERROR_TYPE_FILE, 0x0200);
                return;
            }
            callback.onProcessStateChanged(PROGRESS_IMAGE_ACTIVE_SUCCESS, new Throughput());
        });
    }

    public void abort() {
        aborted = true;
    }

    public void close() {
        callback = null;
        target = null;
    }
}
