/*
 * Shows the signed-in driver's order history as a paged list grouped under month headers. onCreate
 * reads the stored user, builds the request object with the handler hd and wires pull-down and
 * pull-up on the refresh layout. Each reply comes back to msgMethod as what 200, with its JSON
 * left in CacheGroup.cacheList under USER_ORDER_LIST. Page 1 rebuilds the whole list through
 * initView, and later pages are appended through insInit. The fields index, hasMore and timer are
 * shared by these paths, and timer carries the last month header across pages so that a header is
 * not repeated.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.OrderListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.haozhang.lib.SlantedTextView;
import com.lxj.xpopup.core.BasePopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderAllActivity extends BaseActivity {
    private BasePopupView xp;
    private BaseRecyclerView rv;
    private OrderListBean olb;
    private UserBean user;
    public static final String USER_ORDER_LIST = "user_order_list";  //个人中心历史订单
    private Gson gson = new Gson();
    private UserRequset userRequest;
    /**
     * Becomes false only after a later page comes back empty, and only a pull-down sets it back to
     * true.
     */
    private boolean hasMore = true;
    /**
     * Month, as "yyyy-MM", of the last header row added; it is cleared on refresh so page 1 always
     * starts with a header.
     */
    private  String timer = "";
    /**
     * 1-based page number last requested; msgMethod reads it to tell a page-1 reply from a
     * load-more reply.
     */
    private int index = 1;
    @Override
    public void msgMethod(Message ms) {
        super.msgMethod(ms);
        switch (ms.what) {
            // Shows one of two toasts, chosen by whether ms.obj equals "1".
            case 13:
                if (ms.obj.equals("1")) {
                    Toast.makeText(con, "派单", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(con, "抢单", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both branches read the same cache entry, and index decides which one runs, so a
            // reply counts as page 1 only while no load-more has raised index.
            case 200:
                // The first-page branch leaves the cache entry in place, so on a later load-more
                // the load-more branch below will still find a value to parse.
                if (CacheGroup.cacheList.get(USER_ORDER_LIST) != null&&index==1) {
                    Log.e("结果2", CacheGroup.cacheList.get(USER_ORDER_LIST));
                    olb = gson.fromJson(CacheGroup.cacheList.get(USER_ORDER_LIST), OrderListBean.class);
                    // Only code 200 in the parsed body updates the list; any other code shows the
                    // body's message instead.
                    if (olb.getCode() == 200) {
                       initView(null);
                    } else {
                        Toast.makeText(con, olb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    //刷新
                    refreshLayout.finishRefresh();
                }
                if (CacheGroup.cacheList.get(USER_ORDER_LIST) != null&&index!=1) {
                    olb = gson.fromJson(CacheGroup.cacheList.get(USER_ORDER_LIST), OrderListBean.class);
                    if (olb.getCode() == 200) {
                        // An empty page sets hasMore to false, so further pull-ups show the toast
                        // and do not send a request.
                        if (olb.getData().getList().size() == 0) {
                            hasMore=false;
                            Toast.makeText(con, "没有更多了", Toast.LENGTH_SHORT).show();
                        } else {
                           insInit();
                        }
                    } else {
                        // The failed page is asked for again on the next pull-up.
                        index--;
                        Toast.makeText(con, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    //刷新
                    refreshLayout.finishLoadMore();
                    // Removing the entry after it is handled means a later 200 message with no
                    // fresh entry skips this branch.
                    CacheGroup.cacheList.remove(USER_ORDER_LIST);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Pull-down resets index, hasMore and the month marker before asking for page 1 again.
     * Load-more raises index before it sends the request. Both ask for 10 items per page.
     */
    public void initRefreshLoad() {
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(r -> {
            Log.e("下拉刷新", "pps");
            index = 1;
            hasMore = true;
           timer = "";
            userRequest.getListV2(1,10);

        });
        refreshLayout.setOnLoadMoreListener(r -> {
            Log.e("上拉加载", "次数" + index);
            if (hasMore) {
                index++;
                userRequest.getListV2(index,10);
            } else {
                Toast.makeText(con, "没有更多了", Toast.LENGTH_SHORT).show();
                r.finishLoadMore();
            }
        });
        // autoRefresh fires the refresh listener, so the first load takes the same path as a
        // pull-down.
        refreshLayout.autoRefresh();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_yundan);
        con = this;
        rv = findViewById(R.id.rv);
        // User JSON is read from the "data" preferences under the key "userdata".
        String userJson = SPUtil.getSP(con, "data", "userdata");
        // An empty stored value leaves user as null; the header row then keeps the layout's text.
        if (!"".equals(userJson))
            user = gson.fromJson(userJson, UserBean.class);
        // The request object gets the handler hd, which is how replies reach msgMethod.
        userRequest = new UserRequset(con, hd);
       initRefreshLoad();
    }
    @Override
    public void initView(Object obj) {
        super.initView(obj);
        List<ManyBean> rows = new ArrayList<>();
        rows.add(new ManyBean(user == null ? null : user.getData(), R.layout.huoyuan_top));
        for (int j = 0; j < olb.getData().getList().size(); j++) {
            // The server time "yyyy-MM-dd HH:mm:ss" is reduced to "yyyy-MM", which is then
            // compared with timer.
            String month = Timer.formatChange(olb.getData().getList().get(j).getOrderTime(),"yyyy-MM-dd HH:mm:ss", "yyyy-MM");
            if (!month.equals(timer)) {
                timer = month;
                rows.add(new ManyBean(new time(timer), R.layout.huoyuan_quan_time));
            }
            rows.add(new ManyBean(olb.getData().getList().get(j), R.layout.item_quan_yundan));
        }
        //无数据时显示空布局
        if (rows.size() < 2) {
            rows.add(new ManyBean(new Model(), R.layout.item_null2));
        }
        // Builds the list from rows, and the listener fills each row according to its layout id.
        rv.creates(con, rows).setOnItemViewListener((position, bean, itemView, viewType) -> {
            switch (viewType) {
                case R.layout.huoyuan_top:
                    //运单量
                    TextView name = itemView.findViewById(R.id.waybillNum);
                    if (user != null) name.setText("运单量" + user.getData().getWaybillNum() + "单");
                    break;
                case R.layout.item_quan_yundan:
                    OrderListBean.DataDTO.ListDTO order = (OrderListBean.DataDTO.ListDTO) bean;
                    itemView.setTop(getResources().getDimensionPixelOffset(R.dimen.dp_10));
                    // A tap opens StartYunDanActivity with the order id under "id".
                    itemView.setOnClickListener(view -> {
                        //运单详情
                        Log.e("id", order.getOrderId() + "");
                        Intent intent = new Intent(con, StartYunDanActivity.class);
                        intent.putExtra("id", order.getOrderId());
                        startActivity(intent);
                    });
                    TextView state1 = itemView.findViewById(R.id.state1);
                    TextView state2 = itemView.findViewById(R.id.state2);
                    TextView state3 = itemView.findViewById(R.id.state3);
                    TextView state4 = itemView.findViewById(R.id.state4);
                    TextView time = itemView.findViewById(R.id.orderTime);
                    // Only the day and the time are shown, because the month header above already
                    // gives the month.
                    String timeS = Timer.formatChange(order.getOrderTime(), "yyyy-MM-dd HH:mm:ss", "dd日HH:mm");
                    time.setText(timeS);
                    // A reused row may still show another order's states, so all four start from
                    // the layout's defaults.
                    state1.setTextColor(getResources().getColor(R.color.text_hint));
                    state1.setText("待装货");
                    state2.setTextColor(getResources().getColor(R.color.text_hint));
                    state2.setText(" 待卸货");
                    state3.setTextColor(getResources().getColor(R.color.text_hint));
                    state3.setText(" 待结算");
                    state4.setTextColor(getResources().getColor(R.color.text_hint));
                    state4.setText(" 待评价");
                    // 后面的状态包含前面的状态，依次向下执行
                    switch (order.getWaybillStatus()) {
                        // 200006 marks all four states; 200004 and 200005 mark only unloading and
                        // loading; 200003 marks only loading; any other status leaves all four at
                        // the defaults set above.
                        case 200006:
                            state4.setTextColor(getResources().getColor(R.color.blue));
                            state4.setText(" 已评价");
                            state3.setTextColor(getResources().getColor(R.color.blue));
                            state3.setText(" 已结算");
                        case 200004:
                        case 200005:
                            state2.setTextColor(getResources().getColor(R.color.blue));
                            state2.setText(" 已卸货");
                        case 200003:
                            state1.setTextColor(getResources().getColor(R.color.blue));
                            state1.setText("已装货");
                            break;
                        default:
                            break;
                    }
                    // An evaluation value of 1 marks the last state as done even when the status
                    // alone would not.
                    if (order.getEvaluation() == 1) {
                        state4.setTextColor(getResources().getColor(R.color.blue));
                        state4.setText(" 已评价");
                    }
                    SlantedTextView states = itemView.findViewById(R.id.states);
                    Log.e("类型",":"+order.getDispatchType());
                // Only dispatch types 1 and 2 change the label, and only type 2 changes its
                // colour; any other type keeps the layout's label.
                if (order.getDispatchType() == 1) {
                    states.setText("派单");
                }else if (order.getDispatchType() == 2) {
                    states.setText("抢单").setSlantedBackgroundColor((Color.rgb(47, 208, 165)));
                }
                    break;
            }
        });
    }

    /**
     * Appends a later page. It continues from timer, so a page whose first order falls in the same
     * month as the last row shown adds no header.
     */
    public void insInit() {
        List<ManyBean> rows = new ArrayList<>();
        for (OrderListBean.DataDTO.ListDTO order : olb.getData().getList()) {
            String month = Timer.formatChange(order.getOrderTime(),"yyyy-MM-dd HH:mm:ss", "yyyy-MM");
            if (!month.equals(timer)) {
                timer = month;
                rows.add(new ManyBean(new time(timer), R.layout.huoyuan_quan_time));
            }
            rows.add(new ManyBean(order,R.layout.item_quan_yundan));
        }
        // The new rows go after the rows already in the list.
        rv.adds(rows);
    }
    /**
     * Returns the month index months before now, as "yyyy-MM"; with index 2 this is two months
     * before the current month.
     */
    private String getTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -index);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
        return sdf.format(c.getTime());
    }
    /**
     * Same month as getTime, formatted with year and month characters.
     */
    private String getTimes() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -index);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月");
        return sdf.format(c.getTime());
    }
    /**
     * Empty bean bound to the empty-list row.
     */
    class Model {

    }
    /**
     * Carries the month string that is bound to a header row.
     */
    class time {
        private String timer;

        public time(String timer) {
            this.timer = timer;
        }

        public String getTimer() {
            return timer;
        }

        public void setTimer(String timer) {
            this.timer = timer;
        }
    }
}
