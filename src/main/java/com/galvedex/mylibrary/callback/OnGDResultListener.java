/*
 * Result callback with no success payload; a failure carries an error code and a message.
 */
package com.galvedex.mylibrary.callback;

public interface OnGDResultListener {
    void onSuccess();
    void onFailure(String errorCode,String message);
}
