/*
 * Attached popup with two modes, chosen by which constructor built it. Given a CarListBean, it
 * shows up to three car numbers and posts message 13 with the tapped car's 0-based position. Built
 * without one, clb stays null and it shows two type options that post 13 with "1" or "2". Taps
 * post to the Handler without closing the popup.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.alert;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarListBean;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lxj.xpopup.core.AttachPopupView;

public class CustomAttachPopup extends AttachPopupView {
    private CarListBean clb;
    private Handler hd;

    public CustomAttachPopup(@NonNull Context context, CarListBean clb, Handler hd) {
        super(context);
        this.clb = clb;
        this.hd = hd;
    }

    public CustomAttachPopup(@NonNull Context context, Handler hd) {
        super(context);
        this.hd = hd;
    }

    @Override
    protected int getImplLayoutId() {
        // Shares the activity_vc layout with VehicleChoiceActivity.
        return R.layout.activity_vc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (clb != null) {
            TextView che_1 = findViewById(R.id.che_1);
            TextView che_2 = findViewById(R.id.che_2);
            TextView che_3 = findViewById(R.id.che_3);
            int size = clb.getData().size();
            // 依次向下穿透，显示前 size 个车辆（布局只有三个位置，最多显示三个）
            switch (Math.min(size, 3)) {
                case 3:
                    che_3.setVisibility(VISIBLE);
                    che_3.setText(clb.getData().get(2).getCarNumber());
                case 2:
                    che_2.setVisibility(VISIBLE);
                    che_2.setText(clb.getData().get(1).getCarNumber());
                case 1:
                    che_1.setVisibility(VISIBLE);
                    che_1.setText(clb.getData().get(0).getCarNumber());
            }
            che_1.setOnClickListener(view -> {
                MsgUtil.addHdMsgWatBody(hd, 13, "0");
            });
            che_2.setOnClickListener(view -> {
                // Car bodies are 0-based positions, unlike the type bodies below, which start at
                // "1".
                MsgUtil.addHdMsgWatBody(hd, 13, "1");
            });
            che_3.setOnClickListener(view -> {
                MsgUtil.addHdMsgWatBody(hd, 13, "2");
            });

        } else {
            TextView type1 = findViewById(R.id.type1);
            TextView type2 = findViewById(R.id.type2);
            type1.setVisibility(VISIBLE);
            type2.setVisibility(VISIBLE);
            type1.setOnClickListener(view -> {
                MsgUtil.addHdMsgWatBody(hd, 13, "1");
            });
            type2.setOnClickListener(view -> {
                MsgUtil.addHdMsgWatBody(hd, 13, "2");
            });
        }

    }


}
