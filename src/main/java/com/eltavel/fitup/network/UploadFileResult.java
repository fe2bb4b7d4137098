/*
 * Holds the URL the server returns for an uploaded file.
 */
package com.eltavel.fitup.network;

/**
 * Reply of FitupHttpUtil.uploadFile.
 */
public class UploadFileResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
