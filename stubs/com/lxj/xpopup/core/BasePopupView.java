/*
 * Stand-in for XPopup's BasePopupView: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A popup is a FrameLayout holding the view inflated from getImplLayoutId(). show() puts it in
 * a Dialog window; onCreate() runs once, before the first show, so findViewById works there.
 * Subclasses choose where the popup sits through createLayoutParams().
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private PopupDialog dialog;
    private FrameLayout root;
    private boolean created;
    private boolean showing;
    private LifecycleEventObserver lifecycleObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // Taps on the popup itself must not reach the shadow behind it (which closes it).
        setClickable(true);
    }

    /** Layout of the popup's content; 0 when the subclass builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content is in place and before the popup first shows. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been closed. */
    protected void onDismiss() {
    }

    /**
     * Where the popup sits in the full-screen root of its window. Called on every show, so an
     * anchored popup follows its anchor. The default centres it.
     */
    protected FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * Draws the shadow behind the popup; called on every show. The default dims the whole screen
     * when hasShadowBg is set.
     */
    protected void applyShadow(FrameLayout root) {
        root.setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
    }

    /** Screen position of the anchor view as {left, top, right, bottom}, or null without one. */
    protected int[] getAnchorRect() {
        View atView = popupInfo.atView;
        if (atView == null) {
            return null;
        }
        int[] loc = new int[2];
        atView.getLocationOnScreen(loc);
        return new int[]{loc[0], loc[1], loc[0] + atView.getWidth(), loc[1] + atView.getHeight()};
    }

    /** Gravity of the window when the popup lets touches through (it then wraps its content). */
    protected int getTouchThroughGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                addView(content);
            }
        }
        if (dialog == null) {
            buildDialog();
        } else if (root != null && !popupInfo.isTouchThrough) {
            applyShadow(root);
            setLayoutParams(createLayoutParams());
        }
        if (!created) {
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        setVisibility(VISIBLE);
        dialog.show();
        showing = true;
        observeLifecycle();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    private void buildDialog() {
        Context context = getContext();
        dialog = new PopupDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root = new FrameLayout(context);
        Window window = dialog.getWindow();
        if (popupInfo.isTouchThrough) {
            // The window only covers the popup, and touches elsewhere go to the screen below.
            root.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = getTouchThroughGravity();
                lp.x = popupInfo.offsetX;
                lp.y = popupInfo.offsetY;
                window.setAttributes(lp);
            }
        } else {
            applyShadow(root);
            root.setOnClickListener(v -> {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            });
            root.addView(this, createLayoutParams());
            dialog.setContentView(root);
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        if (window != null && !popupInfo.hasNavigationBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Screen size as seen by the popup's window. */
    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Closes at once with no animation. XPopup plays its dismiss animation first and reports
     * onDismiss only after it.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (showing) {
            afterDismiss();
        }
    }

    /** Closes the popup (if open) and releases its window. */
    public void destroy() {
        popupInfo.isDestroyOnDismiss = true;
        if (showing) {
            dismiss();
        } else {
            release();
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void afterDismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            release();
        }
    }

    private void release() {
        if (lifecycleObserver != null) {
            Lifecycle lifecycle = findLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(lifecycleObserver);
            }
            lifecycleObserver = null;
        }
        if (root != null) {
            root.removeView(this);
            root = null;
        }
        dialog = null;
    }

    /** Closes the popup with its activity, so no window outlives it. */
    private void observeLifecycle() {
        if (lifecycleObserver != null) {
            return;
        }
        Lifecycle lifecycle = findLifecycle();
        if (lifecycle == null) {
            return;
        }
        lifecycleObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        };
        lifecycle.addObserver(lifecycleObserver);
    }

    private Lifecycle findLifecycle() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof LifecycleOwner) {
                return ((LifecycleOwner) c).getLifecycle();
            }
            if (c instanceof Activity) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Dialog whose every way of closing (dismiss, back key, cancel) reaches the popup at once. */
    private class PopupDialog extends Dialog {
        PopupDialog(Context context) {
            super(context);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            afterDismiss();
        }
    }
}
