/*
 * The newest version code of an app with its update notes. There is no constructor or setter, so
 * the fields keep 0 and null unless reflection fills them, as a JSON parser does.
 */
package com.eltavel.fitup.health.model;

/**
 * The newest version code of one app and its update notes.
 */
public class UpdateAppContent {
    private int versionCode;
    private UpdateAppTipsText content;

    public int getVersionCode() {
        return versionCode;
    }

    public UpdateAppTipsText getContent() {
        return content;
    }
}
