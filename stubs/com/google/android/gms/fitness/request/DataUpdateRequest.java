// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

/** Points that replace the stored ones of their source within an interval. */
public class DataUpdateRequest {
    private final DataSet dataSet;
    private final long startMillis;
    private final long endMillis;

    private DataUpdateRequest(DataSet dataSet, long startMillis, long endMillis) {
        this.dataSet = dataSet;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public long getStartTimeMillis() {
        return startMillis;
    }

    public long getEndTimeMillis() {
        return endMillis;
    }

    public static class Builder {
        private DataSet dataSet;
        private long start;
        private long end;

        public Builder setDataSet(DataSet dataSet) {
            this.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            this.start = unit.toMillis(start);
            this.end = unit.toMillis(end);
            return this;
        }

        /**
         * Only a missing data set fails here; Google Fit also requires a set start and end, and
         * data points inside that interval.
         */
        public DataUpdateRequest build() {
            if (dataSet == null) {
                throw new IllegalStateException("Must set the data set");
            }
            return new DataUpdateRequest(dataSet, start, end);
        }
    }
}
