/*
 * Plain screen that shows the activity_vc layout, the same one CustomAttachPopup uses, with no
 * behavior of its own.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.alert;

import android.os.Bundle;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

public class VehicleChoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vc);
    }

}
