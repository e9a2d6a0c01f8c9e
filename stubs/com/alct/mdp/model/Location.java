package com.alct.mdp.model;

/**
 * Stand-in for the ALCT MDP SDK's location of a shipment event: a small working replacement, not
 * the library's code. Baidu (BD-09) coordinates, address text and the event time.
 */
public class Location {

    private double baiduLongitude;
    private double baiduLatitude;
    private String location;
    private String time;

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
