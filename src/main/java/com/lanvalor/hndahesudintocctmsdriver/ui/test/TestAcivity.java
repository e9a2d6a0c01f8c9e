/*
 * Test screen whose single button opens the EsignSdk web flow at a fixed address, and which logs
 * the result that comes back as an AuthEvent over the default EventBus.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.test;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.data.AuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestAcivity extends BaseActivity {
    private Button a1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        act = this;
        // Registration must happen before the flow starts so processResult can receive the
        // AuthEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        a1 = findViewById(R.id.a1);
        a1.setOnClickListener(v -> {
            EsignSdk.getInstance().startH5Activity(act, "https://smlh5.esign.cn/usercenterFront/oemAuth/v3/realName/index?contextKey=YOUR_CONTEXT_KEY&appId=YOUR_APP_ID");
        });
    }

    /**
     * Only logs the result string of each AuthEvent received while registered.
     */
    @Subscribe
    public void processResult(AuthEvent event) {
        Log.e("-aaa-", event.result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
