/*
 * Singleton over Glide. Both loadImage overloads build the request through one private guard,
 * which drops the load on a null context, a null view or a destroyed Activity. One overload then
 * loads straight into the view; the other first adds placeholder, error and fallback images. The
 * instance holds no state.
 */
package com.galvedex.mylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 图片加载(Glide)。path 可以是网址字符串、本地路径、File、Uri、资源 id 等 Glide 认识的类型。
 */
public class ImageLoader {

    /**
     * volatile together with the double-checked lock in getInstance, so every thread sees a fully
     * built instance.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片到 imageView；context 是已销毁的 Activity 时不加载。
     */
    public void loadImage(Context context, Object path, ImageView imageView) {
        // A null request means the guard rejected the call, and the load is silently skipped.
        RequestBuilder<Drawable> request = request(context, path, imageView);
        if (request != null) {
            request.into(imageView);
        }
    }

    /**
     * 同上，加载过程中和加载失败(含 path 为空)时显示 placeholderRes。
     */
    public void loadImage(Context context, Object path, ImageView imageView, int placeholderRes) {
        RequestBuilder<Drawable> request = request(context, path, imageView);
        if (request != null) {
            // The same drawable covers all three states: placeholder while loading, error on
            // failure, and fallback when path is null.
            request.placeholder(placeholderRes)
                    .error(placeholderRes)
                    .fallback(placeholderRes)
                    .into(imageView);
        }
    }

    private RequestBuilder<Drawable> request(Context context, Object path, ImageView imageView) {
        if (context == null || imageView == null) {
            return null;
        }
        // Glide refuses to start a load for a destroyed Activity, so the request is skipped before
        // Glide.with is reached.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(context).load(path);
    }
}
