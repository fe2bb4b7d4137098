/*
 * onStart comes first even when the download fails at once. Progress is -1 while the total length
 * is unknown.
 */
package com.eltavel.fitup.network;

/**
 * Progress of FitupHttpUtil.downloadFile. Called on the main thread: onStart, any number of
 * onProgress (0-100), then onFinish with the local path or onFail with the reason.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String errorInfo);
}
