/*
 * Stand-in for youth Banner 1.4's ImageLoader: a small working replacement, not the library's code.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Tells the Banner how to show one image: createImageView() makes the page view and
 * displayImage() fills it with the picture at path.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
