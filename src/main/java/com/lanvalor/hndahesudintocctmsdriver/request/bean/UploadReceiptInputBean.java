/*
 * Holds one receipt submission for a waybill: a type code, the position and address where it is
 * made, and a receiptId list.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

import java.util.List;

/**
 * 回单提交；type 1 装货回单 2 卸货回单
 */
public class UploadReceiptInputBean {
    private String waybillId;
    /**
     * type is an int that reads 0 if setType is never called, and 0 is neither of the two codes in
     * the class comment.
     */
    private int type;
    private String latitude;
    private String longitude;
    private String locationAddress;
    /**
     * setReceiptId keeps the passed list by reference rather than copying it.
     */
    private List<Integer> receiptId;

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public List<Integer> getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(List<Integer> receiptId) {
        this.receiptId = receiptId;
    }
}
