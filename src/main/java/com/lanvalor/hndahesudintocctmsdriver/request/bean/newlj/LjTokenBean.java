/*
 * Holds the enterprise code, identity and key that DataManager.getToken serializes with Gson as
 * the token request body; a non-empty token in the reply is then kept by DataManager and sent on
 * later calls.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

/**
 * 获取平台 token
 */
public class LjTokenBean {
    private String enterpriseCode;
    private String enterpriseIdentity;
    private String enterpriseKey;

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getEnterpriseIdentity() {
        return enterpriseIdentity;
    }

    public void setEnterpriseIdentity(String enterpriseIdentity) {
        this.enterpriseIdentity = enterpriseIdentity;
    }

    public String getEnterpriseKey() {
        return enterpriseKey;
    }

    public void setEnterpriseKey(String enterpriseKey) {
        this.enterpriseKey = enterpriseKey;
    }
}
