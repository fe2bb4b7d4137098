// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(String appPackageName, DataType dataType, String streamName, int type) {
        if (dataType == null) {
            throw new IllegalStateException("Must set data type");
        }
        this.appPackageName = appPackageName;
        this.dataType = dataType;
        this.streamName = streamName == null ? "" : streamName;
        this.type = type;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataSource)) {
            return false;
        }
        DataSource d = (DataSource) o;
        return dataType == d.dataType && type == d.type && streamName.equals(d.streamName)
                && String.valueOf(appPackageName).equals(String.valueOf(d.appPackageName));
    }

    @Override
    public int hashCode() {
        return dataType.getName().hashCode() * 31 + streamName.hashCode();
    }

    public static class Builder {
        private String appPackageName;
        private DataType dataType;
        private String streamName;
        private int type;

        public Builder setAppPackageName(Context context) {
            this.appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * When setType is never called, this stub builds a source of TYPE_RAW, because the type
         * field starts at 0; Google Fit's builder instead throws IllegalStateException when no
         * source type has been set.
         */
        public DataSource build() {
            return new DataSource(appPackageName, dataType, streamName, type);
        }
    }
}
