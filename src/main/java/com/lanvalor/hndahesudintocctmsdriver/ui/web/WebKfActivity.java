/*
 * Customer-service page built on WebActivity, with its own layout, a default title and a call
 * button. load reads the service phone from ConfigParts before choosing what to show, so phone is
 * set before the built-in HTML page or the call button uses it. An empty url renders inline HTML;
 * otherwise the parent loads the URL.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.ConfigBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;

/**
 * 在线客服：有传入 "url" 时打开该客服网页，否则显示平台客服说明页；
 * 底部按钮拨打配置里的平台客服电话。网页的返回、选文件等同 WebActivity。
 */
public class WebKfActivity extends WebActivity {
    /**
     * An empty string means no service number; kfPage and call both check for it.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which has already set the layout that contains kf_call.
        findViewById(R.id.kf_call).setOnClickListener(v -> call());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_kf;
    }

    @Override
    protected String defaultTitle() {
        return "在线客服";
    }

    @Override
    protected void load(String url) {
        // Runs inside super.onCreate, after con is set and web is assigned.
        ConfigBean configBean = ConfigParts.getConfigParts(con);
        if (configBean != null && configBean.getData() != null) {
            phone = StringUtil.isNull(configBean.getData().getServiceMobile(), "");
        }
        if (StringUtil.isNull(url, "").equals("")) {
            // With a null base URL the HTML is loaded as data; a tapped tel: link goes through
            // WebViews.openOutside to the dialer.
            web.loadDataWithBaseURL(null, kfPage(), "text/html", "utf-8", null);
        } else {
            super.load(url);
        }
    }

    /**
     * 没有客服网页地址时显示的说明页，电话号码是 tel: 链接
     */
    private String kfPage() {
        // For example, a phone of "400" yields a paragraph whose link targets tel:400.
        String tel = phone.equals("")
                ? "<p>暂无客服电话，请稍后再试。</p>"
                : "<p>平台客服电话：<a href=\"tel:" + phone + "\">" + phone + "</a></p>";
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/></head>"
                + "<body style=\"padding:16px;color:#333;font-size:15px\">"
                + "<h3>在线客服</h3>"
                + "<p>您好，运单、结算、认证等问题请联系平台客服，我们会尽快为您处理。</p>"
                + tel
                + "</body></html>";
    }

    private void call() {
        if (phone.equals("")) {
            Toast.makeText(con, "暂无客服电话", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in and places no call; without a
            // dialer app the toast is shown instead.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(con, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }
}
