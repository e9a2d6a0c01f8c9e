/*
 * Constructing it with an activity ties NFC foreground dispatch to that activity. A callback
 * registered on the Application turns dispatch on at resume and off at pause, and removes itself
 * when the activity is destroyed. Tags return to the same activity through the PendingIntent, and
 * readNFCId turns the tag id in that intent into hex. Without an NFC adapter only the
 * PendingIntent is built and nothing is registered; hasNfc is a separate check.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * NFC 工具：new NfcUtils(activity) 后，该页面在前台时优先接收 NFC 标签
 * (标签通过 onNewIntent 送达，页面需为 singleTop)，用 readNFCId(intent) 读出标签id。
 */
public class NfcUtils {
    private final Activity activity;
    private final NfcAdapter nfcAdapter;
    private final PendingIntent pendingIntent;

    public NfcUtils(Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // SINGLE_TOP lets the tag intent reach the running instance through onNewIntent instead of
        // starting a new one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 a PendingIntent must declare mutability; it must be mutable here so the
        // system can add the tag extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        this.pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        if (nfcAdapter == null) {
            // Returning here registers no callback, so the activity never gets foreground
            // dispatch.
            return;
        }
        // 前台分发只能在页面可见期间开启，随页面的 resume/pause 开关
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Checked only at resume, so NFC switched on later takes effect at the next
                // resume.
                if (a == NfcUtils.this.activity && nfcAdapter.isEnabled()) {
                    // Null filters and tech lists mean every tag type is delivered to this
                    // activity while it is in front.
                    nfcAdapter.enableForegroundDispatch(a, pendingIntent, null, null);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == NfcUtils.this.activity) {
                    try {
                        nfcAdapter.disableForegroundDispatch(a);
                    } catch (IllegalStateException | SecurityException ignored) {
                        // 未开启过前台分发
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == NfcUtils.this.activity) {
                    // Unregistering stops the Application from holding this callback and the
                    // destroyed activity.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * 设备有NFC且已开启
     */
    public static boolean hasNfc(Context con) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(con);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 读取标签id，转为大写十六进制字符串，如 {0x04,0xA1} 得 "04A1"；intent 中没有标签返回""
     */
    public static String readNFCId(Intent intent) throws UnsupportedEncodingException {
        if (intent == null) {
            return "";
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Falls back to the EXTRA_ID byte array when the intent carries no Tag object.
        byte[] id = tag != null ? tag.getId() : intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            // b & 0xFF widens the byte to an int from 0 to 255, e.g. -95 becomes 161 and prints
            // "A1"; %02X pads to two digits, so 4 prints "04".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
