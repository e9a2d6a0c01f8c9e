/*
 * Runs prepared requests asynchronously on one shared okhttp client and reports each outcome to a
 * Handler. The message's what is 200, -1 or the HTTP code, its arg1 is the caller's request kind
 * and its obj is the tag. The response text travels through CacheGroup rather than through the
 * message, so the page must read it by tag.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 执行 OkHttpUtil 组装好的请求（在 okhttp 的后台线程里）。
 * 成功（HTTP 200）时把返回的 body 以 tag 为键放进 CacheGroup.cacheList，再给 Handler 发 what=200
 * （obj 为 tag）；网络失败发 -1；其它 HTTP 状态码（404、500、502 等）原样作为 what 发出。
 */
public class RequestUtil {
    private static final String TAG = "RequestUtil";

    /**
     * One client is reused for every call so that connections and threads are pooled; the 60 s
     * write timeout gives large uploads the most time.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * @param type    请求种类（1 普通接口，12 文件上传/外部接口），随消息的 arg1 带给 Handler
     * @param tag     结果在 CacheGroup.cacheList 中的键
     * @param request OkHttpUtil 组装的请求
     */
    public static void start(int type, String tag, Request request, Context con, Handler hd) {
        Log.d(TAG, tag + " -> " + request.method() + " " + request.url());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, tag + " 请求失败: " + e);
                send(hd, -1, type, tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body and releases the connection for every status,
                // not just 200.
                try (ResponseBody body = response.body()) {
                    if (response.code() == 200) {
                        String text = body == null ? "" : body.string();
                        Log.d(TAG, tag + " <- " + text);
                        // The cache is written before the 200 message is sent, so the handler
                        // finds the text when it reads the tag.
                        CacheGroup.cacheList.put(tag, text);
                        send(hd, 200, type, tag);
                    } else {
                        Log.e(TAG, tag + " HTTP " + response.code());
                        send(hd, response.code(), type, tag);
                    }
                } catch (IOException e) {
                    Log.e(TAG, tag + " 读取失败: " + e);
                    send(hd, -1, type, tag);
                }
            }
        });
    }

    private static void send(Handler hd, int what, int type, String tag) {
        // With no handler the request still runs and a 200 result is still cached; only the notice
        // is skipped.
        if (hd == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = type;
        message.obj = tag;
        hd.sendMessage(message);
    }
}
