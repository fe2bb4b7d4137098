/*
 * Keeps the NotifycationService notification listener alive. On creation it checks whether that
 * service is running in this app's own process. If it is not, it disables and then re-enables the
 * component, which makes the system drop and re-establish its binding to the listener. The service
 * binds to nothing and, once started, asks to be restarted after being killed, so the check runs
 * again each time it is recreated.
 */
package com.eltavel.fitup.device;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.List;

public class NotificationCollectorMonitorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ensureCollectorRunning();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void ensureCollectorRunning() {
        ComponentName collectorComponent = new ComponentName(this, NotifycationService.class);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean collectorRunning = false;
        // Integer.MAX_VALUE asks for every running service, so the collector cannot be left out of
        // the list.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        // With no list to check, the method returns without toggling the listener.
        if (runningServices == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                // A match in another process does not count; only this process's pid marks the
                // collector as running.
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                }
            }
        }
        if (collectorRunning) {
            return;
        }
        toggleNotificationListenerService();
    }
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        ComponentName coponentName = new ComponentName(this, NotifycationService.class);
        // Disabling must come before enabling. DONT_KILL_APP keeps this app's process alive across
        // both changes.
        pm.setComponentEnabledSetting(coponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(coponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
