/*
 * Posts a "new order" notification every five seconds from a Timer started in onCreate. On each
 * tick, notification creates the "default" channel on Android O and later, builds a back stack
 * that ends at WelcomeActivity, and posts under the fixed ID 1, so each post replaces the previous
 * one instead of adding another. onDestroy cancels the timer and then starts the service again.
 * The handler field's callback returns false for every message.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.WelcomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TestService extends Service {
    private Context context;
    private Timer timer;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;


        // Fires first after 100 ms, then every 5000 ms, until onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                notification("消息", "您有一条新的订单");
                Log.e("1234", "1234");
            }
        }, 100, 5000);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("---static---", "启动");


        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        Log.e("---static---", "关闭");
        // Starting the same service from onDestroy creates a new instance, whose onCreate starts a
        // new Timer, so the notification loop resumes.
        startService(new Intent(context, TestService.class));
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private Handler handler = new Handler(msg -> false);


    private void notification(String title, String message) {

        int notificationId = 1;// 通知栏显示序号
        Intent intent = new Intent(this, WelcomeActivity.class);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel with an ID that already
        // exists on every tick leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack adds the parent activities declared for WelcomeActivity in the manifest,
        // so pressing Back from the opened screen goes to that parent.
        stackBuilder.addParentStack(WelcomeActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent on every tick and
        // updates its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification when tapped; DEFAULT_ALL applies the system's
        // default sound, vibration and lights.
        Notification notification = new NotificationCompat
                .Builder(this, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("您有一条新的订单")
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(notificationId, notification);

    }


}
