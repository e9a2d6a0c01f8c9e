/*
 * Provides an abstract activity base that fixes the startup order. onCreate inflates the subclass
 * layout from getLayout, stores the activity as mContext, tints the status bar, then calls
 * initView and initDate, so subclasses can find their views before loading data. Helpers fill a
 * shared toolbar by its common ids, show toasts from strings or string resources, and drive a
 * SmartRefreshLayout. Paging state lives in mRefreshPage and mRefreshCount. setRefresh resets or
 * advances the page and hands it to a RefreshCallBack, and setFinishRefresh closes whichever
 * animation is running once the subclass has its data.
 */
package com.galvedex.mylibrary.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.callback.RefreshCallBack;
import com.galvedex.mylibrary.utils.BarUtils;
import com.galvedex.mylibrary.utils.ConvertUtils;
import com.galvedex.mylibrary.utils.StatusBar;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private static final String TAG = "BaseActivity";

    /**
     * Passed as the last argument of every StatusBarCompat.setStatusBarColor call here; it is a
     * final instance field, so subclasses cannot change it.
     */
    protected final int DEFAULT_STATUS_BAR_ALPHA = 0;
    /**
     * Page number for paged loading, starting at 1. It is reset to 1 on pull-to-refresh and
     * incremented on each load-more, so two load-mores after a refresh make it 3.
     */
    protected int mRefreshPage = 1;
    /**
     * Page size sent unchanged with every callback request.
     */
    protected int mRefreshCount = 15;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Must be assigned before setStatusBarColor runs, because that method resolves the color
        // through mContext.
        mContext = this;
        setStatusBarColor(R.color.colorPrimaryDark);
        initView(savedInstanceState);
        initDate();
    }

    protected abstract int getLayout();
    protected abstract void initView(Bundle savedInstanceState);
    protected abstract void initDate();

    /**
     * 取消浅色状态栏模式
     */
    public void setStatusBarCancelLightColor() {
        StatusBar.cancelLightStatusBar(this);
    }

    /**
     * 设置状态栏颜色
     *
     */
    public void setStatusBarColor(int color) {
        // The argument is a color resource id resolved through ContextCompat, not an ARGB value;
        // the bar is then switched to light mode.
        StatusBarCompat.setStatusBarColor(this,ContextCompat.getColor(mContext,color), DEFAULT_STATUS_BAR_ALPHA);
        StatusBar.changeToLightStatusBar(this);
    }

    /**
     * 取消浅色状态栏模式
     */
    public void setStatusBarColor() {
        StatusBar.cancelLightStatusBar(this);
    }

    /**
     * 设置透明状态栏
     */
    public void setStatusBarColorInFragment() {
        StatusBarCompat.translucentStatusBar(this);
    }

    /**
     * 设置透明状态栏并切换为浅色状态栏模式
     */
    public void setStatusBarColorToLight(){
        StatusBar.translucentStatusBar(this,false);
        StatusBar.changeToLightStatusBar(this);
    }

    /**
     * Requires the layout to contain common_toolbar and common_toolBar_title. A null or empty
     * title leaves the current title text untouched.
     */
    protected void setTitleBar(String title, View.OnClickListener onClickListener) {
        mToolbar = findViewById(R.id.common_toolbar);
        // 标题
        if (!TextUtils.isEmpty(title)) {
            TextView mTitleView = findViewById(R.id.common_toolBar_title);
            mTitleView.setText(title);
        }
        // 设置返回icon
        mToolbar.setNavigationIcon(R.drawable.left);
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    protected void setTitleBar(String title){
        mToolbar = findViewById(R.id.common_toolbar);

        if (!TextUtils.isEmpty(title)) {
            TextView mTitleView = findViewById(R.id.common_toolBar_title);
            mTitleView.setText(title);
        }
    }

    /**
     * The right text view is shown and wired only when visible is true; false leaves its current
     * visibility as it is rather than hiding it.
     */
    protected void setTitleBar(String title, View.OnClickListener onClickListener,boolean visible,String rightText,View.OnClickListener rightListener){
        mToolbar = findViewById(R.id.common_toolbar);
        // 标题
        if (!TextUtils.isEmpty(title)) {
            TextView mTitleView = findViewById(R.id.common_toolBar_title);
            mTitleView.setText(title);
        }
        TextView mRightTv=findViewById(R.id.common_toolBar_text_right);
        if (visible){
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(rightText);
            mRightTv.setOnClickListener(rightListener);
        }
        // 设置返回icon
        mToolbar.setNavigationIcon(R.drawable.left);
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * 设置状态栏高度
     *
     * @param llContent 填充布局
     */
    protected void setStatusHeightParams(View llContent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is the status bar height plus 8 dp in pixels, placing the content below
        // the bar. The view's params are replaced with RelativeLayout params.
        params.topMargin = BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(8);
        llContent.setLayoutParams(params);
    }

    /**
     * toast消息，参数为字符串或字符串资源id
     *
     */
    protected void showToast(Object msg) {
        // Strings pass through. Any other value is cast to Integer and looked up as a string
        // resource, so a value that is neither throws ClassCastException.
        if (msg instanceof String) msg = msg + "";
        else msg = getResources().getString((Integer) msg);
        ToastUtils.showToast(BaseActivity.this,msg+"");
    }


    protected void canCelToast() {
        ToastUtils.cancelToast();
    }



    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化刷新控件
     */
    protected void setRefresh(final SmartRefreshLayout refreshLayout, RefreshCallBack callBack) {
        refreshLayout.setEnableOverScrollDrag(true)//是否启用越界拖动（仿苹果效果）
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        // The page is advanced before the callback. The first argument 2 marks a
                        // load-more request, and 1 marks a refresh.
                        mRefreshPage++;
                        callBack.getRefreshDate(2,mRefreshPage,mRefreshCount);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        mRefreshPage=1;
                        callBack.getRefreshDate(1,mRefreshPage,mRefreshCount);
                    }

                });
    }
    /**
     * 刷新完成
     */
    protected void setFinishRefresh(final SmartRefreshLayout refreshLayout, boolean hasMore) {
        // Only the animation matching the current state is finished, and a null layout is skipped.
        if (refreshLayout!=null&&refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout!=null&&refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        // With no more data the footer is closed and marked as exhausted, after which load-more
        // events stop firing.
        if (!hasMore && refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both helpers resolve resources against this activity through ContextCompat.
     */
    protected Drawable getDrawableV4(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    protected int getColorV4(int id) {
        return ContextCompat.getColor(this, id);
    }
}
