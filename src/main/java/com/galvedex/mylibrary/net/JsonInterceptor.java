/*
 * Normalizes JSON replies so that an empty or missing "data" field becomes an empty object. The
 * body is read through a cloned buffer, and the response is rebuilt with the rewritten text.
 */
package com.galvedex.mylibrary.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class JsonInterceptor implements Interceptor {

    private static final String TAG = "JsonInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE loads the whole body into the buffer before it is cloned.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer().clone();
        String body = buffer.readString(Charset.forName("UTF-8"));
        Log.i(TAG, "result-body= " + body);

         try {
            JSONObject jsonObj=new JSONObject(body);
            String data = jsonObj.optString("data");
            // When code is -1, the thrown ResultException is caught below before a new body is
            // built, so such replies pass through unchanged. A missing code reads as 0 through
            // optInt.
            if (-1 == jsonObj.optInt("code")) {
                jsonObj.put("data", new JSONObject());
                throw new ResultException();
            } else if (TextUtils.isEmpty(data)) {
                // optString gives an empty string for a missing key, so absent and empty data both
                // become {}.
                jsonObj.put("data", new JSONObject());
            }
            responseBody = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response
                .newBuilder()
                .body(responseBody).
                    build();
    }

}
