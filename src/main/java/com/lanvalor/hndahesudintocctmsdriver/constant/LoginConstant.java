/*
 * Pairs each constant with one fixed string given to its constructor and returned unchanged by
 * getValue. Each *_URL constant belongs to the agreement title declared just before it.
 */
package com.lanvalor.hndahesudintocctmsdriver.constant;

/**
 * 一键登录授权页的文字、图片（drawable 名称）与协议地址。
 */
public enum LoginConstant {
    LOG_BG_IMG("bg_card"),
    NAV_TEXT("登录"),
    NAV_RETURN_IMG_PATH("left"),
    LOG_BTN_TEXT("本机号码一键登录"),
    BTN_IMG_PATH("bg_btn"),
    TIAOKUAN_ONE("《用户服务协议》"),
    TIAOKUAN_ONE_URL("https://agreement.example/#/user"),
    TIAOKUAN_TWO("《隐私政策》"),
    TIAOKUAN_TWO_URL("https://agreement.example/currency/#/");

    private final String value;

    LoginConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
