/*
 * Runs each platform call through one shared OkHttp client and Gson instance. Public methods
 * serialize a bean or build a query map and choose the Gson target type; post and get wrap the
 * work in fromCallable; url builds the address; newRequest attaches the stored token; execute runs
 * the call synchronously and parses the body. getToken and refreshToken also pass through
 * keepToken, which writes a returned token into the volatile field that newRequest reads on each
 * later request.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.net;

import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.net.JsonInterceptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.InvoiceBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.InvoicesBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.LjTokenBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.PickupBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.ShipmentStatusBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj.UpimgBean;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络货运监管平台（"LJ" 平台）的接口：令牌、运单提货/卸货/签收/回单、照片上传、司机发票、司机与车辆查询。
 * 每个方法返回一个 Observable，订阅时（由调用方指定线程）才发出请求，并把返回的 JSON 解析成 CommonResponseBean。
 * 获取或刷新令牌成功后，令牌保存在这里，之后的请求在请求头 "token" 中带上它。
 * 设置了系统属性 app.server 时请求改发到该地址（只换协议、主机、端口）。
 */
public class DataManager {
    /** 平台默认地址 */
    public static final String BASE_URL = "https://lj.freight.example/openapi";

    public static final String PATH_TOKEN = "/token";
    public static final String PATH_REFRESH_TOKEN = "/token/refresh";
    public static final String PATH_PICKUP = "/shipment/pickup";
    public static final String PATH_UNLOAD = "/shipment/unload";
    public static final String PATH_SIGN = "/shipment/sign";
    public static final String PATH_POD = "/shipment/pod";
    public static final String PATH_PICKUP_IMAGE = "/shipment/pickup/image";
    public static final String PATH_UNLOAD_IMAGE = "/shipment/unload/image";
    public static final String PATH_POD_IMAGE = "/shipment/pod/image";
    public static final String PATH_POD_IMAGE_NAMES = "/shipment/pod/imageNames";
    public static final String PATH_SHIPMENT_STATUS = "/shipment/status";
    public static final String PATH_INVOICES = "/invoice/driver";
    public static final String PATH_CONFIRM_INVOICE = "/invoice/confirm";
    public static final String PATH_DRIVER = "/driver";
    public static final String PATH_TRUCKS = "/driver/trucks";

    /**
     * A single client is reused for all requests, with a 15 s connect timeout, a 30 s read timeout
     * and the JsonInterceptor on each call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new JsonInterceptor())
            .build();
    /**
     * This Gson instance both serializes request beans and parses replies; with default settings
     * it leaves null fields out of request JSON.
     */
    private final Gson gson = new Gson();
    /** 最近一次获取/刷新得到的平台令牌 */
    private volatile String token = "";

    private DataManager() {
    }

    public static DataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, so the single instance is
     * created lazily and exactly once without locking.
     */
    private static class Holder {
        private static final DataManager INSTANCE = new DataManager();
    }

    /**
     * Returns the value last stored by keepToken, which stays "" until a token or refresh reply
     * carries a non-empty one.
     */
    public String getCurrentToken() {
        return token;
    }

    /** 获取令牌 */
    public Observable<CommonResponseBean<CommonResponseBean>> getToken(LjTokenBean bean) {
        // The bean is serialized when getToken is called, not at subscription, so changes made to
        // it afterwards are not sent.
        return keepToken(post(PATH_TOKEN, gson.toJson(bean), plain()));
    }

    /** 刷新令牌 */
    public Observable<CommonResponseBean<CommonResponseBean>> refreshToken(String oldToken) {
        // The old token is sent as the single key "token", e.g. {"token":"abc"}, and a new token
        // in the reply replaces the stored one through keepToken.
        Map<String, Object> map = new HashMap<>();
        map.put("token", oldToken);
        return keepToken(post(PATH_REFRESH_TOKEN, gson.toJson(map), plain()));
    }

    /** 提货 */
    public Observable<CommonResponseBean<CommonResponseBean>> pickup(PickupBean bean) {
        // pickup, unload, sign and pod differ only in path: each posts PickupBean JSON and parses
        // the reply with the plain nested type.
        return post(PATH_PICKUP, gson.toJson(bean), plain());
    }

    /** 卸货 */
    public Observable<CommonResponseBean<CommonResponseBean>> unload(PickupBean bean) {
        return post(PATH_UNLOAD, gson.toJson(bean), plain());
    }

    /** 签收 */
    public Observable<CommonResponseBean<CommonResponseBean>> sign(PickupBean bean) {
        return post(PATH_SIGN, gson.toJson(bean), plain());
    }

    /** 回单 */
    public Observable<CommonResponseBean<CommonResponseBean>> pod(PickupBean bean) {
        return post(PATH_POD, gson.toJson(bean), plain());
    }

    /** 上传提货照片 */
    public Observable<CommonResponseBean<CommonResponseBean>> uploadPickupImage(UpimgBean bean) {
        return post(PATH_PICKUP_IMAGE, gson.toJson(bean), plain());
    }

    /** 上传卸货照片 */
    public Observable<CommonResponseBean<CommonResponseBean>> uploadUnloadImage(UpimgBean bean) {
        return post(PATH_UNLOAD_IMAGE, gson.toJson(bean), plain());
    }

    /** 上传回单照片 */
    public Observable<CommonResponseBean<CommonResponseBean>> uploadPODImage(UpimgBean bean) {
        return post(PATH_POD_IMAGE, gson.toJson(bean), plain());
    }

    /** 查询回单照片名称 */
    public Observable<CommonResponseBean<CommonResponseBean>> getPODImageNames(ShipmentStatusBean bean) {
        return post(PATH_POD_IMAGE_NAMES, gson.toJson(bean), plain());
    }

    /** 查询运单状态 */
    public Observable<CommonResponseBean<CommonResponseBean>> getShipmentStatus(ShipmentStatusBean bean) {
        return post(PATH_SHIPMENT_STATUS, gson.toJson(bean), plain());
    }

    /** 车辆运费发票查询（分页） */
    public Observable<CommonResponseBean<CommonResponseBean<InvoicesBean>>> getInvoices(String enterpriseCode, String idCard, int pageNum, int pageSize) {
        // All four values go into the URL query, and the numbers are turned to text, so pageNum 1
        // and pageSize 20 become pageNum=1 and pageSize=20.
        Map<String, String> query = new HashMap<>();
        query.put("enterpriseCode", enterpriseCode);
        query.put("driverIdentification", idCard);
        query.put("pageNum", String.valueOf(pageNum));
        query.put("pageSize", String.valueOf(pageSize));
        // Two nested TypeTokens give Gson the full type
        // CommonResponseBean<CommonResponseBean<InvoicesBean>>, so the innermost data is parsed as
        // InvoicesBean.
        Type inner = TypeToken.getParameterized(CommonResponseBean.class, InvoicesBean.class).getType();
        return get(PATH_INVOICES, query, TypeToken.getParameterized(CommonResponseBean.class, inner).getType());
    }

    /** 车辆发票确认 */
    public Observable<CommonResponseBean<CommonResponseBean>> confirmInvoice(InvoiceBean bean) {
        return post(PATH_CONFIRM_INVOICE, gson.toJson(bean), plain());
    }

    /** 按身份证号查询司机 */
    public Observable<CommonResponseBean<CommonResponseBean>> searchDriver(String idCard) {
        // A null idCard becomes an empty idCard parameter, because url replaces null values with
        // "".
        Map<String, String> query = new HashMap<>();
        query.put("idCard", idCard);
        return get(PATH_DRIVER, query, plain());
    }

    /** 按身份证号查询司机绑定的车辆 */
    public Observable<CommonResponseBean<CommonResponseBean>> trucks(String idCard) {
        Map<String, String> query = new HashMap<>();
        query.put("idCard", idCard);
        return get(PATH_TRUCKS, query, plain());
    }

    // ------------------------------------------------------------------

    /** CommonResponseBean<CommonResponseBean> 的类型 */
    private static Type plain() {
        // The inner CommonResponseBean is given without a type argument, so Gson has no concrete
        // type for its own generic data.
        return TypeToken.getParameterized(CommonResponseBean.class, CommonResponseBean.class).getType();
    }

    private Observable<CommonResponseBean<CommonResponseBean>> keepToken(Observable<CommonResponseBean<CommonResponseBean>> source) {
        // doOnNext runs on each parsed reply before the subscriber sees it, so a request
        // subscribed after that reply already carries the new token.
        return source.doOnNext(r -> {
            String t = r.getToken();
            // A null or empty token in the reply leaves the stored token unchanged.
            if (t != null && !t.isEmpty()) {
                token = t;
            }
        });
    }

    private <T> Observable<T> post(String path, String json, Type type) {
        // fromCallable defers building and running the request until subscription, and anything
        // thrown reaches onError; because execute blocks, the Observable must be subscribed on a
        // background scheduler.
        return Observable.fromCallable(() -> {
            Request request = newRequest(url(path, null))
                    .post(RequestBody.create(json, OkHttpUtil.JSON))
                    .build();
            return execute(request, type);
        });
    }

    private <T> Observable<T> get(String path, Map<String, String> query, Type type) {
        return Observable.fromCallable(() -> execute(newRequest(url(path, query)).get().build(), type));
    }

    private String url(String path, Map<String, String> query) {
        // BASE_URL plus path goes through OkHttpUtil.toServer first; HttpUrl.get throws
        // IllegalArgumentException on an invalid URL, which then arrives as onError.
        HttpUrl.Builder builder = HttpUrl.get(OkHttpUtil.toServer(BASE_URL + path)).newBuilder();
        if (query != null) {
            // Parameters are added in HashMap iteration order, which is unspecified, so their
            // order in the URL can vary; keys and values are percent-encoded.
            for (Map.Entry<String, String> e : query.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build().toString();
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // No header is added while the token is empty, so a first getToken call goes out without
        // one.
        if (token != null && !token.isEmpty()) {
            builder.header(OkHttpUtil.TOKEN_HEADER, token);
        }
        return builder;
    }

    private <T> T execute(Request request, Type type) throws IOException {
        // try-with-resources closes the response even when parsing throws.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            // A non-2xx reply whose body starts with "{" is still parsed, so platform error JSON
            // reaches onNext and BaseObserver routes it by code; a non-2xx reply with any other
            // body, such as an HTML page, becomes an IOException and ends in onFailure.
            if (!response.isSuccessful() && !text.trim().startsWith("{")) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            // Malformed JSON makes Gson throw JsonSyntaxException, which fromCallable also
            // delivers as an error.
            T result = gson.fromJson(text, type);
            // Gson returns null for an empty body, so an empty reply becomes an IOException here
            // rather than a null item that RxJava would reject.
            if (result == null) {
                throw new IOException("空的返回 " + request.url());
            }
            return result;
        }
    }
}
