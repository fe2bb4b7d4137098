// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public class DfuAdapter {
    public DfuAdapter() {
    }

    public static class DfuHelperCallback {
        public DfuHelperCallback() {
        }

        public void onError(int type, int code) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }

        public void onStateChanged(int state) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
        }
    }
}
