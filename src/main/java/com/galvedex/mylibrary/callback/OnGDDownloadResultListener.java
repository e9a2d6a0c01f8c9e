package com.galvedex.mylibrary.callback;

/**
 * Download callback; onSuccess receives the path of the result.
 */
public interface OnGDDownloadResultListener {
    void onSuccess(String path);
    void onFailure(String errorCode,String message);
}
