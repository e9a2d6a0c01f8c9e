/*
 * Stand-in for youth Banner 1.4's Transformer list: a small working replacement, not the library's code.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

/**
 * Page animations that can be given to Banner.setBannerAnimation().
 */
public class Transformer {
    /**
     * Only Default here; youth Banner's Transformer also lists others, such as Accordion.
     */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
