// Stand-in for the Nordic DFU library (vpno.nordicsemi.android.dfu) (not served): a small working replacement with only the members the app calls.
package vpno.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners the DFU service reports to. */
public class DfuServiceListenerHelper {
    static final List<DfuProgressListenerAdapter> progressListeners = new CopyOnWriteArrayList<>();
    static final List<DfuLogListener> logListeners = new CopyOnWriteArrayList<>();

    public static void registerProgressListener(Context context, DfuProgressListenerAdapter listener) {
        // The context is unused; the library registers a broadcast receiver with it, while here
        // listeners just join static lists.
        if (listener != null && !progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public static void registerLogListener(Context context, DfuLogListener listener) {
        if (listener != null && !logListeners.contains(listener)) {
            logListeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListenerAdapter listener) {
        progressListeners.remove(listener);
    }

    public static void unregisterLogListener(Context context, DfuLogListener listener) {
        logListeners.remove(listener);
    }
}
