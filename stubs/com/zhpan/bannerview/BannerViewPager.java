/*
 * Stand-in for BannerViewPager: a small working replacement, not the library's code.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Banner built on a ViewPager2: pages come from a BaseBannerAdapter, a row of dots marks the
 * current page, and pages turn by themselves every 3 s while the banner is on screen (and its
 * lifecycle, if given, is resumed). A non-zero page style shows the neighbouring pages at the
 * sides (revealWidth), style 8 also shrinks them.
 */
public class BannerViewPager<T> extends FrameLayout {
    /** Page style that shows side pages shrunk. */
    private static final int STYLE_MULTI_PAGE_SCALE = 8;
    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private int pageStyle;
    private int pageMargin;
    private int revealWidth;
    private boolean resumed = true;
    private Lifecycle lifecycle;
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                resumed = true;
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                resumed = false;
                stopLoop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
                source.getLifecycle().removeObserver(this);
            }
        }
    };
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1 && canLoop()) {
                // From the last page this scrolls back through every page to the first, unlike
                // BannerViewPager, which gives its pager a very large page count when looping so
                // that pages keep moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    /** Pauses the page turning while the owner is paused, and stops it when it is destroyed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        resumed = lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
        return this;
    }

    /** Gap between pages, in px. */
    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /** How much of each neighbouring page shows at the sides, in px (multi-page styles). */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    /** Puts the adapter and the page style in place; call once after the setters. */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("You must set adapter for BannerViewPager");
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
        }
        View inner = viewPager.getChildAt(0);
        if (pageStyle != 0 && inner instanceof RecyclerView) {
            int side = revealWidth + pageMargin;
            inner.setPadding(side, 0, side, 0);
            ((RecyclerView) inner).setClipToPadding(false);
            viewPager.setOffscreenPageLimit(1);
        }
        if (pageStyle == STYLE_MULTI_PAGE_SCALE) {
            transformer.addTransformer((page, position) -> {
                float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
                page.setScaleY(scale);
            });
        }
        viewPager.setPageTransformer(transformer);
        viewPager.setAdapter(adapter);
        rebuildIndicator();
        startLoop();
    }

    /** Replaces the pages and starts again from the first one. */
    public void refreshData(List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        stopLoop();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        rebuildIndicator();
        startLoop();
    }

    private void rebuildIndicator() {
        indicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        markIndicator(viewPager.getCurrentItem());
    }

    private void markIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private boolean canLoop() {
        return resumed && isAttachedToWindow();
    }

    private void startLoop() {
        stopLoop();
        if (adapter != null && adapter.getItemCount() > 1 && canLoop()) {
            handler.postDelayed(turnPage, INTERVAL_MS);
        }
    }

    private void stopLoop() {
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
