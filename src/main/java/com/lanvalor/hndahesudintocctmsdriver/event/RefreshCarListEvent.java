/*
 * Carries one mutable message string; the text means nothing here, and any meaning comes from
 * sender and receiver.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 车辆列表刷新事件（如 删除车辆后）
 */
public class RefreshCarListEvent {
    private String message;

    public RefreshCarListEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
