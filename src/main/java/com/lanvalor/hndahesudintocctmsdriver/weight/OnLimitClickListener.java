/*
 * Single-method callback that OnLimitClickHelper calls only for the clicks it lets through.
 */
package com.lanvalor.hndahesudintocctmsdriver.weight;

import android.view.View;

/**
 * 限制连续点击的点击回调，配合 OnLimitClickHelper 使用
 */
public interface OnLimitClickListener {
    void onClick(View v);
}
