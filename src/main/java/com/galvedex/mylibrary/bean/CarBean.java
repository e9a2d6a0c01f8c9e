/*
 * Holds one vehicle row for a selection list: its id and vehicle text, three outline sizes,
 * approved load, the assigned driver's name and phone, and an isSelect flag that the list flips
 * when tapped. Every value except the flag is a String, so sizes and load are stored as text with
 * no parsing or units applied here.
 */
package com.galvedex.mylibrary.bean;

import java.io.Serializable;

/**
 * Being Serializable lets instances pass through Java serialization, for example as an Intent
 * extra, with all of their fields included.
 */
public class CarBean implements Serializable {
    private String carId;
    private String vehicle;
    private String outlineWide;
    private String outlineHigh;
    private String outlineLong;
    private String approvedLoad;
    private String driverName;
    private String driverPhone;
    /**
     * This is list state rather than vehicle data. It starts false by Java default, and
     * CarSelPopupView inverts it on each tap of the row.
     */
    private boolean isSelect;

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOutlineWide() {
        return outlineWide;
    }

    public void setOutlineWide(String outlineWide) {
        this.outlineWide = outlineWide;
    }

    public String getOutlineHigh() {
        return outlineHigh;
    }

    public void setOutlineHigh(String outlineHigh) {
        this.outlineHigh = outlineHigh;
    }

    public String getOutlineLong() {
        return outlineLong;
    }

    public void setOutlineLong(String outlineLong) {
        this.outlineLong = outlineLong;
    }

    public String getApprovedLoad() {
        return approvedLoad;
    }

    public void setApprovedLoad(String approvedLoad) {
        this.approvedLoad = approvedLoad;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
