/*
 * Reports a waybill's journey to the LocationOpenApi positioning SDK and keeps a background sender
 * running while reporting is active. auth reads the stored JTT record and authorises the SDK.
 * start, pause, restart and stop each build a one-element ShippingNoteInfo array from the order's
 * first and last waypoints, while send builds one with only the waybill number and region codes.
 * When auth or start succeeds with a non-empty list, the first returned note is saved under
 * JTT_order_key in the jtt_data preferences and JTTSendService is started. A successful stop stops
 * that service. Every call except init and auth reads the driver name from UserParts.getUser.
 */
package com.lanvalor.hndahesudintocctmsdriver.report;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.bean.JTT;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.UserParts;
import com.lanvalor.hndahesudintocctmsdriver.service.JTTSendService;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.google.gson.Gson;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.List;

public class JTTProcess {
    /**
     * APPID is the app's own package name, passed to LocationOpenApi.auth.
     */
    private final static String APPID = "com.lanvalor.hndahesudintocctmsdriver";
    /**
     * APP_SECURITY and CODE reach LocationOpenApi.auth through StringUtil.isNull, paired with the
     * stored traffic code and traffic id respectively.
     */
    private final static String APP_SECURITY = "YOUR_APP_SECURITY";
    private final static String CODE = "YOUR_SENDER_CODE";
    private final static String ENVIRONMENT = "release";
    /**
     * One Gson instance is shared by auth's parsing and by the logging and storing in every
     * callback.
     */
    private static Gson gson = new Gson();

    /**
     * Only forwards the Application to LocationOpenApi.init; none of the other methods here call
     * init themselves.
     */
    public static void init(Application app) {
        LocationOpenApi.init(app);
    }

    public static void auth(Context con) {

        // The JTT record sits in the "data" preferences under key "jtt". If it parses to null or
        // has no data object, auth returns without contacting the SDK.
        String jtt = SPUtil.getSP(con, "data", "jtt");
        JTT jt = gson.fromJson(jtt, JTT.class);
        if (jt == null || jt.getData() == null) {
            return;
        }
        // The stored traffic code and traffic id each go through StringUtil.isNull together with
        // APP_SECURITY and CODE, and the results become the third and fourth arguments to the SDK.
        LocationOpenApi.auth(con, APPID, StringUtil.isNull(jt.getData().getTrafficCode(), APP_SECURITY), StringUtil.isNull(jt.getData().getTrafficId(), CODE), ENVIRONMENT, new OnResultListener() {
            @Override
            public void onFailure(String code, String msg) {
                Log.e("交通厅-获取授权", code + msg);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("交通厅-获取授权", JTTProcess.gson.toJson(list));
                // Only the first returned note is kept, and an empty list stores nothing and
                // starts no service. Repeated successes overwrite the same key and call
                // startService again.
                if (list.size() > 0) {
                    SPUtil.insSP(con, "jtt_data", "JTT_order_key", gson.toJson(list.get(0)));
                    Intent intent = new Intent(con, JTTSendService.class);
                    con.startService(intent);
                }
            }
        });

    }

    /**
     * The token is passed straight to the SDK. Waypoint 0 is the start and the last waypoint is
     * the end: with three waypoints these are indexes 0 and 2, and with one waypoint both ends are
     * the same point. An empty waypoint list throws before the coordinate check.
     */
    public static void start(Context con, StartOrderBean sob, String token) {
        //初始化
        ShippingNoteInfo[] ins = new ShippingNoteInfo[1];
        ShippingNoteInfo si = new ShippingNoteInfo();
        StartOrderBean.DataDTO.WayChildrenDTO startDD = sob.getData().getWayChildren().get(0);
        StartOrderBean.DataDTO.WayChildrenDTO endDD = sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1);
        // Without start or end coordinates nothing is reported at all (the SDK needs both); they
        // throw if non-numeric.
        if (!TextUtils.isEmpty(endDD.getLatitude()) && !TextUtils.isEmpty(endDD.getLongitude())
                && !TextUtils.isEmpty(startDD.getLatitude()) && !TextUtils.isEmpty(startDD.getLongitude())) {

            si.setShippingNoteNumber(sob.getData().getShippingNoteNumber());//运单号
            si.setSerialNumber("0000");//序号

            si.setStartLatitude(Double.parseDouble(startDD.getLatitude()));
            si.setStartLongitude(Double.parseDouble(startDD.getLongitude()));
            si.setStartLocationText(startDD.getAddress());
            // The region codes come from the order itself, not from the waypoints.
            si.setStartCountrySubdivisionCode(sob.getData().getStartCountrySubdivisionCode());

            si.setEndLatitude(Double.parseDouble(endDD.getLatitude()));
            si.setEndLongitude(Double.parseDouble(endDD.getLongitude()));
            si.setEndLocationText(endDD.getAddress());
            si.setEndCountrySubdivisionCode(sob.getData().getEndCountrySubdivisionCode());

            ins[0] = si;

            Log.e("起点代码", sob.getData().getStartCountrySubdivisionCode());
            Log.e("终点代码", sob.getData().getEndCountrySubdivisionCode());

            // The vehicle plate comes from the order and the driver name from the stored user, so
            // UserParts.getUser must not return null here.
            LocationOpenApi.start(con, sob.getData().getCarNumber(), UserParts.getUser(con).getData().getRname(), token, ins, new OnResultListener() {
                @Override
                public void onFailure(String code, String msg) {
                    Log.e("交通厅-开启定位失败", code + msg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    Log.e("交通厅-开启定位成功", JTTProcess.gson.toJson(list));
                    // This repeats auth's storage and service start, so a later start replaces the
                    // note that auth saved.
                    if (list.size() > 0) {
                        SPUtil.insSP(con, "jtt_data", "JTT_order_key", gson.toJson(list.get(0)));
                        Intent intent = new Intent(con, JTTSendService.class);
                        con.startService(intent);
                    }
                }
            });
        }

    }

    /**
     * Unlike the other calls, send skips only when the order has no data. It never reads the
     * waypoints, so empty coordinates do not block it.
     */
    public static void send(Context con, StartOrderBean sob, String token) {
        if (sob.getData() == null) {
            return;
        }
        ShippingNoteInfo[] ins = new ShippingNoteInfo[1];
        ShippingNoteInfo si = new ShippingNoteInfo();

        si.setShippingNoteNumber(sob.getData().getShippingNoteNumber());//运单号
        si.setSerialNumber("0000");//序号
        si.setStartCountrySubdivisionCode(sob.getData().getStartCountrySubdivisionCode());
        si.setEndCountrySubdivisionCode(sob.getData().getEndCountrySubdivisionCode());

        ins[0] = si;
        // Both outcomes are only logged; nothing is stored and the sender service is not touched.
        LocationOpenApi.send(con, sob.getData().getCarNumber(), UserParts.getUser(con).getData().getRname(), token, ins, new OnSendResultListener() {
            @Override
            public void onFailure(String code, String msg, List<ShippingNoteInfo> list) {
                Log.e("交通厅-发送定位失败", code + msg);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("交通厅-发送定位成功", JTTProcess.gson.toJson(list));
            }
        });
    }

    /**
     * Builds the same note as start and, when all four coordinates are present, asks the SDK to
     * pause; if any coordinate is empty it returns silently. JTTSendService is neither started nor
     * stopped here.
     */
    public static void pause(Context con, StartOrderBean sob, String token) {
        //初始化
        ShippingNoteInfo[] ins = new ShippingNoteInfo[1];
        ShippingNoteInfo si = new ShippingNoteInfo();
        // The preconditions match start: at least one waypoint, numeric coordinates and a stored
        // user.
        StartOrderBean.DataDTO.WayChildrenDTO startDD = sob.getData().getWayChildren().get(0);
        StartOrderBean.DataDTO.WayChildrenDTO endDD = sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1);
        if (!TextUtils.isEmpty(endDD.getLatitude()) && !TextUtils.isEmpty(endDD.getLongitude())
                && !TextUtils.isEmpty(startDD.getLatitude()) && !TextUtils.isEmpty(startDD.getLongitude())) {

            si.setShippingNoteNumber(sob.getData().getShippingNoteNumber());//运单号
            si.setSerialNumber("0000");//序号

            si.setStartLatitude(Double.parseDouble(startDD.getLatitude()));
            si.setStartLongitude(Double.parseDouble(startDD.getLongitude()));
            si.setStartLocationText(startDD.getAddress());
            si.setStartCountrySubdivisionCode(sob.getData().getStartCountrySubdivisionCode());

            si.setEndLatitude(Double.parseDouble(endDD.getLatitude()));
            si.setEndLongitude(Double.parseDouble(endDD.getLongitude()));
            si.setEndLocationText(endDD.getAddress());
            si.setEndCountrySubdivisionCode(sob.getData().getEndCountrySubdivisionCode());

            ins[0] = si;

            LocationOpenApi.pause(con, sob.getData().getCarNumber(), UserParts.getUser(con).getData().getRname(), token, ins, new OnResultListener() {
                @Override
                public void onFailure(String code, String msg) {
                    Log.e("交通厅-暂停定位失败", code + msg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    Log.e("交通厅-暂停定位成功", JTTProcess.gson.toJson(list));
                }
            });
        }

    }

    /**
     * Mirrors pause but calls LocationOpenApi.restart. Success is only logged, so the sender
     * service is not restarted here.
     */
    public static void restart(Context con, StartOrderBean sob, String token) {
        //初始化
        ShippingNoteInfo[] ins = new ShippingNoteInfo[1];
        ShippingNoteInfo si = new ShippingNoteInfo();
        StartOrderBean.DataDTO.WayChildrenDTO startDD = sob.getData().getWayChildren().get(0);
        StartOrderBean.DataDTO.WayChildrenDTO endDD = sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1);
        // As in start, an empty coordinate at either end skips the SDK call without any log.
        if (!TextUtils.isEmpty(endDD.getLatitude()) && !TextUtils.isEmpty(endDD.getLongitude())
                && !TextUtils.isEmpty(startDD.getLatitude()) && !TextUtils.isEmpty(startDD.getLongitude())) {

            si.setShippingNoteNumber(sob.getData().getShippingNoteNumber());//运单号
            si.setSerialNumber("0000");//序号

            si.setStartLatitude(Double.parseDouble(startDD.getLatitude()));
            si.setStartLongitude(Double.parseDouble(startDD.getLongitude()));
            si.setStartLocationText(startDD.getAddress());
            si.setStartCountrySubdivisionCode(sob.getData().getStartCountrySubdivisionCode());

            si.setEndLatitude(Double.parseDouble(endDD.getLatitude()));
            si.setEndLongitude(Double.parseDouble(endDD.getLongitude()));
            si.setEndLocationText(endDD.getAddress());
            si.setEndCountrySubdivisionCode(sob.getData().getEndCountrySubdivisionCode());

            ins[0] = si;

            // The driver name again requires a stored user.
            LocationOpenApi.restart(con, sob.getData().getCarNumber(), UserParts.getUser(con).getData().getRname(), token, ins, new OnResultListener() {
                @Override
                public void onFailure(String code, String msg) {
                    Log.e("交通厅-重启定位失败", code + msg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    Log.e("交通厅-重启定位成功", JTTProcess.gson.toJson(list));
                }
            });
        }

    }

    /**
     * Ends reporting for the order. JTTSendService is stopped only inside the success callback, so
     * a failed stop, or empty coordinates that skip the call, leave the service running.
     */
    public static void stop(Context con, StartOrderBean sob, String token) {
        //初始化
        ShippingNoteInfo[] ins = new ShippingNoteInfo[1];
        ShippingNoteInfo si = new ShippingNoteInfo();
        // Intermediate waypoints are not included; with three waypoints the note spans only
        // waypoint 0 to waypoint 2.
        StartOrderBean.DataDTO.WayChildrenDTO startDD = sob.getData().getWayChildren().get(0);
        StartOrderBean.DataDTO.WayChildrenDTO endDD = sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1);
        if (!TextUtils.isEmpty(endDD.getLatitude()) && !TextUtils.isEmpty(endDD.getLongitude())
                && !TextUtils.isEmpty(startDD.getLatitude()) && !TextUtils.isEmpty(startDD.getLongitude())) {

            si.setShippingNoteNumber(sob.getData().getShippingNoteNumber());//运单号
            si.setSerialNumber("0000");//序号

            si.setStartLatitude(Double.parseDouble(startDD.getLatitude()));
            si.setStartLongitude(Double.parseDouble(startDD.getLongitude()));
            si.setStartLocationText(startDD.getAddress());
            si.setStartCountrySubdivisionCode(sob.getData().getStartCountrySubdivisionCode());

            si.setEndLatitude(Double.parseDouble(endDD.getLatitude()));
            si.setEndLongitude(Double.parseDouble(endDD.getLongitude()));
            si.setEndLocationText(endDD.getAddress());
            si.setEndCountrySubdivisionCode(sob.getData().getEndCountrySubdivisionCode());

            ins[0] = si;

            LocationOpenApi.stop(con, sob.getData().getCarNumber(), UserParts.getUser(con).getData().getRname(), token, ins, new OnResultListener() {
                @Override
                public void onFailure(String code, String msg) {
                    Log.e("交通厅-结束定位失败", code + msg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    Log.e("交通厅-结束定位成功", JTTProcess.gson.toJson(list));
                    // This targets the same service class that auth and start launch, ending the
                    // background sender once the SDK confirms the stop.
                    Intent intent = new Intent(con, JTTSendService.class);
                    con.stopService(intent);
                }
            });
        }

    }
}
