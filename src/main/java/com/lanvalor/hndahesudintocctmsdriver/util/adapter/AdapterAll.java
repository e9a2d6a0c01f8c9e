/*
 * RecyclerView adapter over a caller-owned list with one row layout. Each bind first lets
 * GetObjectName.ZIModel fill the row from the item, then calls the optional OnItemViewListener so
 * the page can finish that row. The edit methods change the shared list in place and then send the
 * matching notify call, so the list and the screen stay in step while edits go through them.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.hndahesudintocctmsdriver.util.bean.GetObjectName;

import java.util.List;

/**
 * 单布局通用列表适配器：每行用同一个布局，绑定时先按控件id把数据字段填入
 * (GetObjectName.ZIModel)，再回调 OnItemViewListener(位置, 数据, 行View) 由页面补充绑定。
 */
public class AdapterAll extends RecyclerView.Adapter<AdapterAll.ViewHolder> {
    private Context con;
    /**
     * The caller's own list; changes the caller makes directly need a notify call before they
     * show.
     */
    private List list;
    private int layout;
    private OnItemViewListener listener;

    public interface OnItemViewListener {
        void onItemView(int position, Object data, View view);
    }

    public AdapterAll(Context con, List list, int layout) {
        this.con = con;
        this.list = list;
        this.layout = layout;
    }

    /**
     * 设置行绑定回调；已绑定过的行会重新绑定一次，保证回调对所有行生效
     */
    public void setOnItemViewListener(OnItemViewListener listener) {
        this.listener = listener;
        if (getItemCount() > 0) {
            // Rows bound before the listener existed missed the callback; redrawing all rows
            // applies it to them.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object data = list.get(position);
        // ZIModel takes a ViewGroup, so a row whose root is a single view skips the automatic fill
        // and relies on the listener.
        if (holder.itemView instanceof ViewGroup) {
            GetObjectName.ZIModel((ViewGroup) holder.itemView, data, con);
        }
        if (listener != null) {
            // Runs after ZIModel, so anything set here overrides the automatic values.
            listener.onItemView(position, data, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 删除所有
     */
    public void removeAll() {
        if (list == null) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 修改第p行的数据
     */
    @SuppressWarnings("unchecked")
    public void updateItem(int p, Object obj) {
        // Positions out of range are ignored without any message.
        if (list == null || p < 0 || p >= list.size()) {
            return;
        }
        list.set(p, obj);
        notifyItemChanged(p);
    }

    /**
     * 末尾添加一行
     */
    @SuppressWarnings("unchecked")
    public void addItemV(Object obj) {
        list.add(obj);
        // Notifies the new last index, e.g. adding to a 3-item list inserts at position 3.
        notifyItemInserted(list.size() - 1);
    }

    /**
     * 删除一行（带删除动画，后续行位置随之刷新）
     */
    public void delItemV(int p) {
        if (list == null || p < 0 || p >= list.size()) {
            return;
        }
        list.remove(p);
        notifyItemRemoved(p);
        // Rebinds the rows that moved up so their position argument is correct; e.g. removing row
        // 2 of 6 refreshes positions 2 to 4.
        notifyItemRangeChanged(p, list.size() - p);
    }

    /**
     * 通过索引删除指定行并整体刷新
     */
    public void removeItemV(int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        list.remove(index);
        // Unlike delItemV, this redraws every row at once, with no removal animation.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
