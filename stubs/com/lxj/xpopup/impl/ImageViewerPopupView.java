/*
 * Stand-in for XPopup's image viewer: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Full-screen black viewer for one picture, loaded through the given loader; it starts with the
 * source view's picture, and a tap anywhere closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;
    private Object url;
    private XPopupImageLoader imageLoader;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackground(new ColorDrawable(Color.BLACK));
        // The stub shows the picture in a plain ImageView scaled with FIT_CENTER, so there is no
        // pinch zoom or drag-to-close here, unlike XPopup's real viewer, which uses a zoomable
        // photo view.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null && srcView.getDrawable() != null) {
            imageView.setImageDrawable(srcView.getDrawable().getConstantState() != null
                    ? srcView.getDrawable().getConstantState().newDrawable() : srcView.getDrawable());
        }
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> dismiss());
        if (imageLoader != null && url != null) {
            imageLoader.loadImage(0, url, imageView);
        }
    }
}
