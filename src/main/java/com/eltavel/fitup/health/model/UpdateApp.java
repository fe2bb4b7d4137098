/*
 * Wraps one UpdateAppObj under androidApp, which stays null until it is set.
 */
package com.eltavel.fitup.health.model;

public class UpdateApp {
    private UpdateAppObj androidApp;

    public UpdateAppObj getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(UpdateAppObj androidApp) {
        this.androidApp = androidApp;
    }


}
