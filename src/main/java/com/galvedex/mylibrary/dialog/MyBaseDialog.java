/*
 * Fixes the title and window background once, then lets subclasses supply cancel behaviour and
 * window setup through two hooks. onCreate calls them in order: isCancelAble first, then init.
 */
package com.galvedex.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * 对话框基类：无标题、透明窗口背景(内容自带背景)。子类在 init 中设置窗口位置、大小和动画，
 * 用 isCancelAble 决定返回键和点击外部能否关闭。init 在子类 setContentView 之前执行。
 */
public abstract class MyBaseDialog extends Dialog {

    public MyBaseDialog(Context context) {
        super(context);
        // This must run in the constructor, before any content is set. Requesting a window feature
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Read once, so the back key and outside taps always agree. A later setCancelable call can
        // still change them.
        boolean cancelAble = isCancelAble();
        setCancelable(cancelAble);
        setCanceledOnTouchOutside(cancelAble);
        // init runs last, so a subclass can adjust the window or override the cancel flags there.
        init(getContext());
    }

    /**
     * 设置窗口(位置、宽高、动画等)
     */
    public abstract void init(Context context);

    /**
     * 返回键和点击外部是否关闭对话框
     */
    public abstract boolean isCancelAble();
}
