/*
 * Carries one track report point: a shipping note number with latitude and longitude held as
 * strings, with no parsing or range checks.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

/**
 * 轨迹上报
 */
public class TrackInputBean {
    private String shippingNoteNumber;
    /**
     * Both coordinates are free text, and nothing here checks that they form a valid position.
     */
    private String latitude;
    private String longitude;

    public String getShippingNoteNumber() {
        return shippingNoteNumber;
    }

    public void setShippingNoteNumber(String shippingNoteNumber) {
        this.shippingNoteNumber = shippingNoteNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
