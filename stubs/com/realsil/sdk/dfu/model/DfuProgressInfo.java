// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int progress;
    private final long totalBytes;

    public DfuProgressInfo(int progress, long totalBytes) {
        this.progress = progress;
        this.totalBytes = totalBytes;
    }

    /** Percent sent. */
    public int getProgress() {
        return progress;
    }
}
