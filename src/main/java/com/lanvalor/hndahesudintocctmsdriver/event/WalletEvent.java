/*
 * Carries one mutable message string; the text means nothing here, and receivers decide how to
 * react.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 钱包刷新事件
 */
public class WalletEvent {
    private String message;

    public WalletEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
