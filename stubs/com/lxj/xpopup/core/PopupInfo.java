/*
 * Stand-in for XPopup's popup options: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Options collected by XPopup.Builder and read by the popup when it shows.
 */
public class PopupInfo {
    /** Dim the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** Kept for callers; the stand-in draws no blur. */
    public boolean hasBlurBg = false;
    /** Touches outside the popup reach the screen below instead of closing the popup. */
    public boolean isTouchThrough = false;
    /** Centre a position popup horizontally. */
    public boolean isCenterHorizontal = false;
    public int offsetX = 0;
    public int offsetY = 0;
    /** When false, the navigation bar is hidden while the popup shows. */
    public boolean hasNavigationBar = true;
    /** Release the popup's window after it is dismissed. */
    public boolean isDestroyOnDismiss = false;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    /** Built-in popups (lists, default confirm) use dark colours. */
    public boolean isDarkTheme = false;
    /** Close the built-in popups after a button/item is chosen. */
    public boolean autoDismiss = true;
    /** Anchor view for attach and part-shadow popups. */
    public View atView;
    public XPopupCallback xPopupCallback;
}
