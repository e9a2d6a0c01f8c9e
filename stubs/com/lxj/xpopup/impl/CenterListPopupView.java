/*
 * Stand-in for XPopup's centred list popup: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Centred card with an optional title and one row per item; tapping a row reports its index and
 * text, then closes the popup.
 */
public class CenterListPopupView extends CenterPopupView {
    private CharSequence title;
    private String[] data = new String[0];
    private OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data) {
        this.title = title;
        this.data = data == null ? new String[0] : data;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        boolean dark = popupInfo.isDarkTheme;
        LinearLayout box = PopupViews.column(context, dark, 260);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = PopupViews.text(context, title, 17, dark);
            tvTitle.setGravity(Gravity.CENTER);
            box.addView(tvTitle);
            box.addView(PopupViews.divider(context, dark));
        }
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = PopupViews.row(context, data[i], dark);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(list);
        box.addView(scroll);
        addView(box);
    }
}
