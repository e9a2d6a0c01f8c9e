/*
 * Sets the status-bar text style, inflates activity_driver_circle, keeps a reference to its
 * brv_douyin list view, and then hands over to BaseActivity.initView with a null argument.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle;

import android.os.Bundle;
import android.view.View;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;

public class DriverCircleActivity extends BaseActivity {
    private BaseRecyclerView brv_douyin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        // con is set before initView runs, so anything in the inherited setup that uses con sees
        // this activity.
        con = this;
        setContentView(R.layout.activity_driver_circle);
        brv_douyin = findViewById(R.id.brv_douyin);
        initView(null);
    }
    private String tesrUrl = "https://flv2.bn.netease.com/ea2e02bb22184092e3b5a228fcc6fe7955a351070b149ca1b813cb919b0ef17626f05b192a262cc1bff270266f1c4f1b880ce4b2a401b7ea0dcad0c37545b1f20b89d6a23f1d611dd61ac9620e8743b4be2eb177b233bf27b814fb86cd14dddf4192357960c85a39ec58a231523eaf69e14f22bf338230c6.mp4";

    public void videoRecording(View view){
    }
}
