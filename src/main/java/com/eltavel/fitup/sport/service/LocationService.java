/*
 * Runs as a started service that registers a single location listener and rebroadcasts each fix
 * inside the app, tagged with the sport type from the latest start. onCreate gets the location
 * manager and registers the close receiver. onStartCommand checks permission, posts the
 * notification and registers updates once. onDestroy undoes both registrations, and the requesting
 * flag links the start path to the destroy path.
 */
package com.eltavel.fitup.sport.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.Utils;

/**
 * Keeps the platform location running while a phone workout is recorded, also when the sport
 * screen is in the background. Every fix is passed on in-app with {@link #ACTION_LOCATION}; the
 * service stops itself on the broadcast {@link Utils#ACTION_CLOSE_LOCATION_SERVICE}.
 */
public class LocationService extends Service {
    /** In-app broadcast carrying one fix under {@link #EXTRA_LOCATION}. */
    public static final String ACTION_LOCATION = "com.eltavel.fitup.action.SPORT_LOCATION";
    public static final String EXTRA_LOCATION = "location";
    private static final String CHANNEL_ID = "sport_location";
    private static final int NOTIFICATION_ID = 0x51;

    private final String tag = "LocationService";
    private LocationManager locationManager;
    /**
     * Becomes true once updates are registered. It stops repeat starts from registering the
     * listener again and tells onDestroy whether removeUpdates is needed.
     */
    private boolean requesting;
    /** The "type" extra of the last start: the sport type being recorded. */
    private int type;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.ACTION_CLOSE_LOCATION_SERVICE.equals(intent.getAction())) {
                stopSelf();
            }
        }
    };

    /**
     * Called on the main looper given to requestLocationUpdates; setPackage limits each broadcast
     * to this app's own receivers.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Intent intent = new Intent(ACTION_LOCATION);
            intent.setPackage(getPackageName());
            intent.putExtra(EXTRA_LOCATION, location);
            intent.putExtra("type", type);
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        IntentFilter filter = new IntentFilter(Utils.ACTION_CLOSE_LOCATION_SERVICE);
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering the close action.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra keeps the current type. A null intent, as the system passes when it
            // recreates a sticky service, also leaves type alone, which is 0 in a fresh instance.
            type = intent.getIntExtra("type", type);
        }
        // Either fine or coarse permission is enough. With neither, the service ends before any
        // notification, and START_NOT_STICKY stops the system from recreating it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.i(this, tag, "no location permission");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Runs on every start, before the requesting check, so a repeat start reposts the
        // notification under the same ID.
        startForegroundNotice();
        if (!requesting && locationManager != null) {
            // GPS is preferred when enabled, otherwise network. The choice is made only once per
            // instance, because requesting stays true until onDestroy.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            try {
                // Asks for fixes at most every 1000 ms with no minimum distance, delivered on the
                // main thread.
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
                requesting = true;
            } catch (IllegalArgumentException | SecurityException e) {
                Logger.i(this, tag, "request location failed: " + e.getMessage());
            }
        }
        // The system recreates the service after killing it and passes a null intent.
        return START_STICKY;
    }

    private void startForegroundNotice() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            // Started from the background on a newer system: the fixes still come while it runs.
            Logger.i(this, tag, "startForeground failed: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null && requesting) {
            locationManager.removeUpdates(locationListener);
            requesting = false;
        }
        unregisterReceiver(closeReceiver);
        // true also removes the notification while leaving the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
