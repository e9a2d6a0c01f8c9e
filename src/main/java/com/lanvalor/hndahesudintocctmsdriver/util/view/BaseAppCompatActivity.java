/*
 * Non-abstract AppCompatActivity base with the same shared fields and error handling as the plain
 * activity base, but no title handling. hd hands each message to msgMethod unless the activity is
 * finishing; msgMethod toasts the -1, 404, 500 and 502 codes and stops any pending refresh;
 * initView binds an optional back button; and a private receiver closes the activity on an
 * "exit_app" broadcast. Its static dataName fields are separate from those of the plain activity
 * base.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseAppCompatActivity extends AppCompatActivity {
    public Context con;
    public Activity act;
    public View root;


    //控件初始化
    public SmartRefreshLayout refreshLayout;
    public static String dataName;
    public static String dataName2;
    public static String dataName3 = "";

    /**
     * Returning false after msgMethod lets the Handler's own handleMessage run as well; returning
     * true while finishing stops the message there.
     */
    public Handler hd = new Handler(msg -> {
        // 当页面关闭时即停止处理消息（如果不进行这个判断直接弹窗的话会报错）
        if (isFinishing()) {
            return true;
        }
        msgMethod(msg);
        return false;
    });

    /**
     * Subclasses override this for their own what codes; con must already be set, since every
     * toast here is created from it.
     */
    public void msgMethod(Message m) {
        switch (m.what) {
            case -1:
                Toast.makeText(con, "请求失败，请检查网络状况", Toast.LENGTH_SHORT).show();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            case 502:
                Toast.makeText(con, "网关错误", Toast.LENGTH_SHORT).show();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            case 500:
                Toast.makeText(con, "服务器出现异常", Toast.LENGTH_SHORT).show();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            case 404:
                Toast.makeText(con, "请求地址未找到", Toast.LENGTH_SHORT).show();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    /**
     * The button lookup uses the activity's current content view and needs setContentView to have
     * run; the argument is ignored.
     */
    public void initView(Object object) {
        if (findViewById(R.id.return_btn) != null) {
            findViewById(R.id.return_btn).setOnClickListener(v -> {
                finish();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 广播接收
     */
    MyReceiver receiver;

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removing the registration on first delivery makes the receiver single-use.
            context.unregisterReceiver(this); // 不取消注册 还不能销毁 需要注销Receiver
            if (intent.getAction().equals("exit_app")) {
                finish();
            }
        }
    }

    /**
     * A fresh receiver is built on each call and replaces the field, so only the latest one is
     * reachable through receiver.
     */
    private void registerBroadcast() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_app");
        registerReceiver(receiver, filter);
    }
}
