/*
 * Turns each JPush broadcast into a message object and calls the matching overridable hook, so
 * subclasses get callbacks with no push channel behind them. Here the receiver itself builds and
 * posts the notification, and the static DELIVERED list is shared by all instances and only grows.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's message receiver base class: a small working replacement, not the
 * library's code. onReceive turns the broadcast's extras (keys in JPushInterface) into a
 * CustomMessage / NotificationMessage and calls the overridable callback:
 * MESSAGE_RECEIVED -> onMessage; NOTIFICATION_RECEIVED -> the notification is shown, then
 * onNotifyMessageArrived; NOTIFICATION_OPENED -> onNotifyMessageOpened (default: opens the app);
 * REGISTRATION -> onRegister. Other actions are decided by their extras (EXTRA_MESSAGE = custom
 * message, EXTRA_ALERT = notification). Everything dispatched is also kept in {@link #DELIVERED}.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushMessageReceiver";
    private static final String CHANNEL_ID = "jpush_default";

    /** Messages handed to the callbacks, in order (CustomMessage, NotificationMessage or a registration id). */
    public static final List<Object> DELIVERED = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction() == null ? "" : intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID: {
                String regId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                DELIVERED.add(regId);
                onRegister(context, regId);
                break;
            }
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                deliverCustom(context, extras);
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                deliverNotification(context, extras);
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED: {
                NotificationMessage m = toNotification(extras);
                DELIVERED.add(m);
                onNotifyMessageOpened(context, m);
                break;
            }
            default:
                if (extras.containsKey(JPushInterface.EXTRA_MESSAGE)) {
                    deliverCustom(context, extras);
                } else if (extras.containsKey(JPushInterface.EXTRA_ALERT)) {
                    deliverNotification(context, extras);
                }
                break;
        }
    }

    private void deliverCustom(Context context, Bundle extras) {
        CustomMessage m = new CustomMessage();
        m.messageId = extras.getString(JPushInterface.EXTRA_MSG_ID);
        m.appKey = extras.getString(JPushInterface.EXTRA_APP_KEY);
        m.title = extras.getString(JPushInterface.EXTRA_TITLE);
        m.message = extras.getString(JPushInterface.EXTRA_MESSAGE);
        m.contentType = extras.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        m.extra = extras.getString(JPushInterface.EXTRA_EXTRA);
        DELIVERED.add(m);
        onMessage(context, m);
    }

    private void deliverNotification(Context context, Bundle extras) {
        NotificationMessage m = toNotification(extras);
        show(context, m, extras);
        DELIVERED.add(m);
        onNotifyMessageArrived(context, m);
    }

    private static NotificationMessage toNotification(Bundle extras) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = extras.getString(JPushInterface.EXTRA_MSG_ID);
        m.appkey = extras.getString(JPushInterface.EXTRA_APP_KEY);
        // With no id extra, the id is the msgId hash, so one message keeps one notification slot;
        // with no msgId either, it is the low 31 bits of the clock.
        m.notificationId = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID,
                m.msgId != null ? m.msgId.hashCode() : (int) (System.currentTimeMillis() & 0x7fffffff));
        m.notificationTitle = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        m.notificationContent = extras.getString(JPushInterface.EXTRA_ALERT);
        m.notificationExtras = extras.getString(JPushInterface.EXTRA_EXTRA);
        return m;
    }

    /** Shows the notification; tapping it sends NOTIFICATION_OPENED back to this receiver. */
    private void show(Context context, NotificationMessage m, Bundle extras) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        open.setClass(context, getClass());
        open.putExtras(extras);
        open.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, m.notificationId);
        // The notification id doubles as the request code, so each notification keeps its own
        // extras when it is tapped.
        PendingIntent pi = PendingIntent.getBroadcast(context, m.notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        CharSequence title = m.notificationTitle != null ? m.notificationTitle
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        b.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(m.notificationContent)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(m.notificationId, b.build());
    }

    public void onRegister(Context context, String registrationId) {
        Log.d(TAG, "onRegister: " + registrationId);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "onMessage: " + customMessage);
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageArrived: " + message);
    }

    /** Default: brings the app to the front with its launcher activity. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageOpened: " + message);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(message.notificationId);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
