/*
 * Result screen with two actions. The isGoCar extra decides whether an add-car button appears next
 * to the back button. Add-car opens CertificatesActivity with index 2 and finishes.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.event.PersonEvent;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public class FaceSuccActivity extends BaseAppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_face_succ_result);
        con = this;



        initView(null);

        Button btnhome = findViewById(R.id.btnHome);
        Button btnAddcar = findViewById(R.id.btnAddCar);
        if (getIntent().getBooleanExtra("isGoCar", false)){
            btnhome.setText("返回首页");
            btnAddcar.setVisibility(View.VISIBLE);
        }else {
            btnhome.setText("返回");
            btnAddcar.setVisibility(View.GONE);
        }

        btnhome.setOnClickListener(v -> {
            finish();
        });
        btnAddcar.setOnClickListener(v->{
            Intent intent = new Intent(con, CertificatesActivity.class);
            intent.putExtra("index",2);
            startActivity(intent);

            finish();
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new PersonEvent("刷脸成功"));
    }
}
