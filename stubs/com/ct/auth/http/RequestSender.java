package com.ct.auth.http;

import android.util.Log;

import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.onekey.CommonUtils;
import com.ct.auth.onekey.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the carrier one-key login SDK's request sender: a small working replacement, not
 * the library's code. It never calls an outside host: the "auth URL" request is answered here
 * with the address of an in-process loopback gateway ({@link LocalGateway}) that, when asked over
 * HTTP, hands out an accessCode encrypted with the request's sessionKey. Failure reports are kept
 * in {@link #REPORTS}.
 */
public class RequestSender {

    private static final String TAG = "RequestSender";

    /** Every request sent, in order (AuthLoginUrlRequest / GetAccessCodeDailyRequest ...). */
    public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<>());

    /** Failure reports received through DAILY_REPORT_URL. */
    public static final List<GetAccessCodeDailyRequest> REPORTS = Collections.synchronizedList(new ArrayList<>());

    public static void send(String url, Object request, ResponseCallback callback) {
        SENT.add(request);
        String body;
        try {
            if (UrlConstants.AUTH_LOGIN_URL.equals(url)) {
                if (!(request instanceof AuthLoginUrlRequest)) {
                    fail(callback, "请求参数类型错误");
                    return;
                }
                AuthLoginUrlRequest r = (AuthLoginUrlRequest) request;
                if (CommonUtils.isEmpty(r.getAccessToken())) {
                    fail(callback, "accessToken为空");
                    return;
                }
                if (r.getSessionKey() == null || r.getSessionKey().length() != 16) {
                    fail(callback, "sessionKey不合法");
                    return;
                }
                String authUrl = LocalGateway.get().openSession(r.getSessionKey(), r.getAccessToken());
                JSONObject data = new JSONObject().put("authUrl", authUrl);
                body = new JSONObject()
                        .put("result", 0)
                        .put("msg", "成功")
                        .put("responseData", new JSONObject().put("data", data))
                        .toString();
            } else if (UrlConstants.DAILY_REPORT_URL.equals(url)) {
                if (!(request instanceof GetAccessCodeDailyRequest)) {
                    fail(callback, "请求参数类型错误");
                    return;
                }
                REPORTS.add((GetAccessCodeDailyRequest) request);
                body = new JSONObject().put("result", 0).put("msg", "成功").toString();
            } else {
                fail(callback, "未知接口:" + url);
                return;
            }
        } catch (JSONException | java.io.IOException e) {
            fail(callback, CommonUtils.getExceptionMessage(e));
            return;
        }
        if (callback != null) {
            callback.onSuccess(body);
        }
    }

    private static void fail(ResponseCallback callback, String message) {
        Log.w(TAG, message);
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
