/*
 * Shows short or long toasts through one shared static Toast, so a new message replaces the text
 * of the toast already created instead of building another; null or empty strings show nothing.
 */
package com.galvedex.mylibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created on first use with that call's Context and then reused; cancelToast hides it but
     * keeps it for later calls.
     */
    public static Toast mToast;

    public static void showToast(Context mContext, String mStr) {
        if (!TextUtils.isEmpty(mStr)) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, mStr, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(mStr);
            }
            mToast.show();
        }
    }

    public static void showLongToast(Context mContext, String mStr) {
        if (!TextUtils.isEmpty(mStr)) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, mStr, Toast.LENGTH_LONG);
            } else {
                mToast.setText(mStr);
            }
            mToast.show();
        }
    }

    public static void cancelToast() {
        if (mToast != null) mToast.cancel();
    }

}
