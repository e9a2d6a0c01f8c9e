package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.galvedex.mylibrary.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Hand-written stand-in for the class Glide's annotation processor would generate (the project
 * does not run the processor). Glide 4.16 looks this class up by name and builds it with the
 * application Context; it hands Glide the app's module com.galvedex.mylibrary.glide.AppGlideModule
 * (OkHttp for GlideUrl loads) and makes Glide.with(...) return GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Every Glide callback below goes to this one module instance, which is created once when
     * Glide builds this class.
     */
    private final com.galvedex.mylibrary.glide.AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new com.galvedex.mylibrary.glide.AppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module decides whether modules declared in AndroidManifest are also loaded.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty set, so no library module is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide creates is a GlideRequests, which is why Glide.with(...)
        // returns that type. GlideRequests must keep a constructor that matches
        // RequestManagerFactory.build.
        return GlideRequests::new;
    }
}
