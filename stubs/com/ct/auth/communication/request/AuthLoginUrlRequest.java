package com.ct.auth.communication.request;

/**
 * Stand-in for the carrier one-key login SDK's "get auth URL" request: a small working replacement,
 * not the library's code. The sessionKey is the key the gateway's answer is encrypted with.
 */
public class AuthLoginUrlRequest {

    private String sessionKey;
    private String accessToken;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
