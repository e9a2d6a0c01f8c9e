/*
 * Sends the device's position for the active waybill to the server every three minutes. A Timer,
 * starting 100 ms after creation, reads the waybill number from the "order" preferences on each
 * tick; if the number is set, it creates a LocationGDUtil that reports through the shared handler.
 * On MSG_LOCATION_OK, genzong copies the coordinates and the waybill number into trackInputBean
 * and passes it to huoYuanRequest.trackTracking. HuoYuanRequset shares the same handler, and code
 * 200 reads a cached response stored under "genzong", logs the result by its code and removes the
 * entry. shippingNoteNumber is written on the timer thread and read by genzong on the handler's
 * thread.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.TrackInputBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationGDUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class TrackService extends Service {
    private Context context;
    private LocationGDUtil locationUtil;
    private TrackInputBean trackInputBean = new TrackInputBean();
    private HuoYuanRequset huoYuanRequest;
    /**
     * 3 * 60 * 1000 = 180000 ms, the timer period.
     */
    private int timeSum = 3 * 60 * 1000;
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
                shippingNoteNumber = SPUtil.getSP(context, "order", "ShippingNoteNumber");
                // An empty note number stops the service, and onDestroy cancels this timer; the
                // next start for a running waybill creates the service and its timer again.
                if (!shippingNoteNumber.equals("")) {
                    locationUtil = new LocationGDUtil(context, handler);
                    locationUtil.onCreate();
                } else {
                    stopSelf();
                }
            }
        }, 100, timeSum);
    }


    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case LocationGDUtil.MSG_LOCATION_OK:
                genzong();
                break;
            case 200:

                //判断返回
                if (CacheGroup.cacheList.get("genzong") == null) {
                    return false;
                }

                BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("genzong"), BaseBean.class);

                // A body code of 200 counts as success; any other code logs the message text from
                // the response.
                if (baseBean.getCode() == 200) {
                    Log.e("--轨迹上传--", "成功");
                } else {
                    Log.e("--轨迹上传失败:--", baseBean.getMsg());
                }
                // Removing the entry stops a later code 200 from logging the same response twice.
                CacheGroup.cacheList.remove("genzong");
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


    public void genzong() {
        // locationUtil stays null until a tick finds a waybill number; a latitude of 0 is treated
        // as no fix, so nothing is sent.
        if (locationUtil != null){
            if (locationUtil.getLatitude() != 0){
                trackInputBean.setLatitude("" + locationUtil.getLatitude());
                trackInputBean.setLongitude("" + locationUtil.getLongitude());

                Log.e("经度", "" + locationUtil.getLatitude());
                Log.e("维度", "" + locationUtil.getLongitude());

                // Uses the waybill number read on the most recent timer tick.
                trackInputBean.setShippingNoteNumber(shippingNoteNumber);

                huoYuanRequest.trackTracking(trackInputBean);
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
