package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

/**
 * Stand-in for the transport-ministry location SDK's position-send callback: a small working
 * replacement, not the library's code. A failure also gets the shipping notes that were not sent.
 */
public interface OnSendResultListener {

    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String errorCode, String errorMsg, List<ShippingNoteInfo> list);
}
