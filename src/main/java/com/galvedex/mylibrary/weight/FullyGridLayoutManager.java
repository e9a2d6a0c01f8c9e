/*
 * Adds nothing to GridLayoutManager but forcing auto-measure on.
 */
package com.galvedex.mylibrary.weight;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局管理器，高度随内容测量(wrap_content 时显示全部行)，可放在 ScrollView 中使用。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * orientation 取 RecyclerView.HORIZONTAL(0) 或 RecyclerView.VERTICAL(1)。
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure, RecyclerView lays out children during measuring, so a wrap_content
        // height covers every row.
        return true;
    }
}
