package com.esign.esignsdk.h5;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esign.esignsdk.EsignSdk;

/**
 * Stand-in for the e-sign SDK's H5 auth page: a small working replacement, not the library's code.
 * It shows the auth address and that the face check service is not available here (the page is
 * not loaded, no outside host is called). Leaving the page (返回 or back) posts a failed
 * AuthEvent once; being closed through EsignSdk.finishH5Activity posts nothing.
 */
public class EsignH5Activity extends Activity {

    public static final String EXTRA_URL = "esign_url";

    private String url;
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        EsignSdk.getInstance().attach(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("实名认证");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        TextView address = new TextView(this);
        address.setText(url);
        address.setTextColor(Color.DKGRAY);
        address.setPadding(0, pad, 0, pad);
        root.addView(address);

        TextView note = new TextView(this);
        note.setText("人脸认证服务暂不可用，无法完成认证");
        note.setTextColor(Color.RED);
        root.addView(note);

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> leave());
        root.addView(back);

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        if (!answered) {
            answered = true;
            EsignSdk.getInstance().postResult(false, EsignSdk.keyOf(url), "用户取消认证");
        }
        finish();
    }

    @Override
    public void finish() {
        // Closed from the SDK (finishH5Activity) or after answering: no further result.
        answered = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EsignSdk.getInstance().detach(this);
        super.onDestroy();
    }
}
