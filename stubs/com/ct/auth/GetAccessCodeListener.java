package com.ct.auth;

/**
 * Stand-in for the carrier one-key login SDK's result listener: a small working replacement, not
 * the library's code. Told whether an accessCode (and the masked number it belongs to) was got.
 */
public interface GetAccessCodeListener {

    void onGetAccessCodeSucc(String accessCode, String number);

    void onGetAccessCodeFail();
}
