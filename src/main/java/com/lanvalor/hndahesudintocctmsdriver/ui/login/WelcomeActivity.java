/*
 * Decides on launch whether to show the agreement dialog or go straight to MainActivity, and
 * fetches the platform configuration in the background either way. isFirst() reads the stored
 * firstKey; until acceptance the dialog stays up, and its message 13 reaches msgMethod, which
 * calls goMain(). goMain() starts MainActivity and finishes this page, so back does not return
 * here.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.ConfigBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.AgreementAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lxj.xpopup.XPopup;

/**
 * 启动页：第一次启动先弹出《用户服务协议》和《隐私政策》，同意后（AgreementAlert 记下 firstKey 并发出消息 13）
 * 进入首页；以后启动直接进入首页。
 */
public class WelcomeActivity extends BaseActivity {
    //隐私政策
    public static final String PRIVACY_URL = "https://agreement.freight-app.example/currency/#/";
    //用户服务协议
    public static final String AGREEMENT_URL = "https://agreement.freight-app.example/rule/serviceAgreement/dist/index.html#/";

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            case 13://已同意协议
                goMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_welcome);
        con = this;
        act = this;
        // The config request is sent before the branch, so it runs whether or not the dialog is
        // shown.
        fetchConfig();
        if (isFirst()) {
            // 取消会直接退出应用，所以弹窗不能被返回键或点击外部关掉
            new XPopup.Builder(con)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new AgreementAlert(con, PRIVACY_URL, AGREEMENT_URL, hd))
                    .show();
        } else {
            goMain();
        }
    }

    /**
     * 取平台配置存入 ConfigParts；启动页很快关闭，回复由不随页面结束的 Handler 处理，失败时保持原样
     */
    private void fetchConfig() {
        // The application context is used for both the request and ConfigParts, so neither holds
        // this activity after finish().
        Context app = getApplicationContext();
        new UserRequset(app, new Handler(Looper.getMainLooper(), m -> {
            // The JSON is removed from the cache only on a 200 message; any other code leaves cb
            // null and the stored config unchanged.
            String json = m.what == 200 ? CacheGroup.cacheList.remove("configdata") : null;
            ConfigBean cb = json == null ? null : new Gson().fromJson(json, ConfigBean.class);
            if (cb != null && cb.getCode() == 200) {
                ConfigParts.setParts(app, cb);
            }
            // Returning true marks the message as handled.
            return true;
        })).config();
    }

    /**
     * firstKey 只有在同意协议后才会写入
     */
    private boolean isFirst() {
        return "".equals(SPUtil.getSP(con, "data", "firstKey"));
    }

    private void goMain() {
        // finish() right after starting MainActivity removes this page from the back stack.
        startActivity(new Intent(con, MainActivity.class));
        finish();
    }
}
