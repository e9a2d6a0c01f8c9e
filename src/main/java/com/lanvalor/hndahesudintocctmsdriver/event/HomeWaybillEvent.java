/*
 * Carries one mutable message string; the text means nothing here, and any meaning comes from
 * sender and receiver.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 首页运单事件
 */
public class HomeWaybillEvent {
    private String message;

    public HomeWaybillEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
