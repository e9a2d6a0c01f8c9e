/*
 * Stand-in for XPopup's confirm listener: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.interfaces;

/**
 * Called when the confirm button of a confirm popup is tapped.
 */
public interface OnConfirmListener {
    void onConfirm();
}
