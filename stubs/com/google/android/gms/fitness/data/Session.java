// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A span of activity (here sleep) that data sets are stored under. */
public class Session {
    private final long startMillis;
    private final long endMillis;
    private final String activity;

    private Session(long startMillis, long endMillis, String activity) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.activity = activity;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public String getActivity() {
        return activity;
    }

    public static class Builder {
        private long start;
        private long end;
        private String activity;

        public Builder setStartTime(long time, TimeUnit unit) {
            start = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            end = unit.toMillis(time);
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Session build() {
            // Only an end before the start fails here; Google Fit also rejects an unset start time
            // and an end equal to the start.
            if (end < start) {
                throw new IllegalStateException("end before start");
            }
            return new Session(start, end, activity);
        }
    }
}
