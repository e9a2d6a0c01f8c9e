/*
 * Uploads photos whose upload is still pending, once, shortly after the service is created. Three
 * keys in the "make" preferences file hold the waybill numbers that have a loading, unloading or
 * receipt photo waiting. For each non-empty number, up reads the stored Image JSON under the key
 * "<kind>-<number>" and passes it to the matching MDPLocationCollectionManager upload call. Each
 * upload's result is only logged.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Image;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

public class MakeUpAlService extends Service {
    private Context context;
    private Gson gson = new Gson();
    /**
     * The delay is in milliseconds because it is passed to postDelayed, so it is 60 ms.
     */
    private int delay = 60;
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 15:
                up();
                break;
        }
        return false;
    });

    @Override
    public void onCreate() {
        super.onCreate();

        context = getBaseContext();
        // This Handler is bound to the thread that runs onCreate; after the delay it passes code
        // 15 through MsgUtil to handler, whose case 15 calls up.
        new Handler().postDelayed(() -> {
            MsgUtil.addHdMsgWat(handler, 15);
        }, delay);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("服务开启", "-----");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void up() {
        //读取待补传照片的运单编号
        String idz = SPUtil.getSP(context, "make", "装货");
        String idx = SPUtil.getSP(context, "make", "卸货");
        String idh = SPUtil.getSP(context, "make", "回单");

        // An empty string means no pending photo of this kind; for a waybill number of "W1", the
        // image JSON is read from the key "装货-W1".
        if (!"".equals(idz)) {
            //装货
            String json = SPUtil.getSP(context, "make", "装货-" + idz);
            Image imageBean = gson.fromJson(json, Image.class);
            up_image_z(idz, imageBean);
        }

        if (!"".equals(idx)) {
            //卸货
            String json = SPUtil.getSP(context, "make", "卸货-" + idx);
            Image imageBean = gson.fromJson(json, Image.class);
            up_image(idx, imageBean);
        }

        if (!"".equals(idh)) {
            //回单
            String json = SPUtil.getSP(context, "make", "回单-" + idh);
            Image imageBean = gson.fromJson(json, Image.class);
            receipt_image(idh, imageBean);
        }
    }

    public void up_image_z(String idz, Image imageBean) {
        // Loading photos use uploadPickupImage; success and failure only write to the log.
        MDPLocationCollectionManager.uploadPickupImage(context, idz, imageBean, new OnResultListener() {
            @Override
            public void onSuccess() {
                //装货照片上传成功
                Log.e("上报安联", "装货照片上传成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e("上报安联失败(装货照片):", code + msg);
            }
        });
    }


    public void up_image(String idx, Image imageBean) {
        // Unloading photos use uploadUnloadImage, with the same log-only result handling.
        MDPLocationCollectionManager.uploadUnloadImage(context, idx, imageBean, new OnResultListener() {
            @Override
            public void onSuccess() {
                //卸货照片上传成功
                Log.e("上报安联", "卸货照片上传成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e("上报安联失败(卸货照片):", code + msg);
            }
        });
    }

    public void receipt_image(String idh, Image imageBean) {
        // Receipt photos use uploadPODImage, again with results only logged.
        MDPLocationCollectionManager.uploadPODImage(context, idh, imageBean, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联", "回单照片上传成功");
                //回单
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e("上报安联失败(回单照片):", code + msg);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
