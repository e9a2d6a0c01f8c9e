/*
 * Rewrites each outgoing request as a POST whose body is a fixed file. It then unwraps the JSON
 * reply by replacing the response body with the string under its "response" key. The body is read
 * from a cloned buffer, so when the reply is not JSON or lacks that key, the original body is
 * passed on unread.
 */
package com.galvedex.mylibrary.net;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInterceptor implements Interceptor {

    private static final String TAG = "FileInterceptor";
    private File mFile;

    public FileInterceptor(File file) {
        this.mFile = file;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The incoming request's method and body are replaced, and the file is sent with media
        // type application/file.
        Request request = chain.request().newBuilder()
                .post(RequestBody.create(MediaType.parse("application/file; charset=utf-8"), mFile))
                .build();
        Response response = chain.proceed(request);
        Log.i(TAG, "url= " + request.body());
        Log.i(TAG, "method= " + request.method());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        // Reading the clone leaves the source's buffered bytes in place for whoever later consumes
        // the original body.
        Buffer buffer = source.buffer().clone();
        String body = buffer.readString(Charset.forName("UTF-8"));
        Log.i(TAG, "result-body= " + body);
        JSONObject jsonObj = null;
        try {
            jsonObj=new JSONObject(body);
            // getString throws when the key is absent; the catch then leaves responseBody as the
            // original.
            responseBody = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.getString("response"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response
                .newBuilder()
                .body(responseBody).
                        build();
    }
}
