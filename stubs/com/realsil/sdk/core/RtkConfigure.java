// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.core;

/**
 * Only printLog and logTag have any effect here, through RtkCore's one log line; debugEnabled and
 * globalLogLevel are stored but never read, unlike in the SDK.
 */
public class RtkConfigure {
    final boolean debugEnabled;
    final boolean printLog;
    final String logTag;
    final int globalLogLevel;

    private RtkConfigure(boolean debugEnabled, boolean printLog, String logTag, int globalLogLevel) {
        this.debugEnabled = debugEnabled;
        this.printLog = printLog;
        this.logTag = logTag;
        this.globalLogLevel = globalLogLevel;
    }

    public static class Builder {
        private boolean debugEnabled;
        private boolean printLog;
        private String logTag = "RtkCore";
        private int globalLogLevel;

        public Builder debugEnabled(boolean value) {
            this.debugEnabled = value;
            return this;
        }

        public Builder printLog(boolean value) {
            this.printLog = value;
            return this;
        }

        public Builder logTag(String value) {
            this.logTag = value;
            return this;
        }

        public Builder globalLogLevel(int value) {
            this.globalLogLevel = value;
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure(debugEnabled, printLog, logTag, globalLogLevel);
        }
    }
}
