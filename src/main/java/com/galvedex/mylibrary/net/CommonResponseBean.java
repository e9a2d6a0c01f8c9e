/*
 * Generic envelope filled field by field from a response. Only code and message are common. The
 * other five fields are set by specific endpoints and are null unless set, so callers read the one
 * their request returns.
 */
package com.galvedex.mylibrary.net;

import com.galvedex.mylibrary.bean.DriverBean;

/**
 * 平台接口的通用返回。code、message 之外，按接口带回 data、token、statusCode、driver 或
 * licensePlateNos 中的一项。
 */
public class CommonResponseBean<T> {
    private String code;
    private String message;
    /**
     * The type comes from the caller's T; nothing here checks it against what was received.
     */
    private T data;
    private String token;
    private String statusCode;
    private DriverBean driver;
    private String[] licensePlateNos;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean.
     */
    public String[] getLicensePlateNos() {
        return licensePlateNos;
    }

    public void setLicensePlateNos(String[] licensePlateNos) {
        this.licensePlateNos = licensePlateNos;
    }
}
