/*
 * Sends the current order to JTTProcess over and over, pausing between sends for a time that comes
 * from a ShippingNoteInfo stored as JSON in the "jtt_data" preferences. onCreate reads that info
 * and a StartOrderBean from the same file, then starts a background thread. Each pass of the
 * thread re-reads the info, sleeps, and hands code 66 to the handler, which calls JTTProcess.send
 * on the thread that created the service. The thread and the handler share the context and
 * orderBean fields. Code 67 pauses the order and starts a Timer that posts code 68 six seconds
 * later, and code 68 restarts the order; onDestroy interrupts the thread and cancels any such
 * timer.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.Timer;
import java.util.TimerTask;

public class JTTSendService extends Service {
    private Context context;
    private ShippingNoteInfo shippingNoteInfo;
    private String shippingNoteNumber = "";//运单编号
    private Gson gson = new Gson();
    private StartOrderBean orderBean = null;
    private Thread thread;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("交通厅", "开启位置上传");
        context = this;
        String jtt_order = SPUtil.getSP(this, "jtt_data", "JTT_order_key");
        String order = SPUtil.getSP(context, "jtt_data", "order_key");


        // The shippingNoteInfo parsed here is replaced on every loop pass; orderBean is parsed
        // only here and is the object passed to every later JTTProcess call.
        shippingNoteInfo = gson.fromJson(jtt_order, ShippingNoteInfo.class);
        orderBean = gson.fromJson(order, StartOrderBean.class);

        thread = new Thread() {
            public void run() {
                // The loop ends when "JTT_order_key" reads as an empty string or onDestroy
                // interrupts the thread. Each pass re-reads it, so a changed interval takes
                // effect on the next pass.
                while (true) {
                    String jsonStr = SPUtil.getSP(context, "jtt_data", "JTT_order_key");
                    if ("".equals(jsonStr)) {
                        return;
                    }

                    shippingNoteInfo = gson.fromJson(jsonStr, ShippingNoteInfo.class);
                    try {
                        // The wait is the interval plus 1000 ms; for example, an interval of 30000
                        // gives 31000 ms before the send, then 6000 ms more, so a full pass takes
                        // about 37 s.
                        Thread.sleep(shippingNoteInfo.getInterval() + 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt from onDestroy arrives in one of the two sleeps, and
                        // returning here ends the thread instead of starting another pass.
                        return;
                    }
                    //执行上传
                    MsgUtil.addHdMsgWat(handler, 66);
                    try {
                        // A fixed 6000 ms wait after each send request, before the key is read
                        // again.
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        thread.start();

    }

    private int sum = 0;

    /**
     * Message codes: 66 sends, 67 pauses and schedules 68, and 68 restarts the order with the
     * reason text shown.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 66:
                JTTProcess.send(context, orderBean, "");
                break;
            case 67:
                JTTProcess.pause(getBaseContext(), orderBean, "");
                orderBean.getData().setCarNumber("豫PK2861");
                // The task first fires after 6000 ms; its next run would come 100000000 ms (about
                // 27.8 hours) later unless onDestroy cancels the timer first.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MsgUtil.addHdMsgWat(handler, 68);
                    }
                }, 6000, 100000000);
                break;
            case 68:
                JTTProcess.restart(getBaseContext(), orderBean, "[03]换车");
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
        // thread is always set in onCreate, so it is never null here; timer is only set once code
        // 67 has been handled, hence the null check.
        thread.interrupt();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
