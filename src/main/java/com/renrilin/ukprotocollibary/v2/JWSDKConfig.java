/*
 * Holds a mutable log level that starts at info; the constants list the expected values.
 */
package com.renrilin.ukprotocollibary.v2;

public class JWSDKConfig {

    public final static int JW_LOG_NONE = 0;

    public final static int JW_LOG_DEBUG = 3;
    public final static int JW_LOG_INFO = 4;
    public final static int JW_LOG_WARN = 5;
    public final static int JW_LOG_ERROR = 6;

    private int logLevel;

    public JWSDKConfig() {
        this.logLevel = JW_LOG_INFO;
    }

    /**
     * Stores any int as given; nothing checks it against the constants above.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
