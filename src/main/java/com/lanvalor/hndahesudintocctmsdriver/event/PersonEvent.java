/*
 * Carries one mutable message string; receivers must match its exact text to tell which result was
 * reported.
 */
package com.lanvalor.hndahesudintocctmsdriver.event;

/**
 * 个人认证结果事件（如 刷脸成功），收到后刷新用户信息
 */
public class PersonEvent {
    private String message;

    public PersonEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
