/*
 * Drives the MDP invoice and truck-verification calls for the driver. getFq downloads the invoice
 * list, rebuilds it as an FqBean and hands it to applyFq, which confirms each invoice under the
 * production enterprise code. The two verification overloads each return early without a stored
 * auth record and then go through NewLJUtils. One fetches a token and then confirms invoices. The
 * other registers the chosen truck against the driver's ID card and posts the outcome to a
 * Handler. Results arrive only through callbacks.
 */
package com.lanvalor.hndahesudintocctmsdriver.report;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.FqBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.AuthParts;
import com.lanvalor.hndahesudintocctmsdriver.util.NewLJUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.galvedex.mylibrary.callback.OnGDDownloadResultListener;
import com.galvedex.mylibrary.callback.OnGDResultListener;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.google.gson.Gson;

public class ALProcess {
    //生产
    private final static String APP_KEY = "YOUR_ALCT_APP_KEY";
    private final static String APP_IDENTITY = "YOUR_ALCT_APP_IDENTITY";
    /**
     * ENTERPRISE_CODE is the code that applyFq and the NFC check pass to
     * MDPLocationCollectionManager.
     */
    private final static String ENTERPRISE_CODE = "YOUR_ENTERPRISE_CODE";


    //测试
    private final static String APP_KEY_TEXT = "YOUR_TEST_ALCT_APP_KEY";
    private final static String APP_IDENTITY_TEXT = "YOUR_TEST_ALCT_APP_IDENTITY";
    private final static String ENTERPRISE_CODE_TEXT = "YOUR_TEST_ENTERPRISE_CODE";

    /**
     * Does nothing without a stored auth record. Otherwise confirmInvoice is requested only from
     * inside getToken's success callback, so it runs only after a token was obtained.
     */
    public static void verification(Context con) {
        if (AuthParts.getAuth(con) == null) {
            return;
        }
        NewLJUtils.getInstance().getToken(con, new OnGDResultListener() {
            @Override
            public void onSuccess() {
                NewLJUtils.getInstance().confirmInvoice(con, new OnGDResultListener() {
                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

    }

    //获取发票列表
    public static void getFq(Context con) {
        MDPLocationCollectionManager.getInvoices(con, 100, 1, new OnDownloadResultListener() {
            @Override
            public void onSuccess(Object o) {
                Log.e("--获取发票列表成功--", new Gson().toJson(o));
                // The SDK returns a plain Object, so it is serialized to JSON and parsed again as
                // FqBean. Because applyFq runs inside the same try, a failure while confirming
                // invoices is also logged as a parse failure.
                try {
                    FqBean fqBean = new Gson().fromJson(new Gson().toJson(o), FqBean.class);
                    applyFq(con, fqBean);
                } catch (Exception e) {
                    Log.e("--失败--", "数据解析失败");
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e("--获取发票列表失败--", code + msg);
            }
        });
    }

    //申领发票
    public static void applyFq(Context con, FqBean fb) {
        // Each invoice gets its own confirmInvoice request and callback, so one failure neither
        // stops the loop nor affects the rest. A null invoice list throws here.
        for (FqBean.Invoice invoice : fb.getDriverInvoices()) {
            //生产
            MDPLocationCollectionManager.confirmInvoice(con, ENTERPRISE_CODE, invoice.getDriverInvoiceCode(), new OnResultListener() {
                @Override
                public void onSuccess() {
                    Log.e("--成功--", "申请发票成功");
                }

                @Override
                public void onFailure(String code, String msg) {
                    Log.e("--失败--", "申请发票失败" + code + msg);
                }
            });
        }
    }

    /**
     * Sends the order code, the order id and the production enterprise code to checkNfc.
     */
    public void 检查NFC匹配结果(Context con, Handler hd, String orderCode, String orderId) {
        MDPLocationCollectionManager.checkNfc(con, orderCode, ENTERPRISE_CODE
                , orderId, new OnResultListener() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    /**
     * Needs a stored auth record and a non-empty truck choice; an empty choice shows a toast and
     * returns before any network call. The outcome is posted to the Handler as message 1111 on
     * success, or as 2222 with the SDK message on failure, so the receiving Handler must switch on
     * those codes.
     */
    public static void verification(Context con, String choose, Handler hd) {
        DriverAuthDataBean dadb = AuthParts.getAuth(con);
        if (dadb == null) {
            return;
        }
        if (TextUtils.isEmpty(choose)) {
            ToastUtils.showToast(con, "请选择车辆");
            return;
        }
        NewLJUtils.getInstance().trucks(con, dadb.getData().getIdcard(), choose, new OnGDDownloadResultListener() {
            @Override
            public void onSuccess(String s) {
                MsgUtil.addHdMsgWatBody(hd, 1111, "认证成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                MsgUtil.addHdMsgWatBody(hd, 2222, msg);
            }
        });
    }
}
