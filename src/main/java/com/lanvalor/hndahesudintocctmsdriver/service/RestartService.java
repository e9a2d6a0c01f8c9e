/*
 * Opens MainActivity in a new task each time the service is created, using the application
 * context. onStartCommand only logs and returns START_STICKY, so if the system kills the service
 * and recreates it, onCreate runs again and opens the activity again.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;

public class RestartService extends Service {
    private Context context;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("---static---", "启动");
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplication();
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
