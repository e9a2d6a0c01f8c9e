/*
 * Plain holder of three login options, which default to auto-finish on and a timeout of 10000.
 */
package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's login settings: a small working replacement, not the library's code.
 */
public class LoginSettings {

    private boolean autoFinish = true;
    private int timeout = 10 * 1000;
    private AuthPageEventListener authPageEventListener;

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public AuthPageEventListener getAuthPageEventListener() {
        return authPageEventListener;
    }

    public void setAuthPageEventListener(AuthPageEventListener authPageEventListener) {
        this.authPageEventListener = authPageEventListener;
    }
}
