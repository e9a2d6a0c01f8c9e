package com.ct.auth.onekey;

/**
 * Stand-in for the carrier one-key login SDK's endpoint names: a small working replacement, not
 * the library's code. They name the operations of the in-process stand-in gateway
 * (com.ct.auth.http.RequestSender); no outside host is ever called.
 */
public class UrlConstants {

    /** 获取取号地址 */
    public static final String AUTH_LOGIN_URL = "/openapi/oneKey/authLoginUrl";

    /** 取号失败日志上报 */
    public static final String DAILY_REPORT_URL = "/openapi/oneKey/dailyReport";
}
