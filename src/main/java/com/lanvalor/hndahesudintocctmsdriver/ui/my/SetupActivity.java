/*
 * Runs the settings screen. Rows open web pages for the privacy policy, user agreement, safety
 * commitment, about page and trade rules; others dial the service line, check for an update or
 * confirm account cancellation, and a button logs out. Three page addresses and the service number
 * are filled in onCreate from the cached config, so they stay empty when no config is cached.
 * Logout goes through the handler: the confirm callback posts message 13, and msgMethod clears the
 * login and restarts MainActivity in a fresh task.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.ConfigBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UpAppBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

/**
 * 设置页面
 */
public class SetupActivity extends BaseActivity {

    private RelativeLayout privacyRow, agreementRow, safetyRow, updateRow, aboutRow, serviceRow, cancelAccountRow, tradeRulesRow;
    private UserRequset ur;
    /**
     * These stay empty until onCreate finds a cached config; with no config, a tap passes an empty
     * url or number.
     */
    String agreementUrl = "";
    String privacyUrl = "";
    String safetyUrl = "";
    String kefu = "";

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            case 13:
                // Case 13 comes from the logout dialog. The login is cleared first; then
                // NEW_TASK|CLEAR_TASK drops every activity in the task, so back cannot return to
                // logged-in screens.
                UiAuxiliary.delLogin(con);
                Intent intent = new Intent(con, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                con.startActivity(intent);
                break;
            case 200:
                if (CacheGroup.cacheList.get("up_app") != null) {
                    UpAppBean ub = new Gson().fromJson(CacheGroup.cacheList.get("up_app"), UpAppBean.class);
                    // Only a code-200 reply with null data produces a toast here; any other reply
                    // is removed without a message.
                    if (ub.getCode() == 200) {
                        if (ub.getData() == null) {
                            Toast.makeText(con, "当前已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Removed so that the next message 200 does not report the same reply again.
                    CacheGroup.cacheList.remove("up_app");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.setup);
        con = SetupActivity.this;
        act = SetupActivity.this;
        // privacyUrl and agreementUrl are fixed strings but are set only when a config is cached;
        // kefu and safetyUrl come from the config's data.
        ConfigBean configBean = ConfigParts.getConfigParts(con);
        if (configBean != null) {
            agreementUrl = "https://agreement.freight-app.example/rule/serviceAgreement/dist/index.html#/";
            privacyUrl = "https://agreement.freight-app.example/currency/#/";
            kefu = configBean.getData().getServiceMobile();
            safetyUrl = configBean.getData().getSecurityUrl();
        }

        privacyRow = findViewById(R.id.r1);
        agreementRow = findViewById(R.id.r2);
        safetyRow = findViewById(R.id.r3);
        updateRow = findViewById(R.id.r4);
        aboutRow = findViewById(R.id.r5);
        serviceRow = findViewById(R.id.r6);
        cancelAccountRow = findViewById(R.id.r7);
        tradeRulesRow = findViewById(R.id.r8);
        // ur gets the handler hd, the same handler that later receives message 13 from the logout
        // dialog.
        ur = new UserRequset(con, hd);

        initView(null);
    }

    @Override
    public void initView(Object object) {
        super.initView(object);

        // The privacy, agreement, safety and trade-rules rows open WebOnlyOneActivity, while the
        // about row opens WebActivity; each passes a title and a url extra.
        privacyRow.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebOnlyOneActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", privacyUrl);
            startActivity(intent);
        });
        agreementRow.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebOnlyOneActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", agreementUrl);
            startActivity(intent);
        });
        safetyRow.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebOnlyOneActivity.class);
            intent.putExtra("title", "运输安全责任书");
            intent.putExtra("url", safetyUrl);
            startActivity(intent);
        });
        updateRow.setOnClickListener(v -> {
            ur.upApp();
        });

        aboutRow.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebActivity.class);
            intent.putExtra("title", "关于我们");
            intent.putExtra("url", "https://smlt.esign.cn/hmfbZoeeGQqv");
            startActivity(intent);
        });
        tradeRulesRow.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebOnlyOneActivity.class);
            intent.putExtra("title", "交易规则");
            intent.putExtra("url", "http://agreement.freight-app.example/rule/transactionRules/dist/index.html#/");
            startActivity(intent);
        });
        serviceRow.setOnClickListener(v -> {
            //拨号
            String[] strArr = {"平台客服:" + kefu};
            // phone mirrors strArr, so the chosen position gives the number. With no config, kefu
            // is empty and the dialer opens on a bare tel: URI.
            String[] phone = {kefu};

            new XPopup.Builder(con)
                    .isDarkTheme(false)
                    .isDestroyOnDismiss(true)
                    .asCenterList("请选择", strArr, (position, text) -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone[position]));
                        startActivity(intent);
                    })
                    .show();
        });
        cancelAccountRow.setOnClickListener(v -> {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true)
                    .asConfirm("注销账户", "  注销提交后，资料将在7个工作日后永久删除，如需使用需再次提交资料，请谨慎操作~"
                            , "取消操作", "确认注销",
                            () -> {
                                Toast.makeText(con, "注销申请提交成功", Toast.LENGTH_LONG).show();
                            }, null, false, R.layout.alert_ok_cancel)
                    .show();
        });

        // Kept as the label if the package lookup throws; otherwise the installed version name is
        // shown, prefixed with V.
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.edition)).setText("V" + versionName);
        Button button = findViewById(R.id.btn_login_out);
        button.setOnClickListener(v -> {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true)
                    .asConfirm("提示", "确定退出登录？"
                            , "取消", "退出",
                            () -> {
                                // Posts message 13 to hd instead of logging out here; msgMethod
                                // then clears the login and restarts MainActivity.
                                MsgUtil.addHdMsgWat(hd, 13);
                            }, null, false, R.layout.alert_ok_cancel)
                    .show();
        });
    }

    class model {
    }

}
