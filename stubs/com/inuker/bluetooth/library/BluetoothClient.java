// Stand-in for the BluetoothKit scan library (com.inuker.bluetooth.library) (not served): a small working replacement with only the members the app calls.
// The search reports the watches that watchstandin.InMemoryWatch advertises (the VEP stand-in's watch among them).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import watchstandin.InMemoryWatch;

public class BluetoothClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResponse current;
    private Runnable stopTask;

    /**
     * The context is ignored, unlike BluetoothKit's client, which is built on it.
     */
    public BluetoothClient(Context context) {
    }

    public boolean isBluetoothOpened() {
        return InMemoryWatch.isBluetoothOn();
    }

    /** Starts a search: each watch in range is reported once, the search stops after the request's total time. */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        if (response == null) {
            return;
        }
        if (!InMemoryWatch.isBluetoothOn()) {
            handler.post(response::onSearchCanceled);
            return;
        }
        current = response;
        // All advertised watches are reported together once the search starts, with no repeated
        // rounds, unlike BluetoothKit, which reports devices as its scan finds them.
        handler.post(() -> {
            if (current != response) {
                return;
            }
            response.onSearchStarted();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (InMemoryWatch w : InMemoryWatch.advertised()) {
                String mac = w.getMac().toUpperCase();
                if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                    continue;
                }
                response.onDeviceFounded(new SearchResult(adapter.getRemoteDevice(mac), w.getRssi(), w.getName()));
            }
        });
        stopTask = () -> {
            if (current == response) {
                current = null;
                response.onSearchStopped();
            }
        };
        handler.postDelayed(stopTask, request == null ? 10000 : request.getTotalDuration());
    }

    public void stopSearch() {
        SearchResponse response = current;
        current = null;
        if (stopTask != null) {
            handler.removeCallbacks(stopTask);
            stopTask = null;
        }
        if (response != null) {
            handler.post(response::onSearchCanceled);
        }
    }
}
