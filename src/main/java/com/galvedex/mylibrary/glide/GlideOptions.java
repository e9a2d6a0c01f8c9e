/*
 * Extends RequestOptions and changes nothing but the declared return type of apply and clone, so
 * chained option calls keep the GlideOptions type.
 */
package com.galvedex.mylibrary.glide;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 本模块的 RequestOptions。GlideRequests 把保存的默认选项都包装成 GlideOptions；
 * 这里没有自定义扩展选项，行为与 RequestOptions 相同，只是 apply/clone 仍返回 GlideOptions。
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    public GlideOptions() {
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        // The cast holds because super.apply returns this instance, or a clone of it, and the
        // runtime class is GlideOptions.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
