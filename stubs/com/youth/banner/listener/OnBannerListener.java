/*
 * Stand-in for youth Banner 1.4's click listener: a small working replacement, not the library's code.
 */
package com.youth.banner.listener;

/**
 * Called with the index (in the images list) of the banner page that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
