/*
 * Shows a WebView for the "title" and "url" extras through a WebViews helper; layoutId,
 * defaultTitle and load are hooks that subclasses override. onCreate sets the layout, title and
 * back button before web and wv exist, then loads the URL. Back steps through web history before
 * closing, and file-chooser results and teardown are passed on to wv.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

/**
 * 通用网页：显示调用方传入的 "title" 和 "url"；返回键先在网页里后退，退到第一页再关闭。
 */
public class WebActivity extends BaseActivity {
    protected WebView web;
    /**
     * Holds the WebView settings and any pending file-chooser callback; created in onCreate.
     */
    protected WebViews wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(layoutId());
        con = this;
        act = this;
        setTitle(StringUtil.isNull(getIntent().getStringExtra("title"), defaultTitle()));
        // Runs before web is assigned; the back handler it wires checks web for null.
        initView(null);
        web = findViewById(R.id.web_view);
        ProgressBar progress = findViewById(R.id.web_progress);
        wv = new WebViews(this, web, progress);
        // Goes through load so a subclass can show its own content instead, as WebKfActivity does
        // for an empty URL.
        load(getIntent().getStringExtra("url"));
    }

    protected int layoutId() {
        return R.layout.activity_web;
    }

    protected String defaultTitle() {
        return "";
    }

    protected void load(String url) {
        wv.load(url);
    }

    @Override
    public void initView(Object object) {
        super.initView(object);
        // 标题栏的返回和系统返回键一样：能后退就先后退
        findViewById(R.id.return_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; wv ignores request codes other than its file code.
        wv.onFileResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (wv != null) {
            wv.destroy();
        }
        super.onDestroy();
    }
}
