/*
 * Shows a caller-owned list of ManyBean rows in a RecyclerView, where each row's layout id doubles
 * as its view type. onCreateViewHolder inflates that id directly. onBindViewHolder first fills the
 * row's views from its data object by matching view id names to field names through GetObjectName.
 * It then hands the row to an optional listener for anything the automatic fill cannot do. The
 * list is shared by reference, so rows added through addItem or add are announced to RecyclerView,
 * but changes the caller makes directly need their own notify call.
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
 * 多布局通用列表适配器：每行是一个 ManyBean，其布局id即 viewType。绑定时先按控件id把数据字段填入
 * (GetObjectName.ZIModel)，再回调 OnItemViewListener(位置, 数据, 行View, 布局id)。
 */
public class AdapterAlls extends RecyclerView.Adapter<AdapterAlls.ViewHolder> {
    private Context con;
    private List<ManyBean> list;
    private OnItemViewListener listener;

    public interface OnItemViewListener {
        void onItemView(int position, Object data, View itemView, int viewType);
    }

    public AdapterAlls(Context con, List<ManyBean> list) {
        this.con = con;
        this.list = list;
    }

    /**
     * 设置行绑定回调；已绑定过的行会重新绑定一次，保证回调对所有行生效
     */
    public void setOnItemViewListener(OnItemViewListener listener) {
        this.listener = listener;
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getLayout();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's layout resource id from getItemViewType, so it can be inflated as
        // it is; attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(con).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ManyBean bean = list.get(position);
        if (holder.itemView instanceof ViewGroup) {
            // The automatic fill runs before the listener, so anything the listener sets on the
            // row wins over the field values.
            GetObjectName.ZIModel((ViewGroup) holder.itemView, bean.getObject(), con);
        }
        if (listener != null) {
            listener.onItemView(position, bean.getObject(), holder.itemView, bean.getLayout());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 末尾添加一行
     */
    public void addItem(ManyBean item) {
        list.add(item);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * 末尾追加多行（分页加载）
     */
    public void add(List<ManyBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = list.size();
        list.addAll(items);
        // With 10 rows present and 5 appended, this announces positions 10 to 14.
        notifyItemRangeInserted(start, items.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
