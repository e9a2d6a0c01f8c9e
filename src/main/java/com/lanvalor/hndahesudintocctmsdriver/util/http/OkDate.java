/*
 * Holds the url, a method label and the parameter string for one request; the two-argument
 * constructor labels the request post. OkHttpUtil chooses the HTTP method by which builder is
 * called, not from this label.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.http;

/**
 * 一次请求的数据：地址、请求方式说明（"post"、"get"、"put"，可不填）和参数。
 * 参数一般是 JSON 字符串；GET 请求时可以是以 "?" 开头的查询串（见 OkHttpUtil.get）。
 */
public class OkDate {
    private String url;
    private String type;
    private String param;

    public OkDate(String url, String param) {
        this(url, "post", param);
    }

    public OkDate(String url, String type, String param) {
        this.url = url;
        this.type = type;
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
