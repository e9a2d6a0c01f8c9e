/*
 * Shows a system toast whose length is picked from a millisecond count, with an optional gravity,
 * and can cut a short toast off early.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.alert;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具：new ToastUtil(上下文, 位置gravity(0为系统默认位置), 文字).show(显示毫秒数)。
 * 显示时长不超过2000ms用短提示，超过用长提示；小于短提示时长时到点提前取消。
 * 传入 0 (即 Toast.LENGTH_SHORT) 按短提示显示。
 */
public class ToastUtil {
    private static final int SHORT_MS = 2000;

    private Context con;
    private int gravity;
    private String text;
    private Toast toast;

    public ToastUtil(Context con, int gravity, String text) {
        this.con = con;
        this.gravity = gravity;
        this.text = text;
    }

    public void show(int duration) {
        toast = Toast.makeText(con, text, duration > SHORT_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
        // Values above Toast.LENGTH_LONG and below 2000 schedule a cancel on the main thread:
        // show(1500) cancels after 1.5 s, while show(0), show(1) and show(3000) run for the
        // toast's normal length.
        if (duration > Toast.LENGTH_LONG && duration < SHORT_MS) {
            final Toast shown = toast;
            new Handler(Looper.getMainLooper()).postDelayed(shown::cancel, duration);
        }
    }
}
