/*
 * Lists open cargo offers page by page and, after page 1, appends recently closed deals.
 * HuoYuanRequset sends each request with the handler hd, and each reply comes to msgMethod as what
 * 200 with its JSON in CacheGroup.cacheList under "hl" for offers or "dealList" for deals. Each
 * entry is removed after it is handled. Page 1 rebuilds the list in initOrderList, which then
 * requests the deals, and later offer pages are appended by insInit. A tap on an offer goes
 * through receivingOrder, which checks login and verification before it opens the details.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.HuoYuanListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.HuoYuanListDealBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.UserParts;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.PersonalAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.ToastUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    private Gson gson = new Gson();
    /**
     * 1-based page number last requested; it decides whether a reply rebuilds the list or is
     * appended to it.
     */
    private int index = 1;
    private HuoYuanListBean hb;
    private HuoYuanListDealBean hdb;
    private UserBean user;
    private HuoYuanRequset huoYuanRequest;
    /**
     * Set false by an empty later page; only a pull-down restores it.
     */
    private boolean hasMore = true;
    private BaseRecyclerView brv_order_list;
    /**
     * Pull-down resets index and hasMore and asks for page 1 of 10 items, while pull-up raises
     * index before it asks. autoRefresh makes the first load go through the refresh listener.
     */
    public  void initRefreshLoad(){
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(r -> {
            Log.e("下拉刷新", "pps");
            index = 1;
            hasMore = true;
            huoYuanRequest.getHuoYuan(1,10);
        });
        refreshLayout.setOnLoadMoreListener(r -> {
            Log.e("上拉加载", "次数" + index);
            if (hasMore) {
                index++;
                huoYuanRequest.getHuoYuan(index,10);
            } else {
                Toast.makeText(con, "没有更多了", Toast.LENGTH_SHORT).show();
                r.finishLoadMore();
            }
        });
        refreshLayout.autoRefresh();
    }
    @Override
    public void msgMethod(Message ms) {
        super.msgMethod(ms);
        switch (ms.what) {
            case 200:
                // Both indicators are stopped for every 200 message, whichever one is showing.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (CacheGroup.cacheList.get("hl") != null) {
                    Log.e("货源",CacheGroup.cacheList.get("hl"));
                    hb = gson.fromJson(CacheGroup.cacheList.get("hl"),HuoYuanListBean.class);
                    if (hb.getCode() == 200) {
                        // index still 1 means this reply answers a refresh, so the list is
                        // rebuilt; otherwise the page is appended.
                        if (index==1) {
                            initOrderList();
                        }else {
                            insInit();
                        }
                    } else {
                        // A failed load-more page is asked for again on the next pull-up.
                        if (index > 1) index--;
                        Toast.makeText(con,hb.getMsg(),Toast.LENGTH_LONG).show();
                    }
                    CacheGroup.cacheList.remove("hl");
                }
                // Checked in the same message as "hl", so one message can handle an offer page, a
                // deal list or both.
                if (CacheGroup.cacheList.get("dealList") != null) {
                    Log.e("历史货源",CacheGroup.cacheList.get("dealList"));
                    hdb = gson.fromJson(CacheGroup.cacheList.get("dealList"),HuoYuanListDealBean.class);
                    if (hdb.getCode() == 200) {
                        insDeal();
                    } else {
                        Toast.makeText(con,hdb.getMsg(),Toast.LENGTH_LONG).show();
                    }
                    CacheGroup.cacheList.remove("dealList");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_order_list);
        brv_order_list =findViewById(R.id.brv_order_list);
        con=this;
        huoYuanRequest = new HuoYuanRequset(con, hd);
        // The user may be null here; receivingOrder reads it again before it uses it.
        user = UserParts.getUser(con);
        initRefreshLoad();
        // initView adds nothing beyond the base class; the list is first built when page 1
        // arrives.
        initView(null);
    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);
    }

    /**
     * Builds the list from page 1 of hb. The same listener also binds the deal rows that insDeal
     * adds later, which is why it handles both layouts.
     */
    public void initOrderList() {
        List<ManyBean> rows = new ArrayList<>();
        for (HuoYuanListBean.DataDTO.RecordsDTO record : hb.getData().getRecords()) {
            rows.add(new ManyBean(record, R.layout.item_huoyuan));
        }
        brv_order_list.creates(con,rows).setOnItemViewListener((position, bean, v, viewType) -> {
            switch (viewType) {
                case R.layout.item_huoyuan:
                    HuoYuanListBean.DataDTO.RecordsDTO record= (HuoYuanListBean.DataDTO.RecordsDTO) bean;
                    TextView qiang = v.findViewById(R.id.qiang);
                    TextView type_timer = v.findViewById(R.id.type_timer);
                    // The effective time is shown as "MM-dd HH:mm" after the send-and-put text,
                    // followed by a fixed suffix.
                    String endTimer = Timer.formatChange(record.getEffectiveTime(),"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
                    type_timer.setText(record.getSendPutString()+"    "+endTimer+"截止");
                    v.setOnClickListener(view -> {
                        receivingOrder(record.getOrderId());
                    });
                    // Dispatch type 1 labels the button 接单, and any other value labels it 抢单.
                    if (1==record.getDispatchType()) {
                        qiang.setText("接单");
                    }else {
                        qiang.setText("抢单");
                    }
                    break;
                // Deal rows reuse the ids qiang and type_timer; a tap only shows a toast for 2000
                // ms.
                case R.layout.item_huoyuan_deal:
                    HuoYuanListDealBean.DataDTO.RecordsDTO dealRecord=(HuoYuanListDealBean.DataDTO.RecordsDTO)bean;
                    TextView diver_data = v.findViewById(R.id.diver_data);
                    TextView deal_timer = v.findViewById(R.id.type_timer);
                    Button deal = v.findViewById(R.id.qiang);
                    String dealTimer = Timer.formatChange(dealRecord.getReceiveTime(),"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
                    deal_timer.setText(dealRecord.getSendPutString()+"    "+dealTimer+"成交");
                    diver_data.setText("承运人：" + dealRecord.getDriverName() + " | " + dealRecord.getDriverPhone() + " | " + dealRecord.getReceiveCarNum());
                    v.setOnClickListener(r -> {
                        new ToastUtil(con, 0, "此订单已被抢单，下次努力").show(2000);
                    });
                    break;
            }
        });
        // Deals are requested only after page 1 is built, so they land after the first offers, and
        // later offer pages are appended after them.
        huoYuanRequest.getHuoYuanDealList();
    }

    /**
     * Has three outcomes: without a login a login prompt is shown; if the user is null or has an
     * audit status other than 100003, a verification prompt is shown; otherwise the offer's
     * details open.
     */
    public void receivingOrder(int id) {
        // The stored user is read at each tap, so a login or verification made meanwhile counts.
        user = UserParts.getUser(con);
        if (UiAuxiliary.isLogin(con)) {
            //抢单
            if (user == null || 100003 != user.getData().getAuditStatus()) {
                //需要去认证
                new XPopup.Builder(con).isDestroyOnDismiss(true)
                        .asConfirm("提示","请先完成认证，才能抢单哦！","取消","去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(con, PersonalAuthActivity.class);
                                con.startActivity(intent);
                            }
                        }, null, false,   R.layout.alert_rz).show();
            } else {
                // HuoYunDelActivity receives the offer id under "id".
                Intent intent = new Intent(con, HuoYunDelActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        } else {
            //立即登录
            new XPopup.Builder(con).isDestroyOnDismiss(true)
                    .asConfirm("提示","请先完成登录，才能抢单哦！","取消","去登录",
                            () -> {
                                Intent intent = new Intent(con, LoginActivity.class);
                                con.startActivity(intent);
                            }, null, false,
                            R.layout.alert_login).show();
        }
    }
    public void insInit() {
        List<ManyBean> rows = new ArrayList<>();
        for (HuoYuanListBean.DataDTO.RecordsDTO record : hb.getData().getRecords()) {
            rows.add(new ManyBean(record, R.layout.item_huoyuan));
        }
        // An empty page stops further load-more requests until the next refresh resets hasMore.
        if (rows.size() == 0) {
            hasMore=false;
        }
        brv_order_list.adds(rows);
    }
    /**
     * Appends every deal record without touching index or hasMore.
     */
    public void insDeal() {
        List<ManyBean> rows = new ArrayList<>();
        for (HuoYuanListDealBean.DataDTO.RecordsDTO record : hdb.getData().getRecords()) {
            rows.add(new ManyBean(record, R.layout.item_huoyuan_deal));
        }
        brv_order_list.adds(rows);
    }
}
