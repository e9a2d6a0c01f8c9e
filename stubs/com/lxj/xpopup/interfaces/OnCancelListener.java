/*
 * Stand-in for XPopup's cancel listener: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.interfaces;

/**
 * Called when the cancel button of a confirm popup is tapped.
 */
public interface OnCancelListener {
    void onCancel();
}
