package com.gyf.cactus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gyf.cactus.entity.NotificationConfig;

/**
 * Stand-in for Cactus (keep-alive helper): a small working replacement, not the library's code.
 * It keeps the app's ongoing "running" notification: updateNotification(context, config) stores
 * the text and shows it, updateNotification(context) shows the stored text again (nothing before
 * a text was set). Tapping it opens the app.
 */
public class Cactus {

    public static final int NOTIFICATION_ID = 0x0CAC;
    private static final String CHANNEL_ID = "cactus";
    private static final Cactus INSTANCE = new Cactus();

    private NotificationConfig config;

    private Cactus() {
    }

    public static Cactus getInstance() {
        return INSTANCE;
    }

    public NotificationConfig getNotificationConfig() {
        return config;
    }

    public void updateNotification(Context context, NotificationConfig notificationConfig) {
        this.config = notificationConfig;
        updateNotification(context);
    }

    public void updateNotification(Context context) {
        if (context == null || config == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(app, CHANNEL_ID) : new Notification.Builder(app);
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                : android.R.drawable.ic_dialog_info;
        b.setSmallIcon(icon)
                .setContentTitle(config.getTitle())
                .setContentText(config.getContent())
                .setOngoing(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            b.setContentIntent(PendingIntent.getActivity(app, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, b.build());
    }
}
