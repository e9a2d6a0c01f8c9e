/*
 * Wraps a click callback so it fires at most once per LIMIT_TIME, measured with
 * SystemClock.elapsedRealtime, which is not affected by wall-clock changes.
 */
package com.lanvalor.hndahesudintocctmsdriver.weight;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：包装 OnLimitClickListener，距上一次生效的点击不足 1 秒的点击被忽略。
 * 用法：view.setOnClickListener(new OnLimitClickHelper(v -> {...}));
 */
public class OnLimitClickHelper implements View.OnClickListener {
    /**
     * 两次点击的最小间隔(ms)
     */
    public static final long LIMIT_TIME = 1000;

    private final OnLimitClickListener listener;
    /**
     * Starting at -LIMIT_TIME lets the first click through. An ignored click leaves this timestamp
     * unchanged, so the interval is counted from the last click that got through.
     */
    private long lastClickTime = -LIMIT_TIME;

    public OnLimitClickHelper(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= LIMIT_TIME) {
            lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
