/*
 * Implements PictureSelector's ImageEngine with Glide. Every load first passes canLoad, which
 * skips a null context or a destroyed Activity, then starts a Glide request bound to that context.
 * Full previews load as-is, and folder covers and grid thumbnails share one fixed-size,
 * centre-cropped request. The external preview decodes a Bitmap and routes it either to the
 * zoomable long-image view or to the plain ImageView, reporting loading start and end through the
 * callback. The singleton holds no state.
 */
package com.galvedex.mylibrary.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.galvedex.mylibrary.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎，用 Glide 实现。单例，通过 createGlideEngine() 取得。
 */
public class GlideEngine implements ImageEngine {

    /**
     * 相册列表和文件夹封面缩略图的边长(px)
     */
    private static final int THUMB_SIZE = 200;

    /**
     * volatile together with the double-checked lock in createGlideEngine, so every thread sees a
     * fully built instance.
     */
    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载原图(预览)
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 外部预览：长图放进 longImageView(可缩放滚动)，普通图片放进 imageView。
     * 预览页已按媒体宽高选好显示哪个 View，这里再按解码出的位图宽高确认一次。
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (!canLoad(context)) {
            return;
        }
        // asBitmap gives the decoded width and height for the long-image test, plus a Bitmap that
        // ImageSource can wrap.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // super shows the placeholder; the callback then shows the loading indicator.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The indicator is hidden on failure as well as on success.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (resource == null) {
                    view.setImageBitmap(null);
                    return;
                }
                if (callback != null) {
                    callback.onHideLoading();
                }
                // The long view is used if the preview page already made it visible, or if the
                // decoded size passes MediaUtils.isLongImg. Without a long view, the ImageView is
                // always used.
                boolean longImage = longImageView != null
                        && (longImageView.getVisibility() == View.VISIBLE
                        || MediaUtils.isLongImg(resource.getWidth(), resource.getHeight()));
                if (longImage) {
                    // Only one of the two views stays visible.
                    view.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    // At minimum zoom the image still fills the view, so a tall image fills the
                    // width and scrolls vertically.
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // 从顶部开始显示
                    longImageView.setImage(ImageSource.cachedBitmap(resource),
                            new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    // Hides a long view left visible by an earlier image before the plain view
                    // shows this one.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    view.setVisibility(View.VISIBLE);
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * 相册文件夹封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        loadThumb(context, url, imageView);
    }

    /**
     * 相册列表缩略图
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        loadThumb(context, url, imageView);
    }

    private void loadThumb(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // override decodes at 200 x 200 px, so grid cells never hold full-size photos; centerCrop
        // fills the square.
        Glide.with(context)
                .load(url)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    /**
     * 已销毁的 Activity 不能再发起加载
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Non-Activity contexts, such as the Application, always pass.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
