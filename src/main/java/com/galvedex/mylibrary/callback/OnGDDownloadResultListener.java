package com.galvedex.mylibrary.callback;

/**
 * Result callback whose onSuccess carries one string, such as a driver code or a waybill status.
 */
public interface OnGDDownloadResultListener {
    void onSuccess(String result);
    void onFailure(String errorCode,String message);
}
