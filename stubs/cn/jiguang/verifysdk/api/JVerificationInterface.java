package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for JVerification (one-key login): a small working replacement, not the library's code.
 * There is no carrier gateway behind it, so it never hands out a token and never logs anybody in:
 * getToken answers {@link #CODE_TOKEN_UNAVAILABLE} and loginAuth {@link #CODE_LOGIN_FAILED}, each
 * through the caller's listener on the main thread, like a device where one-key login is not
 * available. Callers fall back to SMS login.
 */
public class JVerificationInterface {

    /** Pre-login token could not be got: one-key login is not available. */
    public static final int CODE_TOKEN_UNAVAILABLE = 2016;
    /** Login token could not be got: the auth page was not shown. */
    public static final int CODE_LOGIN_FAILED = 6001;

    private static JVerifyUIConfig uiConfig;

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        answer(listener, CODE_TOKEN_UNAVAILABLE, "当前环境不支持一键登录，请使用验证码登录");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static JVerifyUIConfig getCustomUIConfig() {
        return uiConfig;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        answer(listener, CODE_LOGIN_FAILED, "获取loginToken失败：当前环境不支持一键登录");
    }

    private static void answer(VerifyListener listener, int code, String content) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(code, content, ""));
    }
}
