/*
 * Wallet tab showing the balance, the first bound bank card and an electronic account. A
 * pull-to-refresh sends three requests: card list, contracts and user data. Each reply reaches
 * msgMethod through the handler hd as code 200, and is read from CacheGroup.cacheList under its
 * key, applied to the views, then removed. Deleting a card or opening the electronic account
 * refreshes again on success. A refresh also runs when the view is created, on resume after
 * UpBankActivity sets the static isInsBank, and on any WalletEvent posted through EventBus.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BankCardListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.ContractsBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.event.WalletEvent;
import com.lanvalor.hndahesudintocctmsdriver.parts.UserParts;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.WalletRequest;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.OrderAllActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletFragment extends BaseFragment {
    private RelativeLayout explain, orderAll;
    private ImageView tixian, bank_add, bank_add2, bank_right, bank2_right,
            bank_remove;
    private TextView bank_title_1, bank_title_2, bank_number, bank2_number;
    private BaseRecyclerView rv;
    private UserBean ub;
    private WalletRequest qr;
    private UserRequset ur;
    private Gson gson = new Gson();
    /**
     * Last card list with code 200; the withdrawal and delete actions read its records.
     */
    private BankCardListBean bcb;
    private ContractsBean cb;
    /**
     * Static, so it points to the balance view of the most recently created instance; initId
     * reassigns it each time.
     */
    public static TextView account;
    /**
     * Static and replaced by every "userdata" reply, including one whose code is not 200.
     */
    public static UserBean userBean;
    /**
     * Set by UpBankActivity after a successful card OCR and cleared in onResume, which triggers
     * one refresh.
     */
    public static boolean isInsBank;

    @Override
    public void msgMethod(Message m) {
        switch (m.what) {
            // On a network error, only the spinner stops; the views keep their last data.
            case -1://网络异常
                refreshLayout.finishRefresh();
                break;
            case 200://成功
                // The three refresh replies can arrive as separate messages, and each one stops
                // the spinner and handles whichever keys are present.
                refreshLayout.finishRefresh();
                if (CacheGroup.cacheList.get(dataName2) != null) {
                    // A failed reply is not kept, so bcb stays the card list that is shown.
                    BankCardListBean reply = new Gson().fromJson(CacheGroup.cacheList.get(dataName2), BankCardListBean.class);
                    if (reply.getCode() == 200) {
                        bcb = reply;
                        initBack();
                    } else {
                        Toast.makeText(con, reply.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(dataName2);
                }
                if (CacheGroup.cacheList.get("getContracts") != null) {
                    // Unlike the card list, a failed contracts reply still replaces cb, but
                    // initContracts runs only on 200.
                    cb = new Gson().fromJson(CacheGroup.cacheList.get("getContracts"), ContractsBean.class);
                    if (cb.getCode() == 200) {
                        initContracts();
                    } else {
                        Toast.makeText(con, cb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("getContracts");
                }
                if (CacheGroup.cacheList.get("userdata") != null) {
                    // The bean is stored before its code is checked, which is why the withdraw tap
                    // also checks getData() for null.
                    userBean = gson.fromJson(
                            CacheGroup.cacheList.get("userdata"), UserBean.class);
                    if (userBean.getCode() == 200) {
                        UserParts.setUser(con, userBean);
                        initUser();
                    } else {
                        Toast.makeText(con, userBean.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    CacheGroup.cacheList.remove("userdata");

                }
                if (CacheGroup.cacheList.get("bankdelete") != null) {
                    BaseBean bb = new Gson().fromJson(CacheGroup.cacheList.get("bankdelete"), BaseBean.class);
                    if (bb.getCode() == 200) {
                        Toast.makeText(con, "删除银行卡成功", Toast.LENGTH_SHORT).show();
                        // autoRefresh runs the refresh listener again, so the card area returns to
                        // its no-card state from a fresh list.
                        refreshLayout.autoRefresh();
                    } else {
                        Toast.makeText(con, StringUtil.isNull(bb.getMsg(), "出现错误"), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("bankdelete");
                }
                if (CacheGroup.cacheList.get("addContracts") != null) {
                    BaseBean bb = new Gson().fromJson(CacheGroup.cacheList.get("addContracts"), BaseBean.class);
                    if (bb.getCode() == 200) {
                        Toast.makeText(con, "电子账户开通成功", Toast.LENGTH_SHORT).show();
                        refreshLayout.autoRefresh();
                    } else {
                        Toast.makeText(con, bb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("addContracts");
                }
                break;
            // A 502 only stops the spinner and shows the code.
            case 502:
                refreshLayout.finishRefresh();
                Toast.makeText(con, "502", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    boolean iscon = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragmengt_qianbao, container, false);
        // Registered here and unregistered in onDestroyView; this is where processResult starts
        // receiving WalletEvent.
        EventBus.getDefault().register(this);
        // Cache key under which the card list reply is read in msgMethod.
        dataName2 = "bcb";
        con = root.getContext();
        rv = root.findViewById(R.id.rv);
        ur = new UserRequset(con, hd);
        qr = new WalletRequest(con, hd);
        initId();
        initView(null);
        initRefreshLoad();
        return root;
    }

    public void initRefreshLoad() {
        refreshLayout = root.findViewById(R.id.srl); //刷新
        // The three requests are independent; each reply updates only its own part of the screen.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            Log.e("下拉刷新", "pps");
            qr.getBankCardList();
            qr.getContracts();
            ur.User();
        });
        // Starts the first load as soon as the view is built, without waiting for a pull.
        refreshLayout.autoRefresh();
    }

    public void initId() {
        account = root.findViewById(R.id.account);
        bank_title_1 = root.findViewById(R.id.bank_title_1);
        bank_title_2 = root.findViewById(R.id.bank_title_2);
        bank_add = root.findViewById(R.id.bank_add);
        bank_add2 = root.findViewById(R.id.bank_add2);
        bank_right = root.findViewById(R.id.bank_right);
        bank2_right = root.findViewById(R.id.bank2_right);
        bank_number = root.findViewById(R.id.bank_number);
        bank2_number = root.findViewById(R.id.bank2_number);
        tixian = root.findViewById(R.id.tixian);
        explain = root.findViewById(R.id.explain);
        orderAll = root.findViewById(R.id.orderAll);
        bank_remove = root.findViewById(R.id.bank_remove);

        tixian.setOnClickListener(v -> {
            // Until the card list and the user data have loaded, the tap does nothing.
            if (bcb == null || userBean == null || userBean.getData() == null) {
                return;
            }
            // At least one bound card is required. The whole list goes to WithdrawalActivity as
            // JSON, and the balance goes with it as "money".
            if (bcb.getData() != null && bcb.getData().getRecords() != null && bcb.getData().getRecords().size() > 0) {
                Intent intent = new Intent(con, WithdrawalActivity.class);//提现
                intent.putExtra("money", userBean.getData().getAccount());
                intent.putExtra("bankList", new Gson().toJson(bcb));
                startActivity(intent);
            } else {
                Toast.makeText(con, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
            }
        });

        explain.setOnClickListener(v -> {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asConfirm("好运值说明", "好运值是您在大河好运网络货运平台所赚取的运费总额，包括已提现到银行卡的金额和未提现的电子账户余额。",
                            "取消", "确认",
                            () -> {
                                Log.e("1", "1");
                            }, null, false, R.layout.alert_close)
                    .show();
        });
        orderAll.setOnClickListener(v -> {
            startActivity(new Intent(con, OrderAllActivity.class));
        });
        bank_add.setOnClickListener(v -> {
            Intent intent = new Intent(con, UpBankActivity.class);//银行卡
            startActivity(intent);
        });
        bank_add2.setOnClickListener(v -> {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asConfirm("请确认", "是否确定开通浦发银行电子账户？",
                            "取消", "确认",
                            () -> {
                                // The reply comes back under "addContracts", which refreshes on
                                // success.
                                qr.addContracts();
                            }, null, false, R.layout.alert_ok_cancel)
                    .show();
        });
        bank_remove.setOnClickListener(v -> {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asConfirm("请确认", "是否确定删除此银行卡？",
                            "取消", "确认",
                            () -> {
                                // Only the first record is shown, so only it is deleted. The
                                // button is visible only when initBack found at least one record.
                                qr.deleteBankCard(bcb.getData().getRecords().get(0).getId());
                            }, null, false, R.layout.alert_ok_cancel)
                    .show();
        });


    }

    public void initUser() {
        if (userBean.getData() != null) {
            // The balance text is guarded by StringUtil.isNull with "0" as its second argument.
            account.setText(StringUtil.isNull(userBean.getData().getAccount(), "0"));
        }
    }

    public void initBack() {
        // Only record 0 is shown: with two cards, the second one is never displayed. With no
        // records, the add button replaces the number and the delete button.
        if (bcb.getData() != null && bcb.getData().getRecords() != null && bcb.getData().getRecords().size() >= 1) {
            bank_title_1.setText(bcb.getData().getRecords().get(0).getBankName());
            bank_number.setText(bcb.getData().getRecords().get(0).getCardNo());
            bank_number.setVisibility(View.VISIBLE);
            bank_add.setVisibility(View.GONE);
            bank_remove.setVisibility(View.VISIBLE);
        } else {
            bank_number.setVisibility(View.GONE);
            bank_title_1.setText("未添加银行卡");
            bank_add.setVisibility(View.VISIBLE);
            bank_remove.setVisibility(View.GONE);
        }

    }

    public void initContracts() {
        // There is no else branch, so a reply without a child account number leaves the second
        // slot in its layout or earlier state.
        if (cb.getData() != null && !StringUtil.isNull(cb.getData().getChildAcctNo(), "").equals("")) {
            bank_title_2.setText("浦发银行电子账户");
            bank2_number.setText(cb.getData().getChildAcctNo());
            bank2_number.setVisibility(View.VISIBLE);
            bank_add2.setVisibility(View.GONE);
        }
    }

    class model {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh so that the refresh happens only once per change.
        if (isInsBank) { //如果银行卡变更 刷新
            isInsBank = false;
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe
    public void processResult(WalletEvent event) {
        //更新UI
        Log.e("-msg-", event.getMessage());
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
