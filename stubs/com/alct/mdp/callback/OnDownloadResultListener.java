package com.alct.mdp.callback;

/**
 * Stand-in for the ALCT MDP SDK's query callback: a small working replacement, not the library's
 * code. onSuccess gets the query result object.
 */
public interface OnDownloadResultListener {

    void onSuccess(Object data);

    void onFailure(String errorCode, String errorMessage);
}
