/*
 * Gets a one-key-login access code and phone number from the carrier over mobile data. startLogin
 * makes a fresh 16-character session key and asks the auth server for an authUrl. It then forces a
 * cellular network and POSTs to that URL over it. The encrypted "data" field of the reply is
 * decrypted with the session key, and the accessCode and number go to the listener. Every failure
 * calls onGetAccessCodeFail and sends a report with device and system info, so init must set the
 * listener before startLogin.
 */
package com.ct.auth.onekey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.http.RequestSender;
import com.ct.auth.http.ResponseCallback;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 一键登录AccessCode管理类
 *
 */
public class AccessCodeManager {

    /**
     * Created by the first getInstance call and kept for the process, together with the Context
     * passed that first time; contexts passed to later calls are ignored.
     */
    private static AccessCodeManager instance;
    private Context context;
    private String logTag = "oneKeyLogin";

    private GetAccessCodeListener accessCodeListener;

    /**
     * Random key made for each login attempt. It goes to the server with the URL request, later
     * decrypts the carrier reply, and is cleared once decryption succeeds.
     */
    private String sessionKey = "";
    private String accessCode = "";
    private String accessNumber = "";
    /**
     * Starts at 1. The first exception in the cellular fetch raises it to 2 and schedules one
     * retry, so any later exception is reported as a failure instead.
     */
    private int retryCount = 1;

    /**
     * Token of the latest startLogin, kept so the delayed retry can restart with the same token.
     */
    private String authToken = "";

    private AccessCodeManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AccessCodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessCodeManager(context);
        }

        return instance;
    }

    /**
     * The listener is called on every success and failure path, so it must be set here before
     * startLogin runs.
     */
    public void init(GetAccessCodeListener accessCodeListener, boolean debugMode) {
        this.accessCodeListener = accessCodeListener;
        Logger.setDebugMode(debugMode);
    }

    /**
     * Each call replaces sessionKey and authToken, which are shared with the asynchronous
     * callbacks that follow.
     */
    public void startLogin(String accessToken) {
        Logger.log(logTag, "Start logging in with one click");
        sessionKey = CryptoUtils.randomString(16);
        authToken = accessToken;

        requestAuthUrl(sessionKey, accessToken);
    }

    private void requestAuthUrl(String sessionKey, String accessToken) {
        Logger.log(logTag, "Start getting the url");

        AuthLoginUrlRequest requestParam = new AuthLoginUrlRequest();
        requestParam.setSessionKey(sessionKey);
        requestParam.setAccessToken(accessToken);
        // The reply must be JSON shaped as responseData.data.authUrl. If a level is missing,
        // optJSONObject returns null and the chain throws, and the catch below then reports it as
        // a failure.
        RequestSender.send(UrlConstants.AUTH_LOGIN_URL, requestParam, new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject response = new JSONObject((String) o);
                    String authUrl = response.optJSONObject("responseData").optJSONObject("data").getString
                            ("authUrl");

                    Logger.log(logTag, "Get the URL successfully and proceed to the next step");
                    forceDataNetwork(context, authUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(logTag, "Parsing the url Exception:" + CommonUtils.getExceptionMessage(e));
                    accessCodeListener.onGetAccessCodeFail();

                    reportAccessCodeFailure("获取URL接口请求异常Exception:" + CommonUtils.getExceptionMessage(e),
                            UrlConstants.AUTH_LOGIN_URL);
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.log(logTag, "get the url fail");

                accessCodeListener.onGetAccessCodeFail();

                reportAccessCodeFailure("获取URL接口调用失败:" + message,
                        UrlConstants.AUTH_LOGIN_URL);
            }
        });
    }

    /**
     * The carrier URL is tried only when mobile data is enabled and the API level is at least 21,
     * where NetworkRequest exists; otherwise the attempt fails at once and the report says which
     * condition failed.
     */
    private void forceDataNetwork(final Context context, final String accessUrl) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        String errorMsg = "";
        if (NetworkUtils.isMobileDataEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Asking for INTERNET on the CELLULAR transport makes the system bring up mobile data
            // even while Wi-Fi is the default, so the authUrl is reached through the carrier.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Runs on the ConnectivityManager callback thread, so the blocking HTTP call
                    // happens off the caller's thread. The callback is unregistered once the fetch
                    // is done, which releases the cellular request and ends later calls.
                    requestAccessCodeOverNetwork(accessUrl, network);
                    connectivityManager.unregisterNetworkCallback(this);
                }
            };

            try {
                Logger.log(logTag, "Start enforcing the use of data networks");
                // Asynchronous: the fetch starts later in onAvailable. Only exceptions thrown
                // while registering the request are handled here.
                connectivityManager.requestNetwork(request, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(logTag, "Force the use of data network exception : " + CommonUtils.getExceptionMessage(e));
                accessCodeListener.onGetAccessCodeFail();
                errorMsg = "强制使用数据网络异常，Exception：" + CommonUtils.getExceptionMessage(e);
                reportAccessCodeFailure(errorMsg, accessUrl);
            }
        } else {
            Logger.log(logTag, "Network or system environment does not match");
            accessCodeListener.onGetAccessCodeFail();
            // If the status reports an inserted SIM with data switched on, the network check
            // passed, so this branch was reached because of the Android version, and the report
            // blames that.
            if(NetworkUtils.getNetworkStatus(context).equals("插卡且开启数据开关")){
                errorMsg = "系统环境不符合，手机系统低于安卓5.0";
            }else{
                errorMsg = "网络环境不符合，" + NetworkUtils.getNetworkStatus(context);
            }
            reportAccessCodeFailure(errorMsg, accessUrl);
        }
    }

    /**
     * Runs on the network callback thread. network.openConnection binds the socket to the cellular
     * network instead of the default one; connecting and reading each time out after 5000 ms.
     */
    private void requestAccessCodeOverNetwork(final String accessUrl, Network network) {
        Logger.log(logTag, "Use the data network to get the accessCode");
        HttpURLConnection connection = null;

        try {
            URL url = new URL(accessUrl);
            connection = (HttpURLConnection) network.openConnection(url);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // Sends the POST and blocks. A non-200 code is reported straight away with no retry;
            // only exceptions such as timeouts reach the retry path below.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Logger.log(logTag, "AccessCode obtained successfully");
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int ch = 0;
                // Copies the body byte by byte until read returns -1. bos.toString then decodes it
                // with the platform default charset.
                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }
                parseAccessCode(bos.toString(), accessUrl);
            } else {
                Logger.log(logTag, "AccessCode failed to obtain");

                accessCodeListener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取AccessCode请求失败，responseCode：" + responseCode, accessUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(logTag, "获取AccessCode请求异常Exception：" + CommonUtils.getExceptionMessage(e));

            // retry once after a short delay by starting the login again
            if (retryCount == 1) {
                retryCount++;

                // A 2000 ms countdown; only onFinish does work. It calls startLogin again, so the
                // retry uses a new session key and a fresh authUrl.
                CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startLogin(authToken);
                    }
                };
                countDownTimer.start();
            } else {
                accessCodeListener.onGetAccessCodeFail();

                reportAccessCodeFailure("获取AccessCode请求异常Exception：" + CommonUtils.getExceptionMessage(e), accessUrl);
            }
        } finally {
            // Runs on every path, including after parsing or scheduling the retry, so the cellular
            // connection is always closed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void parseAccessCode(String resp, String accessUrl) {
        Logger.log(logTag, "Start parsing the AccessCode");
        try {
            JSONObject respObject = new JSONObject(resp);
            String data = CommonUtils.getJsonString(respObject, "data");

            // The key must be the one sent with this attempt's URL request. It is cleared right
            // after a successful decrypt; if decryption throws, the key stays until the next
            // startLogin.
            String selAccessCode = CryptoUtils.decrypt(data, sessionKey);
            sessionKey = "";

            JSONObject resultObj = new JSONObject(selAccessCode);
            accessCode = CommonUtils.getJsonString(resultObj, "accessCode");
            accessNumber = CommonUtils.getJsonString(resultObj, "number");

            // Both values are required. A decrypted reply that lacks either counts as a failure,
            // and the decrypted string is added to the report.
            if (CommonUtils.isEmpty(accessCode) || CommonUtils.isEmpty(accessNumber)) {
                Logger.log(logTag, "AccessCode parsing failed");

                accessCodeListener.onGetAccessCodeFail();
                reportAccessCodeFailure("解析AccessCode为空，解密返回的串：" + selAccessCode, accessUrl);
            } else {
                Logger.log(logTag, "The AccessCode was parsed successfully");
                accessCodeListener.onGetAccessCodeSucc(accessCode, accessNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(logTag, "Parse the AccessCode exception : " + CommonUtils.getExceptionMessage(e));
            accessCodeListener.onGetAccessCodeFail();

            reportAccessCodeFailure("解析AccessCode异常，Exception：" + CommonUtils.getExceptionMessage(e), accessUrl);
        }
    }

    /**
     * Fire and forget: both callbacks are empty, so whether the report arrives never reaches the
     * listener. Device and system info pass through EncodeUtils before they are sent.
     */
    private void reportAccessCodeFailure(String errorMsg, String errorUrl) {
        Logger.log(logTag, "获取accessCode失败上报: " + errorMsg);
        GetAccessCodeDailyRequest requestParam = new GetAccessCodeDailyRequest();
        requestParam.setDeviceInfo(EncodeUtils.encode(DeviceInfoUtils.getDeviceInfo(context)));
        requestParam.setSystemInfo(EncodeUtils.encode(DeviceInfoUtils.getSystemInfo(context)));
        requestParam.setErrorMessage(errorMsg);
        requestParam.setRequestUrl(errorUrl);

        RequestSender.send(UrlConstants.DAILY_REPORT_URL, requestParam, new
                ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

}
