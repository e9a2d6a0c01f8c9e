/*
 * Reads a tag ID from NFC intents delivered to this activity, checks it through
 * MDPLocationCollectionManager.checkNfc, and shows each stage in one TextView. onCreate sets up
 * NFC only when NfcUtils.hasNfc passes. Tag reads then arrive through onNewIntent, which stores
 * the ID in nfcId and reuses it in the result callbacks.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.NfcUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;

import java.io.UnsupportedEncodingException;

public class NFCActivity extends BaseAppCompatActivity {

    private TextView get;
    /**
     * Holds the last ID read. It starts empty and keeps its previous value if a read throws.
     */
    String nfcId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        // con must be set before hasNfc uses it.
        con = this;
        get = findViewById(R.id.get);
        if (NfcUtils.hasNfc(con)) {
            initData();
        } else {
            Toast.makeText(con, "请先开启nfc", Toast.LENGTH_LONG).show();
        }

    }


    public void initData() {

        // The instance is not kept, so only what the constructor does takes effect.
        new NfcUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // If decoding throws, the label and the check below still use the old nfcId.
            nfcId = NfcUtils.readNFCId(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        get.setText("读取内容" + nfcId);
        // The callbacks rewrite the same label, adding either success or the error code and
        // message.
        MDPLocationCollectionManager.checkNfc(getBaseContext(), "123456", nfcId, new OnResultListener() {
            @Override
            public void onSuccess() {
                get.setText("读取内容" + nfcId + "成功");
            }

            @Override
            public void onFailure(String errorCode, String e) {
                get.setText("读取内容" + nfcId + "失败" + errorCode + e);
            }
        });
        Log.e("nfc", nfcId);
    }


}
