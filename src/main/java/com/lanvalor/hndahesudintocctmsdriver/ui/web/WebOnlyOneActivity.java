/*
 * Shows one web page from the "title" and "url" extras using a WebViews helper. It has none of
 * WebActivity's back-through-history handling, so back closes the page. The helper receives
 * file-chooser results and is destroyed with the activity.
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
 * 单页网页（协议、政策、轮播图链接等）：显示传入的 "title" 和 "url"，返回即关闭，不在网页里后退。
 */
public class WebOnlyOneActivity extends BaseActivity {
    private WebViews wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_web_only_one);
        con = this;
        act = this;
        setTitle(StringUtil.isNull(getIntent().getStringExtra("title"), ""));
        initView(null);
        WebView web = findViewById(R.id.web_view);
        ProgressBar progress = findViewById(R.id.web_progress);
        wv = new WebViews(this, web, progress);
        // A null or blank url shows a toast and leaves the WebView empty while the page stays
        // open.
        wv.load(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed so file inputs in the page receive the chosen files; wv ignores other request
        // codes.
        wv.onFileResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown.
        if (wv != null) {
            wv.destroy();
        }
        super.onDestroy();
    }
}
