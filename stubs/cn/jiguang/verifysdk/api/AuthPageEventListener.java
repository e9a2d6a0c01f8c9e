package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's auth page event listener: a small working replacement, not the
 * library's code. Would be told about auth page events (shown, closed, checkbox ...).
 */
public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
