// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.utils;

public class ConnectParams {
    private final String address;
    private final int reconnectTimes;

    private ConnectParams(String address, int reconnectTimes) {
        this.address = address;
        this.reconnectTimes = reconnectTimes;
    }

    public String getAddress() {
        return address;
    }

    public int getReconnectTimes() {
        return reconnectTimes;
    }

    public static class Builder {
        private String address;
        private int reconnectTimes;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder reconnectTimes(int times) {
            this.reconnectTimes = times;
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(address, reconnectTimes);
        }
    }
}
