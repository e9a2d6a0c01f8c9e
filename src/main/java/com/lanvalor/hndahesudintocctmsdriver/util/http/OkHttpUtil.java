/*
 * Builds okhttp Request objects for RequestUtil to run. Each builder passes the url through
 * toServer and adds the token header only when a token is given. post, posts and put send the
 * parameter string as a JSON body, and postFile sends a multipart file part. get sends no body; a
 * parameter reaches the server only when it is a query string that gets appended to the url.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.http;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.request.RequestConstant;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 组装 okhttp 请求（Request），交给 RequestUtil.start 去执行。
 * post/put 不带 token，posts、get(带 token)、postFile 在请求头 "token" 里带上登录得到的 token。
 * 设置了系统属性 app.server 时，所有请求（包括写死域名的地址）都改发到该地址：
 * 只替换协议、主机和端口，路径和查询参数不变。
 */
public class OkHttpUtil {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 带 token 请求所用的请求头名 */
    public static final String TOKEN_HEADER = "token";

    /**
     * 把地址改到 app.server 指向的服务器（未设置时原样返回）。
     */
    public static String toServer(String url) {
        String server = RequestConstant.getServer();
        if (server == null || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        // Only scheme, host and port are swapped; when the server has no explicit port, HttpUrl
        // reports its scheme's default port, so that default is used.
        return source.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    private static RequestBody jsonBody(OkDate date) {
        // A null parameter becomes an empty JSON body rather than no body, because okhttp requires
        // a body for POST and PUT.
        String param = date.getParam() == null ? "" : date.getParam();
        return RequestBody.create(param, JSON);
    }

    private static Request.Builder builder(String url, String token) {
        Request.Builder builder = new Request.Builder().url(toServer(url));
        // A null token, as passed by post, put and the one-argument get, leaves the header out
        // entirely.
        if (token != null) {
            builder.header(TOKEN_HEADER, token);
        }
        return builder;
    }

    /**
     * 不带 token 的 POST，参数作为 JSON 请求体。
     */
    public static Request post(OkDate date, Context con) {
        return builder(date.getUrl(), null).post(jsonBody(date)).build();
    }

    /**
     * 带 token 的 POST，参数作为 JSON 请求体。
     */
    public static Request posts(OkDate date, String token, Context con) {
        return builder(date.getUrl(), token).post(jsonBody(date)).build();
    }

    /**
     * 不带 token 的 PUT，参数作为 JSON 请求体。
     */
    public static Request put(OkDate date, Context con) {
        return builder(date.getUrl(), null).put(jsonBody(date)).build();
    }

    /**
     * 不带 token 的 GET。
     */
    public static Request get(OkDate date) {
        return builder(withQuery(date), null).get().build();
    }

    /**
     * 带 token 的 GET。
     */
    public static Request get(OkDate date, String token) {
        return builder(withQuery(date), token).get().build();
    }

    /**
     * 带 token 上传文件（multipart/form-data，文件放在 "file" 字段）。
     */
    public static Request postFile(OkDate date, String token, File file) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        return builder(date.getUrl(), token).post(body).build();
    }

    /**
     * GET 没有请求体：参数是查询串（以 "?" 或 "&" 开头）时接到地址后面，JSON 参数不发送。
     */
    private static String withQuery(OkDate date) {
        String url = date.getUrl();
        String param = date.getParam();
        // JSON, null, or a lone "?" or "&" leave the url unchanged; the length check requires at
        // least one character after the leading sign.
        if (param == null || !(param.startsWith("?") || param.startsWith("&")) || param.length() < 2) {
            return url;
        }
        String query = param.substring(1);
        // The leading sign is dropped and the right joiner is chosen: "&page=2" on a url without
        // '?' gives url + "?page=2", and on a url that already has '?' it gives url + "&page=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
