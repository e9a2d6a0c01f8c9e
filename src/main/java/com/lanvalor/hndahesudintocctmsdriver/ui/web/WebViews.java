/*
 * Sets up a WebView for the activity that owns it and tracks one file-chooser request. Link clicks
 * go through openOutside, which keeps http and https in the view and hands other schemes to the
 * system; load progress drives the optional ProgressBar. A file input starts the system chooser
 * with FILE_CODE, and the owning activity must pass its onActivityResult to onFileResult so the
 * stored callback gets its answer. destroy is called when the page ends.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 网页页面共用的 WebView 设置：页面内打开 http/https 链接，电话等其他链接交给系统，
 * 网页里选择文件时打开系统文件选择（结果由页面的 onActivityResult 交回 {@link #onFileResult}）。
 */
public class WebViews {
    /**
     * onFileResult uses this code to pick out its own results, so other requests in the same
     * activity need different codes.
     */
    public static final int FILE_CODE = 101;

    private final Activity act;
    private final WebView web;
    /**
     * The web page's current file request; null when none is pending. It must be answered exactly
     * once, with files or null.
     */
    private ValueCallback<Uri[]> fileCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViews(Activity act, WebView web, ProgressBar progress) {
        this.act = act;
        this.web = web;
        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setAllowFileAccess(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true means it was handled
                // outside.
                return openOutside(url);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                    // Hidden once progress reaches 100 and shown again when a new load reports
                    // less.
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 上一次的选择还没交回时先结束它，否则网页不会再次响应
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                try {
                    act.startActivityForResult(fileChooserParams.createIntent(), FILE_CODE);
                } catch (ActivityNotFoundException e) {
                    // Cleared on failure, and false is returned so the WebView treats the request
                    // as not handled.
                    fileCallback = null;
                    Toast.makeText(act, "没有可用的文件选择程序", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // True tells the WebView the callback will be answered later, from onFileResult.
                return true;
            }
        });
    }

    /**
     * 载入地址；地址为空时给出提示，返回 false
     */
    public boolean load(String url) {
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(act, "页面地址为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The URL is trimmed first, so surrounding spaces from the intent extra do not reach the
        // WebView.
        web.loadUrl(url.trim());
        return true;
    }

    /**
     * http/https 在页面内打开（返回 false），其他协议（tel:、mailto: 等）交给系统
     */
    public boolean openOutside(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // tel: opens the dialer without placing a call; every other scheme gets a generic view
        // intent.
        Intent intent = url.startsWith("tel:")
                ? new Intent(Intent.ACTION_DIAL, Uri.parse(url))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, "无法打开该链接", Toast.LENGTH_SHORT).show();
        }
        // Returns true even when no app could open the link, so the WebView never tries to load
        // it.
        return true;
    }

    /**
     * 页面的 onActivityResult 里调用；不是文件选择的结果时返回 false
     */
    public boolean onFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CODE) {
            return false;
        }
        if (fileCallback != null) {
            // parseResult gives null for a cancelled pick, which tells the page nothing was
            // chosen; the callback is then cleared so the next chooser starts fresh.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
        // Returns true for FILE_CODE even when no callback was pending.
        return true;
    }

    public void destroy() {
        // Loading is stopped first; the WebView cannot be used after destroy.
        web.stopLoading();
        web.destroy();
    }
}
