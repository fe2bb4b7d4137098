// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.oad;

/**
 * Progress of a firmware file download.
 */
public interface OnDownLoadListener {
    void onProgress(float progress);

    void onFinish();
}
