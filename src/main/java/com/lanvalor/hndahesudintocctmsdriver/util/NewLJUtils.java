/*
 * Wraps remote shipment, invoice, driver and location calls behind one lazily created instance.
 * Each call method builds a request bean or arguments, runs the DataManager call on the RxJava io
 * scheduler, and delivers the result on the Android main thread through a BaseObserver that wraps
 * an RxHttpCallBack. The token methods cache the returned token in SPUtils under "NEW_LJ_TOKEN",
 * and refreshToken reads that key back. The shipment operations and photo uploads check their
 * input first; when a check fails, they show a toast and return without sending a request.
 * confirmInvoice and startLocationService first resolve a driver code through searchDriver, using
 * the ID card from the stored authorization, and only then continue.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.GDImage;
import com.lanvalor.hndahesudintocctmsdriver.bean.GDLocation;
import com.lanvalor.hndahesudintocctmsdriver.parts.AuthParts;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.InvoiceBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.InvoicesBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.LjTokenBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.PickupBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.ShipmentStatusBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.UpimgBean;
import com.lanvalor.hndahesudintocctmsdriver.request.net.BaseObserver;
import com.lanvalor.hndahesudintocctmsdriver.request.net.DataManager;
import com.lanvalor.hndahesudintocctmsdriver.request.net.RxHttpCallBack;
import com.galvedex.mylibrary.bean.DriverBean;
import com.galvedex.mylibrary.callback.OnGDDownloadResultListener;
import com.galvedex.mylibrary.callback.OnGDResultListener;
import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.express.mdp.Api;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NewLJUtils {

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private NewLJUtils() {
    }

    /**
     * Returns the shared instance. It uses the holder idiom: the JVM creates INSTANCE only when
     * SingletonHolder is first initialized, and class initialization is thread-safe, so no locking
     * is needed.
     */
    public static final NewLJUtils getInstance() {
        return NewLJUtils.SingletonHolder.INSTANCE;
    }

    /**
     * This class is not loaded until getInstance touches it, which delays construction until the
     * first call.
     */
    private static class SingletonHolder {
        private static final NewLJUtils INSTANCE = new NewLJUtils();
    }

    /**
     * 获取token
     */
    public void getToken(Context context){
        // The token request carries three fixed enterprise values, and the second getToken
        // overload repeats them. Change both places together.
        LjTokenBean ljTokenBean = new LjTokenBean();
        ljTokenBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        ljTokenBean.setEnterpriseIdentity("YOUR_ENTERPRISE_IDENTITY");
        ljTokenBean.setEnterpriseKey("YOUR_ENTERPRISE_KEY");

        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) runs
        // the callbacks below on the UI thread, where toasts and listeners may touch views.
        DataManager.getInstance().getToken(ljTokenBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        // Overwrites any earlier cached token. refreshToken later reads this same
                        // key. Only success is handled here, so on an error code the cache keeps
                        // its previous value.
                        SPUtils.put(context, "NEW_LJ_TOKEN",t.getToken());
                    }
                }));
    }


    /**
     * 刷新token
     */
    public void refreshToken(Context context){
        // Reads the cached token, defaulting to an empty string when nothing has been stored yet.
        // The call does not check for that case, so the refresh request is sent either way.
        String oldToken = SPUtils.get(context, "NEW_LJ_TOKEN","").toString();
        DataManager.getInstance().refreshToken(oldToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean<CommonResponseBean> t) {
                        super.onSuccess(t);
                        // Replaces the cached token with the refreshed one, so the next refresh
                        // starts from it.
                        SPUtils.put(context, "NEW_LJ_TOKEN",t.getToken());
                    }
                }));
    }

    /**
     * 获取token
     */
    public void getToken(Context context, OnGDResultListener listener){
        // Same request as the one-argument getToken, but the caller hears about success. This lets
        // a caller chain a call that needs the token. Only onSuccess is overridden, so the
        // listener is never told about a failure.
        LjTokenBean ljTokenBean = new LjTokenBean();
        ljTokenBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        ljTokenBean.setEnterpriseIdentity("YOUR_ENTERPRISE_IDENTITY");
        ljTokenBean.setEnterpriseKey("YOUR_ENTERPRISE_KEY");

        DataManager.getInstance().getToken(ljTokenBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        //缓存
                        SPUtils.put(context, "NEW_LJ_TOKEN",t.getToken());
                        // The token is written to SPUtils before the listener runs, so a listener
                        // that reads the cache sees the new value.
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }
                }));
    }

    /**
     * 提货
     */
    public void pickUp(Context context, String shipmentCode, GDLocation location, OnGDResultListener listener){
        // Both guards run before any request is built. An empty or null shipment code, or a NaN
        // latitude or longitude, only produces a toast and an early return, and the listener is
        // not called. location is dereferenced here, so callers must pass a non-null one.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        //判断是不是NaN
        if (Double.isNaN(location.getBaiduLatitude()) || Double.isNaN(location.getBaiduLongitude())){
            ToastUtils.showToast(context, "经纬度不能为空");
            return;
        }
        // pickUp, unload, sign and pod all send the same bean shape: shipment code, the fixed
        // enterprise code and the location. Only the DataManager endpoint and the fallback error
        // text differ.
        PickupBean pickupBean = new PickupBean();
        pickupBean.setShipmentCode(shipmentCode);
        pickupBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        pickupBean.setLocation(location);
        DataManager.getInstance().pickup(pickupBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        // The BaseObserver success path runs first, then the optional listener is
                        // told.
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        // super.onCodeError runs the shared error handling before the listener
                        // sees the failure.
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The code is converted to a String by concatenation. The server
                            // message is used unless it is empty; in that case a fixed
                            // pickup-failure text is sent, so a response with an empty message
                            // still gives the listener readable text.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单提货操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 卸货
     */
    public void unload(Context context, String shipmentCode, GDLocation location, OnGDResultListener listener){
        // Same guards as pickUp. A failure toasts and returns with no request and no listener
        // call.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        //判断是不是NaN
        if (Double.isNaN(location.getBaiduLatitude()) || Double.isNaN(location.getBaiduLongitude())){
            ToastUtils.showToast(context, "经纬度不能为空");
            return;
        }
        PickupBean pickupBean = new PickupBean();
        pickupBean.setShipmentCode(shipmentCode);
        pickupBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        pickupBean.setLocation(location);
        // Sends to the unload endpoint. Apart from the endpoint and the fallback text below, the
        // flow matches pickUp.
        DataManager.getInstance().unload(pickupBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The fallback text names the unload operation, so callers can tell
                            // which step failed when the server gives no message.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单卸货操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 签收
     */
    public void sign(Context context, String shipmentCode, GDLocation location, OnGDResultListener listener){
        // Same guards as pickUp, and location must be non-null here too.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        //判断是不是NaN
        if (Double.isNaN(location.getBaiduLatitude()) || Double.isNaN(location.getBaiduLongitude())){
            ToastUtils.showToast(context, "经纬度不能为空");
            return;
        }
        PickupBean pickupBean = new PickupBean();
        pickupBean.setShipmentCode(shipmentCode);
        pickupBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        pickupBean.setLocation(location);
        // Sends to the sign endpoint with the same bean as pickUp.
        DataManager.getInstance().sign(pickupBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // String form of the code, plus the server message or the
                            // sign-specific fallback when the message is empty.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单签收操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 回单
     */
    public void pod(Context context, String shipmentCode, GDLocation location, OnGDResultListener listener){
        // Same guards as pickUp, applied before the pod request is built.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        //判断是不是NaN
        if (Double.isNaN(location.getBaiduLatitude()) || Double.isNaN(location.getBaiduLongitude())){
            ToastUtils.showToast(context, "经纬度不能为空");
            return;
        }
        PickupBean pickupBean = new PickupBean();
        pickupBean.setShipmentCode(shipmentCode);
        pickupBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        pickupBean.setLocation(location);
        // Sends to the pod endpoint with the same bean as pickUp.
        DataManager.getInstance().pod(pickupBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The fallback message names the pod operation.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单回单操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 上传提货照片
     */
    public void uploadPickupImage(Context context, String shipmentCode, GDImage imageDTO, OnGDResultListener listener){
        // Photo uploads check the shipment code and then only the image's file name. Other GDImage
        // fields are not validated here, and imageDTO must be non-null.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(imageDTO.getFileName()) ){
            ToastUtils.showToast(context, "照片不能为空");
            return;
        }
        // uploadPickupImage, uploadUnloadImage and uploadPODImage all send the same bean shape:
        // shipment code, enterprise code and image. Only the endpoint and the fallback text
        // differ.
        UpimgBean upimgBean = new UpimgBean();
        upimgBean.setShipmentCode(shipmentCode);
        upimgBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        upimgBean.setImage(imageDTO);
        // Sends to the pickup-photo endpoint.
        DataManager.getInstance().uploadPickupImage(upimgBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The fallback text names the pickup-photo operation.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单提货照片操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 上传卸货照片
     */
    public void uploadUnloadImage(Context context, String shipmentCode, GDImage imageDTO, OnGDResultListener listener){
        // Same two guards as uploadPickupImage, each ending in a toast and an early return.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(imageDTO.getFileName()) ){
            ToastUtils.showToast(context, "照片不能为空");
            return;
        }
        UpimgBean upimgBean = new UpimgBean();
        upimgBean.setShipmentCode(shipmentCode);
        upimgBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        upimgBean.setImage(imageDTO);
        // Sends to the unload-photo endpoint.
        DataManager.getInstance().uploadUnloadImage(upimgBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The fallback text names the unload-photo operation.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单卸货照片操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 上传回单照片
     */
    public void uploadPODImage(Context context, String shipmentCode, GDImage imageDTO, OnGDResultListener listener){
        // Same guards as the other photo uploads.
        if (TextUtils.isEmpty(shipmentCode)){
            ToastUtils.showToast(context, "运单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(imageDTO.getFileName())){
            ToastUtils.showToast(context, "照片不能为空");
            return;
        }
        UpimgBean upimgBean = new UpimgBean();
        upimgBean.setShipmentCode(shipmentCode);
        upimgBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        upimgBean.setImage(imageDTO);
        // Sends to the POD-photo endpoint.
        DataManager.getInstance().uploadPODImage(upimgBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The fallback text names the POD-photo operation.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单回单照片操作异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 车辆运费发票查询
     */
    public void getInvoices(Context context, OnGDResultListener listener){
        // With no stored authorization, the method returns silently: no request, no toast, no
        // listener call.
        DriverAuthDataBean authBean = AuthParts.getAuth(context);
        if (authBean==null){
            return;
        }
        // Queries invoices by the enterprise code and the driver's ID card, passing the fixed
        // arguments 1 and 100.
        DataManager.getInstance().getInvoices("YOUR_ENTERPRISE_CODE",authBean.getData().getIdcard(),1,100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean<InvoicesBean>>() {
                    @Override
                    public void onSuccess(CommonResponseBean<CommonResponseBean<InvoicesBean>> t) {
                        super.onSuccess(t);
                        // When the list has at least one entry, confirmInvoice is started. An
                        // empty list does nothing. The listener given to getInvoices is not called
                        // on either path.
                        if (t.getData().getData().getDriverInvoices().size()>0){
                            //同意发票
                             confirmInvoice(context, new OnGDResultListener() {
                                 @Override
                                 public void onSuccess() {

                                 }

                                 @Override
                                 public void onFailure(String code, String message) {
                                     Log.e("NewLJUtils", code+message);
                                 }
                             });
                        }
                    }
                    // Only the shared BaseObserver handling runs for an error code here.
                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean<InvoicesBean>> t) {
                        super.onCodeError(mContext, t);
                    }
                }));
    }

    /**
     * 车辆发票确认
     */
    public void confirmInvoice(Context context, OnGDResultListener listener){
        // Same early return as getInvoices when there is no stored authorization.
        DriverAuthDataBean authBean = AuthParts.getAuth(context);
        if (authBean==null){
            return;
        }

        // The confirmation needs a driver code, so it waits for searchDriver to resolve one from
        // the ID card. The request below is built only inside that success callback.
        searchDriver(context, authBean.getData().getIdcard(), new OnGDDownloadResultListener() {
            @Override
            public void onSuccess(String driverCode) {
                // The resolved driver code becomes the invoice code, and the same ID card is sent
                // as the driver identification.
                InvoiceBean invoiceBean = new InvoiceBean();
                invoiceBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
                invoiceBean.setDriverInvoiceCode(driverCode);
                invoiceBean.setDriverIdentification(authBean.getData().getIdcard());
                DataManager.getInstance().confirmInvoice(invoiceBean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                            @Override
                            public void onSuccess(CommonResponseBean t) {
                                super.onSuccess(t);
                                if (listener != null){
                                    listener.onSuccess();
                                }
                            }

                            @Override
                            public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                                super.onCodeError(mContext, t);
                                if (listener != null){
                                    // Fallback text used when the confirmation error carries no
                                    // message.
                                    listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"同意发票异常":t.getMessage());
                                }
                            }
                        }));
            }

            // A failed driver lookup is ignored here, so the listener passed to confirmInvoice
            // gets no call in that case.
            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * 查询运单状态
     */
    public void getShipmentStatus(Context context, String shipmentCode,OnGDDownloadResultListener listener){
        // Unlike the shipment operations, this method does not check for an empty shipmentCode
        // before sending.
        ShipmentStatusBean shipmentStatusBean = new ShipmentStatusBean();
        shipmentStatusBean.setShipmentCode(shipmentCode);
        shipmentStatusBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        DataManager.getInstance().getShipmentStatus(shipmentStatusBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        if (listener != null){
                            // Passes the status code from the response to the listener as its
                            // single result.
                            listener.onSuccess(t.getStatusCode());
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // Failure path: the code in string form, and the server message or a
                            // status-query fallback.
                            listener.onFailure(t.getCode()+"", TextUtils.isEmpty(t.getMessage())?"运单状态查询异常":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 查询回单照片名称
     */
    public void getPODImageNames(Context context, String shipmentCode){
        // Uses the same request bean shape as getShipmentStatus: shipment code plus enterprise
        // code.
        ShipmentStatusBean shipmentStatusBean = new ShipmentStatusBean();
        shipmentStatusBean.setShipmentCode(shipmentCode);
        shipmentStatusBean.setEnterpriseCode("YOUR_ENTERPRISE_CODE");
        // The result is not passed back to the caller; both callbacks below only run the shared
        // handling and then print.
        DataManager.getInstance().getPODImageNames(shipmentStatusBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean t) {
                        super.onSuccess(t);
                        System.out.println("sadf");
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        System.out.println("sadf");
                    }
                }));
    }

    /**
     * 上传当前位置
     */
    public void startLocationService(final AppCompatActivity act){
        // Takes an AppCompatActivity because it is passed both to AuthParts and to
        // Api.startLocationService. With no stored authorization, nothing starts.
        DriverAuthDataBean authBean = AuthParts.getAuth(act);
        if (authBean==null){
            return;
        }

        // Location reporting needs the driver code, so it starts only after searchDriver succeeds.
        // If the lookup fails, nothing is reported.
        searchDriver(act, authBean.getData().getIdcard(), new OnGDDownloadResultListener() {
            @Override
            public void onSuccess(String driverCode) {
                try {
                    // Api.startLocationService gets the activity, the driver code and a callback
                    // that logs each message. Its return value is printed to standard output.
                    System.out.println(Api.startLocationService(act, driverCode, message -> Log.e("位置上报", message)));
                } catch (Exception e) {
                    // Any exception from starting the service is wrapped unchecked and rethrown
                    // inside the main-thread callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * 停止上传当前位置
     */
    public void stopLocationService(){
        // Delegates directly to the Api class. It needs no context and does not check whether
        // reporting was started.
        Api.stopLocationService();
    }

    //查询司机信息
    public void searchDriver(Context context, String idCard, OnGDDownloadResultListener listener ){
        // Looks up the driver by ID card. confirmInvoice and startLocationService depend on the
        // driver code this returns.
        DataManager.getInstance().searchDriver(idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean<CommonResponseBean> t) {
                        super.onSuccess(t);
                        // onSuccess is called only when the response holds a driver with a
                        // non-empty driver code. Otherwise neither callback fires.
                        DriverBean driver = t.getDriver();
                        if (driver != null && !TextUtils.isEmpty(driver.getDriverCode())) {
                            if (listener != null){
                                listener.onSuccess(driver.getDriverCode());
                            }
                        }
                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The code is passed through unchanged. The server message is used, or
                            // a fixed driver-error text when it is empty.
                            listener.onFailure(t.getCode(),TextUtils.isEmpty(t.getMessage())?"司机异常请联系管理员":t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 查询司机车辆是否绑定
     */
    public void trucks(Context context, String idCard, String carNum, OnGDDownloadResultListener listener){
        // Only the ID card is sent. The plate check against carNum happens locally on the returned
        // list.
        DataManager.getInstance().trucks(idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context, new RxHttpCallBack<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean<CommonResponseBean> t) {
                        super.onSuccess(t);
                        // The listener check comes first, so with a null listener the plates are
                        // never inspected.
                        String[] licensePlateNos = t.getLicensePlateNos();
                        if (listener != null){
                            // Three outcomes. If the list contains carNum, success with a
                            // binding-ok message. If it is non-empty but lacks carNum, a failure
                            // with a mismatch message. If it is empty, a failure saying no truck
                            // is bound. For example, plates {"A1", "B2"} with carNum "B2" match at
                            // index 1 and succeed.
                            if (licensePlateNos.length != 0) {
                                boolean isCurrentTruck = false;
                                for (int i = 0; i < licensePlateNos.length; i++) {
                                    // Exact, case-sensitive String.equals, stopping at the first
                                    // match. A null carNum never matches.
                                    if (licensePlateNos[i].equals(carNum)){
                                        isCurrentTruck = true;
                                        break;
                                    }
                                }

                                if (isCurrentTruck ){
                                    listener.onSuccess("人车绑定正常");
                                } else{
                                    listener.onFailure(t.getCode(),"司机车辆绑定异常");
                                }
                            } else {
                                listener.onFailure(t.getCode(),"该司机暂未绑定任何车辆");
                            }
                        }

                    }

                    @Override
                    public void onCodeError(Context mContext, CommonResponseBean<CommonResponseBean> t) {
                        super.onCodeError(mContext, t);
                        if (listener != null){
                            // The code is passed through unchanged, with a fixed driver-error text
                            // when the message is empty.
                            listener.onFailure(t.getCode(),TextUtils.isEmpty(t.getMessage())?"司机异常":t.getMessage());
                        }
                    }
                }));
    }
}
