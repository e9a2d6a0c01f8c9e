/*
 * Specializes Glide's request manager so that every builder it hands out is a GlideRequest and
 * every self-returning call yields GlideRequests. Callers can then chain library-specific methods
 * without casting. The as() factory is where builders are created, and the base class's typed
 * entry points (asBitmap, load, download and the like) build their requests through it, so the
 * downcasts below hold. Default options passed in are converted to GlideOptions before the base
 * class stores them.
 */
package com.galvedex.mylibrary.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * Arguments go unchanged to RequestManager; this class adds no fields of its own.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Binds the new builder to this manager, its Glide instance and its context, so the base
        // class's loaders all receive a GlideRequest.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
        // The base method returns this manager, so the cast to GlideRequests cannot fail.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast succeeds because the base class creates this request through the overridden
        // as().
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        // Each load overload starts from the base class's drawable request, which also comes from
        // as(), so the result is a GlideRequest of Drawable.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        // File requests likewise come from as(File.class), which makes the cast valid.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }


    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options already of type GlideOptions are stored as given. Any other RequestOptions are
        // copied onto a fresh GlideOptions via apply, so the stored defaults keep this library's
        // options type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
