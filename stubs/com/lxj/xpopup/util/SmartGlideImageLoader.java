/*
 * Stand-in for XPopup's SmartGlideImageLoader: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Loads the viewer's picture with Glide, showing the given drawable while loading and on error.
 */
public class SmartGlideImageLoader implements XPopupImageLoader {
    private final int placeholderRes;

    public SmartGlideImageLoader() {
        this(0);
    }

    public SmartGlideImageLoader(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }
}
