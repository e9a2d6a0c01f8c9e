/*
 * Routes Glide's URL image fetches through OkHttp: registerComponents swaps the default
 * GlideUrl-to-InputStream loader for an OkHttp-backed factory.
 */
package com.galvedex.mylibrary.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // A plain client with OkHttp's default settings; no interceptors or timeouts are added
        // here.
        OkHttpClient client = new OkHttpClient();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
