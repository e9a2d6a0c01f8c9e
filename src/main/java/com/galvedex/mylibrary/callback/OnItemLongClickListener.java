/*
 * Reports a long press on a list row, passing the row's holder, an int type and the pressed view.
 */
package com.galvedex.mylibrary.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int type, View view);
}
