/*
 * Tracks one feedback picture by file path and by content Uri, with direction for its rotation.
 * The three are set separately, so nothing keeps path and showUri pointing at the same image.
 */
package com.eltavel.fitup.setup.model;

import android.net.Uri;

/**
 * A picture attached to feedback: file path, content uri and rotation.
 */
public class FeedbackPic {
    private int direction;
    private String path;
    private Uri showUri;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getShowUri() {
        return showUri;
    }

    public void setShowUri(Uri showUri) {
        this.showUri = showUri;
    }
}
