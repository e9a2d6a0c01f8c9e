/*
 * Shows picked media as a grid with an optional add cell after the last image. The cell count
 * comes from showAddItem: with 3 images and selectMax 9 there are 4 cells, and position 3 binds as
 * the add cell; with 9 images, or in show-only mode, there are only the images. A tap on a delete
 * button removes the image from the adapter's own list, notifies the RecyclerView, then reports to
 * the add listener. Image taps go to the item listener. After setList the caller must notify the
 * adapter itself.
 */
package com.galvedex.mylibrary.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvedex.mylibrary.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片网格：每张图右上角有删除按钮，数量未满 selectMax 时末尾多一个“添加”格。
 * 只展示模式(isOnlyShow)下没有添加格和删除按钮。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * Both view types inflate the same layout; onBindViewHolder decides by type whether the cell
     * shows the add icon or an image.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    /**
     * Owned by the adapter. setList stores a copy, but getData returns this same list, so edits
     * made through getData send no notifications.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The add cell disappears once the list size reaches this value. With 0 or a negative value it
     * never shows, because size < selectMax is then false even for an empty list.
     */
    private int selectMax = 9;
    private boolean isOnlyShow;
    /**
     * May be null; every call through it is null-checked.
     */
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        /**
         * 点击了添加格
         */
        void onAddPicClick();

        /**
         * 删除了一张图，postion 为它删除前的位置
         */
        void onDelPicClick(int postion, LocalMedia m);
    }

    /**
     * 点击了某张图片(不含添加格)
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * 最多可选几张，决定是否显示添加格
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setIsOnlyShow(boolean isOnlyShow) {
        this.isOnlyShow = isOnlyShow;
    }

    /**
     * 替换全部图片(复制一份)；需要调用方再 notifyDataSetChanged。
     */
    public void setList(List<LocalMedia> list) {
        // Null becomes an empty list. Copying means later changes to the caller's list do not
        // reach the grid.
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * 当前图片列表(就是适配器内部的列表)
     */
    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private boolean showAddItem() {
        // The add cell needs both conditions: the adapter is editable and the list is still under
        // the limit.
        return !isOnlyShow && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return showAddItem() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This works because getItemCount adds its extra cell exactly at index list.size(). When
        // the add cell is hidden, that index is past the end and is never bound.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any Glide request left on a recycled image cell, so a late result cannot
            // overwrite the add icon.
            Glide.with(holder.mImg).clear(holder.mImg);
            holder.mImg.setImageResource(R.drawable.grid_add_image);
            holder.mIvDel.setVisibility(View.GONE);
            // Listeners are set again on every bind because holders are reused between the add
            // type and the picture type.
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.mIvDel.setVisibility(isOnlyShow ? View.GONE : View.VISIBLE);
        holder.mIvDel.setOnClickListener(v -> {
            // Reads the live position at tap time. After an earlier delete, items shift without
            // being rebound, so the position captured at bind time may be stale. NO_POSITION, or
            // an index beyond the images, is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                return;
            }
            LocalMedia removed = list.remove(index);
            notifyItemRemoved(index);
            // Rebinds every cell from index to the new end, so shifted cells and the add cell
            // refresh. For example, deleting index 1 of 3 images with selectMax 9 leaves a count
            // of 3 (2 images plus add), so 2 cells, positions 1 and 2, are updated.
            notifyItemRangeChanged(index, getItemCount() - index);
            if (mOnAddPicClickListener != null) {
                // Called after the removal, so the listener sees the shortened list together with
                // the position the image held before it was removed.
                mOnAddPicClickListener.onDelPicClick(index, removed);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Same guard as delete, so a tap that races a removal cannot report a position that
            // holds no image.
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION && index < list.size()) {
                mItemClickListener.onItemClick(v, index);
            }
        });
        String path = showPath(media);
        // A content-scheme string is passed to Glide as a Uri; a file path stays a String model.
        Object model = PictureMimeType.isContent(path) ? Uri.parse(path) : path;
        Glide.with(holder.mImg)
                .load(model)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(holder.mImg);
    }

    /**
     * 优先显示压缩图，其次裁剪图，再次 Android Q 沙盒副本，最后原路径
     */
    private static String showPath(LocalMedia media) {
        // Each stage needs both its flag and a non-empty path. For example, a media item flagged
        // compressed but with an empty compress path falls through to its cut path.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
        }
    }
}
