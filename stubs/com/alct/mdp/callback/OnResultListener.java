package com.alct.mdp.callback;

/**
 * Stand-in for the ALCT MDP SDK's result callback: a small working replacement, not the library's
 * code. onFailure gets an error code and a message.
 */
public interface OnResultListener {

    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
