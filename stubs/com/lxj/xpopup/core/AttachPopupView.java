/*
 * Stand-in for XPopup's AttachPopupView: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Popup attached to the builder's atView: below it when the anchor is in the upper half of the
 * screen, above it otherwise, lined up with its left edge. Without an anchor it is centred.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        int[] anchor = getAnchorRect();
        if (anchor == null) {
            return super.createLayoutParams();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // isCenterHorizontal is ignored here, while XPopup then centres the popup on its anchor.
        lp.leftMargin = Math.max(0, anchor[0] + popupInfo.offsetX);
        int screenHeight = getScreenHeight();
        if ((anchor[1] + anchor[3]) / 2 <= screenHeight / 2) {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.topMargin = anchor[3] + popupInfo.offsetY;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
            lp.bottomMargin = Math.max(0, screenHeight - anchor[1] + popupInfo.offsetY);
        }
        return lp;
    }
}
