package com.express.mdp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.express.mdp.gps.TrackingContext;

import unnamed.LocationTracker;

/**
 * Stand-in for the express MDP tracking SDK's location service: a small working replacement, not
 * the library's code. Started with the extra "driverCode"; runs in the foreground with a
 * "位置上报" notification and keeps one LocationTracker for that driver until stopped.
 */
public class GpsService extends Service {

    private static final String TAG = "GpsService";
    private static final String CHANNEL_ID = "mdp_gps";
    private static final int NOTIFICATION_ID = 0x6B5;

    /** The running tracker (null while stopped). */
    public static volatile LocationTracker tracker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        goForeground();
        String driverCode = intent == null ? null : intent.getStringExtra("driverCode");
        if (driverCode == null || driverCode.isEmpty()) {
            Log.w(TAG, "no driverCode, stopping");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (tracker == null || !driverCode.equals(tracker.context.driverCode)) {
            stopTracker();
            try {
                tracker = new LocationTracker(new TrackingContext(this, driverCode));
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission: " + e.getMessage());
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        return START_REDELIVER_INTENT;
    }

    private void goForeground() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "位置上报",
                    NotificationManager.IMPORTANCE_LOW));
            b = new Notification.Builder(this, CHANNEL_ID);
        } else {
            b = new Notification.Builder(this);
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_menu_mylocation;
        Notification n = b.setSmallIcon(icon).setContentTitle("位置上报").setContentText("正在上报行驶位置")
                .setOngoing(true).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, n);
        }
    }

    private void stopTracker() {
        LocationTracker t = tracker;
        tracker = null;
        if (t != null && t.locationManager != null) {
            t.locationManager.removeUpdates(t.gpsListener);
            t.locationManager.removeUpdates(t.networkListener);
        }
    }

    @Override
    public void onDestroy() {
        stopTracker();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
