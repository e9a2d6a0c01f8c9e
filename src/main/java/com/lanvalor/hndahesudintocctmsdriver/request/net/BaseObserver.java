/*
 * Adapts an RxJava Observer to RxHttpCallBack. Each parsed reply is passed to onSuccess or
 * onCodeError depending on its business code, and any error raised by the request is passed to
 * onFailure along with the stored Context. With a null callback, every event is ignored.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.net;

import android.content.Context;

import com.galvedex.mylibrary.net.CommonResponseBean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 订阅 DataManager 的 Observable：按返回的业务码分给 RxHttpCallBack 的 onSuccess（成功码 "200" 或 "0"）
 * 或 onCodeError，请求本身出错时交给 onFailure。
 */
public class BaseObserver<T> implements Observer<CommonResponseBean<T>> {
    private final Context mContext;
    private final RxHttpCallBack<T> callBack;

    public BaseObserver(Context context, RxHttpCallBack<T> callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /** 平台的成功业务码 */
    public static boolean isSuccess(CommonResponseBean<?> t) {
        // The code is turned to text and trimmed, so numeric and string codes compare alike: 200
        // or " 0 " pass, while 201 or a null code (which becomes "") fail.
        String code = t.getCode() == null ? "" : String.valueOf(t.getCode()).trim();
        return "200".equals(code) || "0".equals(code);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(CommonResponseBean<T> t) {
        if (callBack == null) {
            return;
        }
        if (isSuccess(t)) {
            callBack.onSuccess(t);
        } else {
            callBack.onCodeError(mContext, t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) {
            callBack.onFailure(mContext, e);
        }
    }

    @Override
    public void onComplete() {
    }
}
