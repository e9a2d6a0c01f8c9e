/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState, handing on to the served 2.x kernel: a small
 * working replacement, not the library's code.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The 1.x names of the layout states. The 1.x SmartRefreshLayout extends the 2.x one, so its
 * getState() returns the 2.x enum; these constants are those same 2.x values, which keeps
 * "layout.getState() == RefreshState.Refreshing" working under the 1.x import.
 */
public final class RefreshState {
    /**
     * Two states only; the 1.x enum has more.
     */
    public static final com.scwang.smart.refresh.layout.constant.RefreshState Refreshing =
            com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing;
    public static final com.scwang.smart.refresh.layout.constant.RefreshState Loading =
            com.scwang.smart.refresh.layout.constant.RefreshState.Loading;

    private RefreshState() {
    }
}
