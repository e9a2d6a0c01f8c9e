package com.ct.auth.onekey;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the carrier one-key login SDK's network checks: a small working replacement, not
 * the library's code. Reads the SIM state and the mobile data switch from TelephonyManager.
 */
public class NetworkUtils {

    public static final String STATUS_NO_SIM = "未插卡";
    public static final String STATUS_DATA_OFF = "插卡但未开启数据开关";
    public static final String STATUS_DATA_ON = "插卡且开启数据开关";

    public static boolean isMobileDataEnabled(Context context) {
        return hasSim(context) && isDataSwitchOn(context);
    }

    public static String getNetworkStatus(Context context) {
        if (!hasSim(context)) {
            return STATUS_NO_SIM;
        }
        return isDataSwitchOn(context) ? STATUS_DATA_ON : STATUS_DATA_OFF;
    }

    private static boolean hasSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static boolean isDataSwitchOn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            return tm.isDataEnabled();
        } catch (SecurityException e) {
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        }
    }
}
