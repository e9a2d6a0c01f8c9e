/*
 * Turns a caller-supplied view into a photo picker built on PictureSelector: the nested Build
 * collects the options, and create passes them to the constructor, which wires the views at once.
 * In single mode a click on the ImageView opens DialogPhotoSelect, whose two choices launch the
 * camera or a one-image gallery and hand the picked media straight to the caller's listener. In
 * multi mode the RecyclerView gets a four-column GridImageAdapter whose add tile opens a
 * multi-select gallery seeded with the current items. MyResultCallback forwards that result to the
 * same listener and then replaces the grid's contents, and tapping a grid item previews it
 * according to its media type.
 */
package com.galvedex.mylibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.adapter.GridImageAdapter;
import com.galvedex.mylibrary.dialog.DialogPhotoSelect;
import com.galvedex.mylibrary.weight.FullyGridLayoutManager;
import com.galvedex.mylibrary.weight.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectPhotoUtils6 implements View.OnClickListener {
    private Build build;
    private OnResultCallbackListener listener;
    private Activity ctx;
    private GridImageAdapter mAdapter;

    /**
     * Validation stops at the first missing piece with a toast and leaves the instance unwired:
     * without a listener neither view is touched, and mAdapter stays null unless the multi-mode
     * branch runs to its end.
     */
    private SelectPhotoUtils6(Build build, Activity ctx) {
        this.build = build;
        this.ctx = ctx;
        this.listener = this.build.listener;
        if (this.listener == null) {
            ToastUtils.showToast(ctx, "请初始化回调listener");
            return;
        }
        if (build.isSingle) {
            if (build.imageView == null) {
                ToastUtils.showToast(ctx, "请初始化ImageView");
                return;
            }
            selectSimple(build.imageView);
        } else {
            if (build.recyclerView == null || !(build.recyclerView instanceof RecyclerView)) {
                ToastUtils.showToast(ctx, "请初始化RecycleView");
                return;
            }
            selectMul(build.recyclerView);
        }
    }

    /**
     * Returns null in single mode or when the constructor returned early; in multi mode callers
     * can read the grid's current items through it.
     */
    public GridImageAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Only attaches the click handler; nothing in this class loads the picked image into the view,
     * which is left to the caller's listener.
     */
    public void selectSimple(ImageView imageview) {
        imageview.setOnClickListener(this);
    }

    public void selectMul(RecyclerView recyclerView) {
        // Four columns, with an 8dp gap converted to pixels for this screen's density.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this.ctx, 4, 1, false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this.ctx, 8), true));
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new GridImageAdapter(this.ctx, onAddPicClickListener);
        // These two Build values are copied into the adapter once, at setup time.
        mAdapter.setSelectMax(this.build.maxSelect);
        mAdapter.setIsOnlyShow(this.build.isOnlyShow);
        recyclerView.setAdapter(mAdapter);
        //查看大图
        mAdapter.setOnItemClickListener((v, position) -> {
            // The tapped position indexes into the same list the grid displays, and that list also
            // feeds the image preview pager below.
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The MIME string is mapped to a PictureConfig type to choose a preview; anything
                // that is neither video nor audio falls to the image case.
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mediaType) {
                    // Videos play from the Android Q copy path when one exists, otherwise from the
                    // original path.
                    case PictureConfig.TYPE_VIDEO://视频
                        // 预览视频
                        PictureSelector.create(this.ctx)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    // Audio chooses the other way: a content URI path is swapped for the Android Q
                    // copy path, while a plain path is used directly.
                    case PictureConfig.TYPE_AUDIO://音频
                        // 预览音频
                        PictureSelector.create(this.ctx).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    // The image preview opens at the tapped position and can page through the
                    // whole list.
                    default://图片

                        // 预览图片
                        PictureSelector.create(this.ctx)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    // 添加图片点击事件
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        // Runs when the grid's add tile is tapped; passing the adapter's current items as
        // selectionData shows them as already chosen in the gallery, and maxSelectNum caps the
        // total at build.maxSelect.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ctx)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(build.isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                    .maxSelectNum(build.maxSelect)// 最大图片选择数量
                    .isPreviewImage(true)
                    .isGif(false)
                    .isCamera(true)//显示拍照按钮
                    .isEnableCrop(false)// 是否裁剪
                    .selectionData(mAdapter.getData())// 传入已选图片
                    .isCompress(true)// 是否压缩
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .cutOutQuality(30)// 裁剪输出质量
                    .minimumCompressSize(30)// 小于30kb不压缩
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .forResult(new MyResultCallback(mAdapter));
        }

        @Override
        public void onDelPicClick(int postion, LocalMedia m) {

        }
    };

    /**
     * Camera capture for single mode; the result goes straight to the caller's listener, so no
     * adapter is involved.
     */
    private void doTakePhoto(Activity ctx) {
        PictureSelector.create(ctx)
                .openCamera(PictureMimeType.ofImage())//图片
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .isGif(false)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .cutOutQuality(30)// 裁剪输出质量
                .minimumCompressSize(30)// 小于30kb不压缩
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(false)
                .scaleEnabled(false)
                .forResult(listener);
    }

    /**
     * Single-choice gallery without a camera tile, as the camera is reached through the dialog's
     * other option; results likewise go only to the caller's listener.
     */
    private void doSelectPhoto(Activity ctx) {
        PictureSelector.create(ctx)
                .openGallery(PictureMimeType.ofImage())//图片
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isGif(false)
                .isCamera(false)//不显示拍照按钮
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .circleDimmedLayer(false)// 是否圆形裁剪
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .cutOutQuality(30)// 裁剪输出质量
                .minimumCompressSize(30)// 小于30kb不压缩
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .scaleEnabled(false)
                .forResult(listener);
    }

    /**
     * Each tap builds and shows a new dialog, then registers handlers that route its two choices
     * to doTakePhoto or doSelectPhoto with the same Activity.
     */
    @Override
    public void onClick(View v) {
        DialogPhotoSelect dialog = new DialogPhotoSelect(ctx);
        dialog.show();
        dialog.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                doTakePhoto(ctx);
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto(ctx);
            }
        });
    }

    /**
     * Holds the adapter through a WeakReference so a pending gallery result does not keep the grid
     * reachable; the caller's listener is notified first, and the grid is refreshed only if the
     * adapter has not been collected.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            listener.onResult(result);
            if (mAdapterWeakReference.get() != null) {
                // The returned list is handed to the adapter, and notifyDataSetChanged then makes
                // the RecyclerView rebind every visible cell.
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        /**
         * Cancelling the gallery leaves both the grid and the caller's listener untouched.
         */
        @Override
        public void onCancel() {
        }
    }

    /**
     * Fluent builder in which every setter returns this; create must come last because the
     * constructor wires the views immediately. Unset fields keep Java defaults, so isSingle false
     * selects multi mode and a maxSelect of 0 is passed on unchanged.
     */
    public static class Build {
        private ImageView imageView;
        private RecyclerView recyclerView;
        private int maxSelect;
        private boolean isSingle;
        private boolean isOnlyShow;
        private List<LocalMedia> pics;
        private OnResultCallbackListener listener;

        public Build() {

        }

        public Build maxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
            return this;
        }

        public Build isSingle(boolean single) {
            isSingle = single;
            return this;
        }

        public Build isOnlyShow(boolean onlyShow) {
            isOnlyShow = onlyShow;
            return this;
        }

        /**
         * Needed only when isSingle is true.
         */
        public Build imageview(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Needed only in multi mode.
         */
        public Build recycleview(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Build newPics(List<LocalMedia> pics) {
            this.pics = pics;
            return this;
        }

        /**
         * Required in both modes; without it create shows a toast and wires nothing.
         */
        public Build resultListener(OnResultCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectPhotoUtils6 create(Activity mContext) {
            return new SelectPhotoUtils6(this, mContext);
        }
    }
}
