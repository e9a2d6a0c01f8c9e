/*
 * An image view that, from any of its three constructors, loads the drawable R.drawable.kf into
 * itself through Glide, so every instance shows that resource.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.img;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.bumptech.glide.Glide;

public class ImageViewGif extends AppCompatImageView {
    public ImageViewGif(Context context) {
        super(context);
        mGlide(context);
    }

    public ImageViewGif(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mGlide(context);
    }

    public ImageViewGif(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mGlide(context);
    }

    /**
     * Runs after the super constructor so the view exists as Glide's target.
     */
    private void mGlide(Context context){
        Glide.with(context)
                .load(R.drawable.kf)
                .into(this);
    }

}
