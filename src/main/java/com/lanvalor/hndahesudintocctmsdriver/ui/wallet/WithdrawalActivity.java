/*
 * Withdrawal page: onCreate parses a balance string and a JSON bank-card list from the intent, and
 * initView shows the balance and the selected card. submit checks the typed amount, and a confirm
 * dialog then calls WalletRequest.takeMoney. The reply comes back later as a message to msgMethod
 * through the handler hd. Message 200 reads the JSON found under TIXIAN in CacheGroup.cacheList; a
 * body code of 200 posts a WalletEvent and closes the page. The sending flag is set when the
 * request fires and cleared by message -1 or by a 200 message that finds the cached entry, so taps
 * on submit in between do nothing.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.wallet;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BankCardListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.event.WalletEvent;
import com.lanvalor.hndahesudintocctmsdriver.request.WalletRequest;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现：WalletFragment 传入余额 "money" 和银行卡列表 "bankList"（BankCardListBean 的 JSON）。
 * 选卡、填金额后发出提现请求（"tixian"），成功后通知钱包页刷新并关闭。
 */
public class WithdrawalActivity extends BaseAppCompatActivity {
    /**
     * Key for the withdrawal reply JSON, which msgMethod looks up and removes from
     * CacheGroup.cacheList.
     */
    public static final String TIXIAN = "tixian";

    private Gson gson = new Gson();
    private WalletRequest wr;
    /**
     * Parsed from the "money" extra; stays zero when missing or unparsable, so any positive amount
     * then fails the balance check.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Left as an empty list when the extra or any level of the parsed data is null, which the size
     * checks in showCard and submit rely on.
     */
    private List<BankCardListBean.DataDTO.RecordsDTO> cards = new ArrayList<>();
    /**
     * Starts at the first card and changes only through the card picker.
     */
    private int cardIndex = 0;
    /**
     * True from the takeMoney call until a -1 message or a handled reply; submit returns early
     * while it is set.
     */
    private boolean sending = false;

    private TextView wd_bank, wd_balance;
    private EditText wd_money;

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            // Message -1 only clears sending so the user can submit again; no toast is shown here.
            case -1:
                sending = false;
                break;
            case 200:
                // A 200 message with no TIXIAN entry is ignored and leaves sending set.
                if (CacheGroup.cacheList.get(TIXIAN) != null) {
                    sending = false;
                    // remove both reads and drops the cached reply, so a later 200 message cannot
                    // handle the same reply twice.
                    BaseBean bb = gson.fromJson(CacheGroup.cacheList.remove(TIXIAN), BaseBean.class);
                    // A body code other than 200 keeps the page open and shows the server message,
                    // or a default failure text when StringUtil.isNull picks the fallback.
                    if (bb.getCode() == 200) {
                        Toast.makeText(con, "提现申请已提交", Toast.LENGTH_SHORT).show();
                        // Posted before finish so the wallet page can refresh; the event's text is
                        // its only payload.
                        EventBus.getDefault().post(new WalletEvent("提现"));
                        finish();
                    } else {
                        Toast.makeText(con, StringUtil.isNull(bb.getMsg(), "提现失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_withdrawal);
        con = this;
        act = this;
        // WalletRequest gets the handler hd, which is how its results reach msgMethod as messages.
        wr = new WalletRequest(con, hd);
        wd_bank = findViewById(R.id.wd_bank);
        wd_balance = findViewById(R.id.wd_balance);
        wd_money = findViewById(R.id.wd_money);

        try {
            // The text is trimmed before parsing, e.g. " 120.50" gives 120.50; a non-numeric value
            // such as "abc" throws, and the balance falls back to zero.
            balance = new BigDecimal(StringUtil.isNull(getIntent().getStringExtra("money"), "0").trim());
        } catch (NumberFormatException e) {
            balance = BigDecimal.ZERO;
        }
        String bankList = getIntent().getStringExtra("bankList");
        if (bankList != null) {
            BankCardListBean bcb = gson.fromJson(bankList, BankCardListBean.class);
            if (bcb != null && bcb.getData() != null && bcb.getData().getRecords() != null) {
                cards = bcb.getData().getRecords();
            }
        }
        // Called after balance and cards are filled, because initView renders both at once.
        initView(null);
    }

    @Override
    public void initView(Object object) {
        super.initView(object);
        wd_balance.setText("可提现余额 ￥" + balance.toPlainString());
        showCard();
        wd_bank.setOnClickListener(v -> {
            // With zero or one card there is nothing to choose, so the picker is not shown.
            if (cards.size() < 2) {
                return;
            }
            String[] names = new String[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                names[i] = cardText(cards.get(i));
            }
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true)
                    .asCenterList("选择银行卡", names, (position, text) -> {
                        // position indexes names, which was built in the same order as cards.
                        cardIndex = position;
                        showCard();
                    })
                    .show();
        });
        // toPlainString avoids exponent notation, e.g. 1E+2 is written "100".
        findViewById(R.id.wd_all).setOnClickListener(v -> wd_money.setText(balance.toPlainString()));
        findViewById(R.id.wd_submit).setOnClickListener(v -> submit());
    }

    private void showCard() {
        if (cards.size() == 0) {
            wd_bank.setText("请先绑定银行卡");
        } else {
            // The arrow suffix appears only when more than one card exists, matching when the
            // picker opens.
            wd_bank.setText(cardText(cards.get(cardIndex)) + (cards.size() > 1 ? "  ›" : ""));
        }
    }

    /**
     * Label is the bank name (or a default) plus the tail of the card number, e.g. "12345678"
     * gives "5678"; numbers of four or fewer characters are shown whole.
     */
    private String cardText(BankCardListBean.DataDTO.RecordsDTO card) {
        String no = StringUtil.isNull(card.getCardNo(), "");
        // 只显示卡号后四位
        String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
        return StringUtil.isNull(card.getBankName(), "银行卡") + "（尾号" + tail + "）";
    }

    /**
     * Checks run in order: busy, no card, unparsable, not positive, more than two decimals, above
     * balance. Each failure shows a toast and returns; only after all pass is the confirm dialog
     * shown.
     */
    private void submit() {
        if (sending) {
            return;
        }
        if (cards.size() == 0) {
            Toast.makeText(con, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        BigDecimal money;
        try {
            // An empty field also throws NumberFormatException, so it gets the same prompt.
            money = new BigDecimal(wd_money.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(con, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (money.signum() <= 0) {
            Toast.makeText(con, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
            return;
        }
        // scale counts the written decimals: "10.5" has scale 1 and passes, while "10.505" and
        // "10.500" have scale 3 and fail.
        if (money.scale() > 2) {
            Toast.makeText(con, "金额最多两位小数", Toast.LENGTH_SHORT).show();
            return;
        }
        // compareTo ignores scale, so 100.00 against a balance of 100 counts as equal and is
        // allowed.
        if (money.compareTo(balance) > 0) {
            Toast.makeText(con, "提现金额不能大于可提现余额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Card id and amount are captured now, so the request sends exactly what the dialog
        // showed.
        String bid = String.valueOf(cards.get(cardIndex).getId());
        String amount = money.toPlainString();
        new XPopup.Builder(con)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asConfirm("请确认", "确定提现 ￥" + amount + " 到" + cardText(cards.get(cardIndex)) + "吗？",
                        "取消", "确认",
                        () -> {
                            // Set before the request so that a second tap during the call stops at
                            // the check at the top of submit.
                            sending = true;
                            wr.takeMoney(bid, amount);
                        }, null, false, R.layout.alert_ok_cancel)
                .show();
    }
}
