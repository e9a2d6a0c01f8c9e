/*
 * Carries platform settings: code and msg plus a DataDTO with a customer service phone number and
 * the address of the transport safety document. Both values are plain Strings stored as given, so
 * callers must check them for null or blank before dialling or opening the page.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 平台配置
 */
public class ConfigBean {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /** 客服电话 */
        private String serviceMobile;
        /** 运输安全责任书 */
        private String securityUrl;

        public String getServiceMobile() {
            return serviceMobile;
        }

        public void setServiceMobile(String serviceMobile) {
            this.serviceMobile = serviceMobile;
        }

        public String getSecurityUrl() {
            return securityUrl;
        }

        public void setSecurityUrl(String securityUrl) {
            this.securityUrl = securityUrl;
        }
    }
}
