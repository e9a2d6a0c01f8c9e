/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener: a small working replacement,
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.listener;

/**
 * Refresh and load-more in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
