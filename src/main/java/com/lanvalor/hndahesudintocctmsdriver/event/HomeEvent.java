/*
 * Carries one mutable message string; the class gives the text no meaning, so receivers decide
 * what it signals.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 首页刷新事件：收到后首页重建并重新请求
 */
public class HomeEvent {
    private String message;

    public HomeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
