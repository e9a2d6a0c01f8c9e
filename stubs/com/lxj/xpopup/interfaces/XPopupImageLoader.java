/*
 * Stand-in for XPopup's image loader contract: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/**
 * Loads the picture shown by the image viewer popup.
 */
public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);
}
