// Stand-in for the BluetoothKit scan library (com.inuker.bluetooth.library) (not served): a small working replacement with only the members the app calls.
package com.inuker.bluetooth.library.search;

/** What to search: here classic-Bluetooth rounds of a given length. */
public class SearchRequest {
    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Total search time in ms. */
    public int getTotalDuration() {
        return duration * Math.max(times, 1);
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
