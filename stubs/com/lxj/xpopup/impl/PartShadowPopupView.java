/*
 * Stand-in for XPopup's PartShadowPopupView: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Full-width popup that drops down from under the builder's atView; only the part of the screen
 * below the anchor is dimmed. Without an anchor it drops from the top of the screen.
 */
public class PartShadowPopupView extends BasePopupView {
    private View shadowView;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    private int anchorBottom() {
        int[] anchor = getAnchorRect();
        return anchor == null ? 0 : anchor[3] + popupInfo.offsetY;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = anchorBottom();
        return lp;
    }

    @Override
    protected void applyShadow(FrameLayout root) {
        root.setBackgroundColor(Color.TRANSPARENT);
        if (shadowView == null || shadowView.getParent() != root) {
            shadowView = new View(getContext());
            root.addView(shadowView, 0);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = anchorBottom();
        shadowView.setLayoutParams(lp);
        shadowView.setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
    }
}
