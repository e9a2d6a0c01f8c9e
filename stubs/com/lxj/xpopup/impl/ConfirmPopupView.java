/*
 * Stand-in for XPopup's confirm popup: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Centred title / content / cancel / confirm dialog. With a bind layout, its views are found by
 * the id names tv_title, tv_content, tv_cancel and tv_confirm (any may be absent); without one the
 * same four views are built in code.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title, content, cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean isHideCancel;
    private TextView tvTitle, tvContent, tvCancel, tvConfirm;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setHideCancel(boolean hideCancel) {
        this.isHideCancel = hideCancel;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId != 0) {
            tvTitle = asText(PopupViews.findByName(this, "tv_title"));
            tvContent = asText(PopupViews.findByName(this, "tv_content"));
            tvCancel = asText(PopupViews.findByName(this, "tv_cancel"));
            tvConfirm = asText(PopupViews.findByName(this, "tv_confirm"));
        } else {
            buildDefaultViews();
        }
        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setText(title);
            }
        }
        if (tvContent != null) {
            if (TextUtils.isEmpty(content)) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setText(content);
            }
        }
        if (tvCancel != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            }
            if (isHideCancel) {
                tvCancel.setVisibility(GONE);
            }
            tvCancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (tvConfirm != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
            }
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            });
        }
    }

    private static TextView asText(View view) {
        return view instanceof TextView ? (TextView) view : null;
    }

    private void buildDefaultViews() {
        Context context = getContext();
        boolean dark = popupInfo.isDarkTheme;
        LinearLayout box = PopupViews.column(context, dark, 280);
        tvTitle = PopupViews.text(context, "", 17, dark);
        tvTitle.setGravity(Gravity.CENTER);
        tvContent = PopupViews.text(context, "", 15, dark);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        tvCancel = PopupViews.row(context, "取消", dark);
        tvConfirm = PopupViews.row(context, "确定", dark);
        tvConfirm.setTextColor(PopupViews.ACCENT);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        box.addView(tvTitle);
        box.addView(tvContent);
        box.addView(buttons);
        addView(box);
    }
}
