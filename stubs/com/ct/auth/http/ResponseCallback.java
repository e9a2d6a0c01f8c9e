package com.ct.auth.http;

/**
 * Stand-in for the carrier one-key login SDK's HTTP callback: a small working replacement, not the
 * library's code. onSuccess gets the response body (a JSON String), onFailure a reason.
 */
public interface ResponseCallback {

    void onSuccess(Object o);

    void onFailure(String message);
}
