/*
 * Stand-in for XPopup's lifecycle callback: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Told when a popup is created, shown and dismissed.
 */
public interface XPopupCallback {
    /** The content was built and the popup's onCreate() has run (first show only). */
    void onCreated(BasePopupView popupView);

    /** The popup is now on screen. */
    void onShow(BasePopupView popupView);

    /** The popup has been closed. */
    void onDismiss(BasePopupView popupView);
}
