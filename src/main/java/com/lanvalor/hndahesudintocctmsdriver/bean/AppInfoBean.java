/*
 * Carries a login outcome as two unchecked strings. status is text, not a number, and both fields
 * are null until set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 上报登录结果；status "0" 成功 "1" 失败
 */
public class AppInfoBean {
    private String status;
    private String userPhone;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
