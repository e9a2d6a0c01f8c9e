/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, handing on to the served 2.x
 * kernel: a small working replacement, not the library's code.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The 1.x name of the refresh layout API; every method is the 2.x kernel's.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
