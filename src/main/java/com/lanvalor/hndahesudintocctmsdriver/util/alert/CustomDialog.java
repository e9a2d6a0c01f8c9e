/*
 * Builds a modal loading box in code: a spinner above one line of white text, inside a rounded,
 * semi-transparent dark panel. The window's own background is made transparent so only the rounded
 * panel shows, and touches outside the panel do not close it.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈 + 一行提示文字（如"网络请求中..."），界面在代码中构建。
 * 点击外部不会关闭，由调用方在请求结束后 dismiss()。
 */
public class CustomDialog extends Dialog {
    private TextView messageView;

    public CustomDialog(Context context, String message) {
        super(context);
        // This has to come before setContentView below, because the platform rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 12);
        box.addView(messageView, lp);

        setContentView(box);
        // Only outside touches are blocked; setCancelable is left at its default, so the back key
        // can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Converts dp to pixels for the current screen and truncates; at density 1.5, 20 dp gives 30
     * px and 8 dp gives 12 px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
