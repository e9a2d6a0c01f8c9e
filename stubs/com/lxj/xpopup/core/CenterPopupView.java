/*
 * Stand-in for XPopup's CenterPopupView: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Popup shown in the middle of the screen over a dimmed background.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
