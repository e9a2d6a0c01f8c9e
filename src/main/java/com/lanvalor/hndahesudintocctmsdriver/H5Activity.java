/*
 * Runs one of two flows, chosen by the view_file extra. View mode shows the in-page WebView and
 * forwards activity results to the WebViews wrapper for file choosing. The other mode registers on
 * EventBus, hands the url to the SDK, and waits for an AuthEvent on the main thread. That event
 * either opens FaceSuccActivity carrying isGoCar or sets a failure text, and the page then
 * finishes. onDestroy undoes both flows: it unregisters only if registered, and destroys the
 * wrapper only if one was made.
 */
package com.lanvalor.hndahesudintocctmsdriver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.data.AuthEvent;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.FaceSuccActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebViews;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸识别页：调用方传入认证地址 "url"、标题 "title"、"isGoCar"（认证后是否引导去添加车辆）和 "view_file"。
 * view_file 为 false 时用 e签宝 SDK 打开认证页，SDK 的结果（AuthEvent）回来后：成功进入 FaceSuccActivity，
 * 失败直接关闭（调用方自己也订阅 AuthEvent 并提示）。view_file 为 true 时只在本页网页里查看该地址。
 */
public class H5Activity extends BaseActivity {
    private String url;
    private boolean isGoCar;
    private boolean viewFile;
    /**
     * Stays null in the SDK flow; onActivityResult and onDestroy check for that.
     */
    private WebViews wv;
    private TextView h5_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_h5);
        // processResult builds its Intent from con, and the SDK call below uses act, so both are
        // assigned first.
        con = this;
        act = this;
        url = StringUtil.isNull(getIntent().getStringExtra("url"), "");
        isGoCar = getIntent().getBooleanExtra("isGoCar", false);
        viewFile = getIntent().getBooleanExtra("view_file", false);
        setTitle(StringUtil.isNull(getIntent().getStringExtra("title"), "人脸识别"));
        initView(null);
        h5_state = findViewById(R.id.h5_state);

        if (viewFile) {
            h5_state.setVisibility(View.GONE);
            WebView web = findViewById(R.id.web_view);
            web.setVisibility(View.VISIBLE);
            ProgressBar progress = findViewById(R.id.web_progress);
            // Kept in a field so onActivityResult and onDestroy can reach it.
            wv = new WebViews(this, web, progress);
            wv.load(url);
        } else {
            // 先注册，SDK 页面关闭时发出的 AuthEvent 才能收到
            EventBus.getDefault().register(this);
            EsignSdk.getInstance().startH5Activity(act, url);
        }
    }

    /**
     * SDK 的认证结果：result 为 JSON，res 为 success/fail
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processResult(AuthEvent event) {
        Log.e("-人脸识别结果-", event.result);
        String res = "";
        try {
            // optString gives "" when res is missing. A malformed result also leaves res as "", so
            // both count as failure.
            res = new JSONObject(event.result).optString("res");
        } catch (JSONException e) {
            Log.e("-人脸识别结果-", "无法解析");
        }
        // Case-insensitive, so "SUCCESS" also passes. Any other value, including "fail", takes the
        // failure branch.
        if ("success".equalsIgnoreCase(res)) {
            Intent intent = new Intent(con, FaceSuccActivity.class);
            intent.putExtra("isGoCar", isGoCar);
            startActivity(intent);
        } else {
            h5_state.setText("人脸识别未完成");
        }
        // Finishes in both branches; onDestroy then removes the EventBus registration.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the view-file flow creates wv, so in the SDK flow results go only to super.
        if (wv != null) {
            wv.onFileResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Registration happens only in the SDK flow, so the check keeps view mode from
        // unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (wv != null) {
            wv.destroy();
        }
        super.onDestroy();
    }
}
