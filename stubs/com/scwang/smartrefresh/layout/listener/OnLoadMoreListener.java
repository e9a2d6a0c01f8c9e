/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener: a small working replacement, not the
 * library's code.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the user pulls up to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
