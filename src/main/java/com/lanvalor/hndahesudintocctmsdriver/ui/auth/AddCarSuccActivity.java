/*
 * Shows a result screen that counts down in its tips text and closes itself after four seconds.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;

public class AddCarSuccActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_add_car_result);
        con = this;
        TextView tvTips = findViewById(R.id.tvTips);


        // The timer runs for 4000 ms and ticks about every 1000 ms. Integer division floors the
        // remaining time, so 3999 ms shows 3 and the first tick may already read 3. onFinish
        // closes the screen, so no button is needed to leave it.
        new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvTips.setText((millisUntilFinished / 1000) + "秒后自动关闭");
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();

        initView(null);
    }
}
