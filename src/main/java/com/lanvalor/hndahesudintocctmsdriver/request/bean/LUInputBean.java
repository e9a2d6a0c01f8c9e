/*
 * Holds one loading or unloading submission for a waybill: the position as latitude and longitude
 * text, a location address, an imageId list and the actual load time.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

import java.util.List;

/**
 * 装货/卸货提交
 */
public class LUInputBean {
    private String waybillId;
    /**
     * Coordinates are kept as strings, so no numeric range is checked here and whatever text is
     * set is carried as is.
     */
    private String latitude;
    private String longitude;
    private String locationAddress;
    /**
     * setImageId stores the caller's list itself, so later changes to that list show through this
     * bean.
     */
    private List<Integer> imageId;
    private String realLoadTime;

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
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

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public List<Integer> getImageId() {
        return imageId;
    }

    public void setImageId(List<Integer> imageId) {
        this.imageId = imageId;
    }

    public String getRealLoadTime() {
        return realLoadTime;
    }

    public void setRealLoadTime(String realLoadTime) {
        this.realLoadTime = realLoadTime;
    }
}
