package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

/**
 * Stand-in for the transport-ministry location SDK's result callback: a small working
 * replacement, not the library's code.
 */
public interface OnResultListener {

    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String errorCode, String errorMsg);
}
