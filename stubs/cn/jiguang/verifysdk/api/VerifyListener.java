package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's result listener: a small working replacement, not the library's
 * code. code 6000 means a login token was got; every other code is a failure whose content says why.
 */
public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
