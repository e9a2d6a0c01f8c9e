package com.ct.auth.communication.request;

/**
 * Stand-in for the carrier one-key login SDK's failure report request: a small working
 * replacement, not the library's code.
 */
public class GetAccessCodeDailyRequest {

    private String deviceInfo;
    private String systemInfo;
    private String errorMessage;
    private String requestUrl;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
