/*
 * Carries one reported position as latitude and longitude doubles. Both read 0.0 when unset, which
 * cannot be told apart from a real coordinate at that point, so a caller must set both.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 上报位置（百度坐标）
 */
public class GDLocation {
    private double baiduLatitude;
    private double baiduLongitude;

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }
}
