/*
 * A BannerViewPager subclass whose init configures the banner in one call. It sets a page style,
 * ties the banner to the caller's lifecycle, and uses the dp_20 dimension for both page margin and
 * reveal width. It then attaches a new BannerApdate built for the given item layout, loads the
 * data and hides the indicator.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.BannerApdate;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

public class BaseBannerView extends BannerViewPager {
    public BaseBannerView(Context context) {
        super(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerApdate init(Context con, Lifecycle lifecycle, List<Object> data, int layout) {
        //设置滚动效果
        setPageStyle(8);
        BannerApdate apdate = new BannerApdate(con, layout);
        // create() builds the banner from the adapter set just before it, and refreshData then
        // supplies the list; the adapter is returned so callers can reach it later.
        setLifecycleRegistry(lifecycle)
                .setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_20))
                .setRevealWidth(getResources().getDimensionPixelOffset(R.dimen.dp_20))
                .setAdapter(apdate)
                .create();
        //实例轮播
        refreshData(data);
        setIndicatorVisibility(View.GONE);
        return apdate;
    }
}
