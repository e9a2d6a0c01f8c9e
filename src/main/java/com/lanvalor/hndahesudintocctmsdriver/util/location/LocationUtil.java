/*
 * Gets one position from the platform LocationManager, with no third-party SDK. onCreate checks
 * permissions and enabled providers, then reports the newest last-known fix at once if there is
 * one. Otherwise it registers a single listener with every usable provider and reports whichever
 * fix arrives first. stop then unregisters that listener from all providers. The handler hears
 * nothing until a provider delivers a fix.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统定位(LocationManager，GPS/网络)：onCreate() 取一次位置。
 * 有最近已知位置直接使用，否则等待 GPS/网络 提供的第一个位置；
 * 得到位置后向 handler 发送 what=14 (obj 为 android.location.Location)；
 * 没有定位权限或没有可用的定位源时发送 what=16。
 */
public class LocationUtil {
    public static final int MSG_LOCATION_OK = 14;
    public static final int MSG_LOCATION_FAIL = 16;

    private final Context con;
    private final Handler hd;
    private LocationManager lm;
    private LocationListener listener;

    public LocationUtil(Context con, Handler hd) {
        this.con = con;
        this.hd = hd;
    }

    /**
     * 开始定位
     */
    public void onCreate() {
        // Cancels any listener an earlier call left waiting before starting again.
        stop();
        lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(con, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(con, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (lm == null || (!fine && !coarse)) {
            fail("没有定位权限");
            return;
        }
        List<String> providers = new ArrayList<>();
        // GPS needs fine permission, so it is used only when that is granted; the network provider
        // works with either permission.
        if (fine && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            fail("定位服务未开启");
            return;
        }
        try {
            // The newest timestamp wins, so a network fix newer than a cached GPS fix is preferred
            // even though GPS may be more precise.
            Location best = null;
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                success(best);
                return;
            }
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Unregisters from every provider before reporting, so later fixes from either
                    // provider are not passed on.
                    stop();
                    success(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String p : providers) {
                // Asks for updates every 1000 ms with no minimum distance, delivered on the main
                // looper, so onLocationChanged runs on the main thread whatever thread called
                // onCreate.
                lm.requestLocationUpdates(p, 1000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stop();
            fail("没有定位权限");
        }
    }

    private void stop() {
        if (lm != null && listener != null) {
            try {
                lm.removeUpdates(listener);
            } catch (SecurityException ignored) {
                // 权限已被收回
            }
        }
        // Cleared even when removal failed, so a later stop does not retry with the same listener.
        listener = null;
    }

    private void success(Location location) {
        Log.e("系统定位", location.getLatitude() + "," + location.getLongitude());
        hd.sendMessage(hd.obtainMessage(MSG_LOCATION_OK, location));
    }

    private void fail(String reason) {
        Log.e("系统定位失败", reason);
        hd.sendMessage(hd.obtainMessage(MSG_LOCATION_FAIL, reason));
    }
}
