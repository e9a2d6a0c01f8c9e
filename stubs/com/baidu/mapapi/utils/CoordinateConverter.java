/*
 * Stand-in for the Baidu map SDK's CoordinateConverter: a small working replacement, not the
 * library's code.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a point to Baidu (BD-09) coordinates: from(type), coord(point), then convert().
 */
public class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Coordinate system of the source point. */
    public enum CoordType {
        /** GCJ-02, the system of AMap and other Chinese map services. */
        COMMON
    }

    /**
     * This stub defines only COMMON, while Baidu's SDK also accepts GPS (WGS-84) source points.
     */
    private CoordType from = CoordType.COMMON;
    private LatLng source;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng source) {
        this.source = source;
        return this;
    }

    /** The source point in BD-09, or null when no point was given. */
    public LatLng convert() {
        if (source == null || from == null) {
            return null;
        }
        double x = source.longitude;
        double y = source.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLng);
    }
}
