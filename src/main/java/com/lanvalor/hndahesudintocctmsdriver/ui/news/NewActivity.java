/*
 * Hosts a single NewsFragment. After styling the status bar text and setting the layout, it hands
 * BottomTabUtil a one-element fragment array with R.id.body as the container and selects that
 * fragment.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.news;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BottomTabUtil;

public class NewActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_news);
        Fragment[] fragments= new Fragment[]{
                new NewsFragment()
        };
        BottomTabUtil blt=new BottomTabUtil(this,R.id.body,fragments);
        blt.selectItem(fragments[0]);

    }
}
