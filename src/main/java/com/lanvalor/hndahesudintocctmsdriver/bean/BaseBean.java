/*
 * Loose response holder whose data is typed Object. Callers must check the runtime type before
 * casting; a string payload, for example, needs an instanceof String check.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 通用返回：code、msg，data 视接口而定（如认证链接为字符串）
 */
public class BaseBean {
    private int code;
    private String msg;
    /**
     * Null when the response carries no data.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
