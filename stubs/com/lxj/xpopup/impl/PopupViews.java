/*
 * Helper of the XPopup stand-in (builds the built-in popups' views in code): a small working
 * replacement, not the library's code.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views and colours shared by the built-in popups (no layout resources needed).
 */
final class PopupViews {
    static final int TEXT_LIGHT = Color.rgb(51, 51, 51);
    static final int TEXT_DARK = Color.rgb(238, 238, 238);
    static final int ACCENT = Color.rgb(18, 150, 219);

    private PopupViews() {
    }

    static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    static GradientDrawable card(Context context, boolean dark) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? Color.rgb(34, 34, 34) : Color.WHITE);
        bg.setCornerRadius(dp(context, 10));
        return bg;
    }

    static LinearLayout column(Context context, boolean dark, int widthDp) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(card(context, dark));
        box.setMinimumWidth(dp(context, widthDp));
        return box;
    }

    static TextView text(Context context, CharSequence value, float sp, boolean dark) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(dark ? TEXT_DARK : TEXT_LIGHT);
        int h = dp(context, 16);
        int v = dp(context, 12);
        tv.setPadding(h, v, h, v);
        return tv;
    }

    /** A clickable list row; the caller sets the click listener. */
    static TextView row(Context context, CharSequence value, boolean dark) {
        TextView tv = text(context, value, 15, dark);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setClickable(true);
        tv.setFocusable(true);
        return tv;
    }

    static View divider(Context context, boolean dark) {
        View line = new View(context);
        line.setBackgroundColor(dark ? Color.rgb(68, 68, 68) : Color.rgb(230, 230, 230));
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /** Looks up a view of a caller-supplied layout by its id name (0 when the name is unknown). */
    static View findByName(View parent, String name) {
        Context context = parent.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : parent.findViewById(id);
    }
}
