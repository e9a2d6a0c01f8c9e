/*
 * Carries one mutable string; receivers must tell the special marker from a vehicle id by exact
 * string comparison.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 车辆事件：message 为车辆 id，"挂" 表示只刷新挂车信息
 */
public class VehicleEvent {
    private String message;

    public VehicleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
