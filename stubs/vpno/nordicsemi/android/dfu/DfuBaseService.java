// Stand-in for the Nordic DFU library (vpno.nordicsemi.android.dfu) (not served): a small working replacement with only the members the app calls.
// The upgrade goes to the in-memory watch of watchstandin.InMemoryWatch: it takes the file and reports progress and the end.
package vpno.nordicsemi.android.dfu;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

import watchstandin.InMemoryWatch;

/** The library's DFU service: the app's own DfuService extends it and the initiator starts it. */
public abstract class DfuBaseService extends Service {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_KEEP_BOND = "no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final int ERROR_DEVICE_DISCONNECTED = 4096;
    public static final int ERROR_FILE_NOT_FOUND = 4097;
    public static final int ERROR_TYPE_OTHER = 0;
    public static final int LOG_LEVEL_INFO = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String address = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        final String path = intent == null ? null : intent.getStringExtra(EXTRA_FILE_PATH);
        // The whole upgrade runs in one task on the main thread, so every listener is called
        // synchronously there before the service stops; the library's service works on a
        // background thread.
        handler.post(() -> {
            upgrade(address, path);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    private void upgrade(String address, String path) {
        log(address, "DFU started, file " + path);
        for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
            l.onDeviceConnecting(address);
        }
        InMemoryWatch watch = InMemoryWatch.find(address);
        if (watch == null || !InMemoryWatch.isBluetoothOn()) {
            for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
                l.onError(address, ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_OTHER, "device not found");
            }
            return;
        }
        for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
            l.onDeviceConnected(address);
            l.onDfuProcessStarting(address);
            l.onEnablingDfuMode(address);
        }
        long size = path == null ? -1 : new File(path).length();
        if (size <= 0) {
            for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
                l.onError(address, ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER, "file not found");
            }
            return;
        }
        for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
            l.onDfuProcessStarted(address);
        }
        // All eleven progress steps go out at once, with zero speeds and one part, where the
        // library reports progress as the bytes are sent.
        for (int p = 0; p <= 100; p += 10) {
            for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
                l.onProgressChanged(address, p, 0f, 0f, 1, 1);
            }
        }
        for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
            l.onFirmwareValidating(address);
        }
        watch.install(path);
        for (DfuProgressListenerAdapter l : DfuServiceListenerHelper.progressListeners) {
            l.onDeviceDisconnecting(address);
            l.onDeviceDisconnected(address);
            l.onDfuCompleted(address);
        }
        log(address, "DFU completed, " + size + " bytes");
    }

    private void log(String address, String message) {
        for (DfuLogListener l : DfuServiceListenerHelper.logListeners) {
            l.onLogEvent(address, LOG_LEVEL_INFO, message);
        }
    }
}
