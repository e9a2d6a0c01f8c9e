/*
 * Gets one position from the AMap location SDK, and falls back to the system's newest last-known
 * position when AMap reports an error. onCreate tears down any previous client and builds a
 * single-shot, high-accuracy client with address lookup. onLocation tears that client down again
 * as soon as any result arrives. The latest coordinates and address are kept in fields for the
 * getters. On success the handler receives either an AMapLocation or an android.location.Location
 * under the same code, so it must check the type of obj.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德单次定位：onCreate() 发起一次高精度定位(带地址)。
 * 成功后保存经纬度与地址，向 handler 发送 what=14 (obj 为 AMapLocation)；
 * 高德定位失败时改用系统最近一次的位置(what=14，obj 为 android.location.Location)，
 * 也没有时向 handler 发送 what=16 (obj 为错误说明)。可再次调用 onCreate() 重试。
 */
public class LocationGDUtil {
    public static final int MSG_LOCATION_OK = 14;
    public static final int MSG_LOCATION_FAIL = 16;

    private final Context con;
    private final Handler hd;
    private AMapLocationClient client;
    private double latitude = 0;
    private double longitude = 0;
    private String address = "";

    public LocationGDUtil(Context con, Handler hd) {
        // Uses the application context when there is one, so this object references no activity.
        this.con = con.getApplicationContext() != null ? con.getApplicationContext() : con;
        this.hd = hd;
    }

    /**
     * 开始定位
     */
    public void onCreate() {
        // Tearing down first means repeated calls never leave an earlier client running or
        // reporting.
        stop();
        try {
            // 回调固定在主线程，服务里的定时线程也可调用
            client = new AMapLocationClient(Looper.getMainLooper(), con);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);//单次定位
            option.setOnceLocationLatest(true);
            option.setNeedAddress(true);//返回地址信息
            // Network lookups time out after 20 seconds, and location caching is off so that a
            // stored earlier fix is not returned.
            option.setHttpTimeOut(20000);
            option.setLocationCacheEnable(false);
            client.setLocationOption(option);
            client.setLocationListener(this::onLocation);
            client.startLocation();
        } catch (Exception e) {
            Log.e("定位失败", "高德定位启动失败", e);
            stop();
            hd.sendMessage(hd.obtainMessage(MSG_LOCATION_FAIL, "定位启动失败:" + e.getMessage()));
        }
    }

    private void onLocation(AMapLocation location) {
        // The client is released before the result is handled, since it was set up for a single
        // fix.
        stop();
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress() == null ? "" : location.getAddress();
            hd.sendMessage(hd.obtainMessage(MSG_LOCATION_OK, location));
        } else {
            String err = location == null ? "无定位结果"
                    : "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
            Log.e("AmapErr", err);
            // 高德定位失败(连不上高德定位服务等)时用系统最近一次的位置(GPS/网络，WGS-84)
            Location last = lastKnown();
            // The fallback updates only the coordinates; the address keeps its previous value,
            // which is "" if no AMap fix has succeeded yet.
            if (last != null) {
                latitude = last.getLatitude();
                longitude = last.getLongitude();
                hd.sendMessage(hd.obtainMessage(MSG_LOCATION_OK, last));
                return;
            }
            hd.sendMessage(hd.obtainMessage(MSG_LOCATION_FAIL, err));
        }
    }

    private Location lastKnown() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                // Across all enabled providers, the fix with the newest timestamp wins; a missing
                // permission leaves the result null.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Log.e("系统定位失败", "没有定位权限");
        }
        return best;
    }

    private void stop() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    /**
     * 纬度，定位成功前为 0
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 经度，定位成功前为 0
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 地址，定位成功前为 ""
     */
    public String getAddress() {
        return address;
    }
}
