/*
 * Asks for a fresh location every five seconds and logs each fix. A Timer starts 100 ms after
 * creation and, on each tick, creates and starts a new LocationGDUtil that reports to the
 * service's handler. On MSG_LOCATION_OK, genzong copies the latitude and longitude of the most
 * recently created LocationGDUtil into trackInputBean and logs them with a running counter.
 * HuoYuanRequset is built with the same handler, but only location messages are handled here;
 * onDestroy cancels the timer.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.TrackInputBean;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationGDUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {
    private Context context;
    private LocationGDUtil locationUtil;
    private TrackInputBean trackInputBean = new TrackInputBean();
    private HuoYuanRequset huoYuanRequest;
    /**
     * 5 * 1000 = 5000 ms, used as the timer period.
     */
    private int timeSum = 5 * 1000;
    private String shippingNoteNumber = "";//运单编号
    private Gson gson = new Gson();
    private Timer timer;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        huoYuanRequest = new HuoYuanRequset(context, handler);

        Log.e("开始循环上传，等待100ms", "-----");

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is replaced on every tick, so genzong reads whichever instance was
                // created last.
                locationUtil = new LocationGDUtil(context, handler);
                locationUtil.onCreate();
            }
        }, 100, timeSum);
    }


    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case LocationGDUtil.MSG_LOCATION_OK:
                genzong();
                break;
        }
        return false;
    });


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("服务开启", "-----");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    int sum = 0;

    public void genzong() {
        trackInputBean.setLatitude("" + locationUtil.getLatitude());
        trackInputBean.setLongitude("" + locationUtil.getLongitude());

        Log.e("经度", "" + locationUtil.getLatitude());
        Log.e("维度", "" + locationUtil.getLongitude());

        // The counter rises by 3 per location message; after 10 messages the log shows 30 seconds.
        sum += 3;
        Log.e("当前app后台服务存活时间(手机息屏状态)", "" + sum + "秒");
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
