/*
 * Base callback with one overridable hook for each of the three outcomes BaseObserver reports.
 * Subclasses override the hooks they need; the default hooks only log, except onFailure, which
 * also shows a short toast.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galvedex.mylibrary.net.CommonResponseBean;

/**
 * DataManager 请求结果的回调（由 BaseObserver 调用，在订阅时指定的线程上，通常是主线程）。
 * T 是返回里 data 的类型。默认实现只记日志；网络失败默认提示一下。
 */
public class RxHttpCallBack<T> {
    private static final String TAG = "RxHttpCallBack";

    /** 平台返回成功 */
    public void onSuccess(CommonResponseBean<T> t) {
        Log.d(TAG, "onSuccess code=" + t.getCode());
    }

    /** 平台返回了失败的业务码 */
    public void onCodeError(Context mContext, CommonResponseBean<T> t) {
        Log.e(TAG, "onCodeError code=" + t.getCode() + " message=" + t.getMessage());
    }

    /** 请求没有得到平台的答复（网络错误、返回无法解析等） */
    public void onFailure(Context mContext, Throwable e) {
        Log.e(TAG, "onFailure " + e);
        // Toast.makeText needs a thread with a Looper, so the default onFailure must be observed
        // on the main thread when a Context is passed.
        if (mContext != null) {
            Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
