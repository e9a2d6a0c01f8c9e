/*
 * Personal home page screen: sets the status-bar text style, inflates activity_homepage, stores
 * itself in con, sets the title and runs initView, whose override only defers to BaseActivity.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle;

import android.os.Bundle;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

public class HomePageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);//状态栏--文字颜色

        setContentView(R.layout.activity_homepage);

        // Assigned before initView so the inherited setup has this activity as its context.
        con = this;

        setTitle("个人主页");//Activity标题

        initView(null);
    }

    @Override
    public void initView(Object o) {
        super.initView(o);
    }
}
