/*
 * Shows the driver's cargo home screen: a status card for login and verification, then either an
 * active-order card or an empty placeholder, then a card holding a nested list of cargo offers. A
 * pull-to-refresh, also started on creation and on each resume, clears the shared
 * CacheGroup.cacheList entries and fires the list and app-update requests, plus the active-order,
 * user and verification requests when logged in, each given the handler hd. Message 200 on hd is
 * where results are read back from CacheGroup.cacheList: parsing waits until every key the current
 * login state needs is present, then builds the rows with initView, may show an update popup, and
 * removes those keys. Row views are then filled per layout type by initRenZhen, initHuoYuan and
 * initHuoYuan_QiangDan, which read the fields hb, sob and user set in that step.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnDownloadResultListener;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.HuoYuanListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UpAppBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.report.ALProcess;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.service.TrackService;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.UpAppAlert;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.PersonalAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.business.BusinessActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.haozhang.lib.SlantedTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class HuoYuanFragmengt extends BaseFragment {

    private BaseRecyclerView rv;

    private HuoYuanRequset huoYuanRequest;

    private UserRequset userRequest;

    private int user_state = 0;//0 未登录 ，1 已登录，未实名认证，2 实名认证通过

    private boolean firstKey = true;
    private Gson gson = new Gson();

    /**
     * Hint texts for the status card, picked by user_state in initRenZhen.
     */
    private String[] states_body = {"您还没有登录，\n当前以游客身份访问",
            "提交信息认证，\n查看更多待抢运单",
            "暂时没有派单，\n快去浏览大厅货源吧！",
            "您有一个派单，\n请及时接单！",};

    /**
     * Button labels for the status card, using the same user_state index as states_body.
     */
    private String[] states = {"去登录",
            "去认证",
            "我的运单"};

    /**
     * sob, user and hb are assigned only in msgMethod case 200, so the row binders see whatever
     * the last complete response set held.
     */
    private StartOrderBean sob;
    private UserBean user;
    private HuoYuanListBean hb;

    private LinearLayout bus_div;
    private ImageButton bus_dis;

    /**
     * Same text as the "start_order" cache key that msgMethod reads as a literal.
     */
    public static final String START_ORDER = "start_order";

    private ImageButton bus;

    private boolean iskey = true;

    /**
     * Messages 10 and 502 end the refresh spinner, 200 consumes cached responses, and 30 brings
     * back the business banner.
     */
    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            case 10:
                // Message 10 is the timeout posted by the refresh listener; the check skips
                // finishing a refresh that has already ended.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                break;

            case 502:
                refreshLayout.finishRefresh();

                break;

            case 200:
                // Several requests are sent per refresh, so each 200 message rechecks the cache.
                // The blocks below run once all needed keys are present, and removing those keys
                // afterwards stops later 200 messages from handling the same data twice.
                if (!UiAuxiliary.isLogin(con)) {

                    // A guest refresh sends only the list and update requests, so only "hl" and
                    // "up_app" are waited for.
                    if (CacheGroup.cacheList.get("hl") != null && CacheGroup.cacheList.get("up_app")!=null) {

                        Log.e("未登录货源1", CacheGroup.cacheList.get("hl"));

                        hb = gson.fromJson(CacheGroup.cacheList.get("hl"), HuoYuanListBean.class);
                        // A guest has no active order, whatever a previous session left in sob.
                        sob = null;
                        if (hb.getCode() == 200 ) {
                            initView(null);
                        } else {
                            Toast.makeText(con, hb.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        // The update popup cannot be closed with back or an outside tap, and is
                        // shown only when the response code is 200 and it carries data.
                        UpAppBean uab = new Gson().fromJson(CacheGroup.cacheList.get("up_app"), UpAppBean.class);
                        if (uab.getCode() == 200 && uab.getData() != null) {
                            new XPopup.Builder(con).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                    .asCustom(new UpAppAlert(con, uab.getData().getDownloadUrl(),uab.getData().getContent(),uab.getData().getVersion(),uab.getData().getForce()))
                                    .show();
                        }


                        refreshLayout.finishRefresh();

                        CacheGroup.cacheList.remove("hl");//刷新缓存指令数据
                        CacheGroup.cacheList.remove("up_app");//刷新缓存指令数据
                    }
                } else {

                    // The logged-in path waits for four keys; "auth_data" is handled separately
                    // below, so it may arrive before or after them.
                    if (CacheGroup.cacheList.get("hl") != null && CacheGroup.cacheList.get("start_order") != null && CacheGroup.cacheList.get("userdata") != null &&CacheGroup.cacheList.get("up_app")!=null) {

                        Log.e("货源", CacheGroup.cacheList.get("hl"));
                        Log.e("user", CacheGroup.cacheList.get("userdata"));
                        Log.e("up_app", CacheGroup.cacheList.get("up_app"));

                        hb = gson.fromJson(CacheGroup.cacheList.get("hl"), HuoYuanListBean.class);

                        sob = gson.fromJson(CacheGroup.cacheList.get("start_order"), StartOrderBean.class);

                        user = gson.fromJson(CacheGroup.cacheList.get("userdata"), UserBean.class);

                        // The active order is saved to SharedPreferences only when all three
                        // responses report code 200.
                        if (hb.getCode() == 200 && sob.getCode() == 200 && user.getCode() == 200) {
                            SPUtil.insSP(con, "data", "startOrder", gson.toJson(sob));
                            initView(null);
                        } else {
                                Toast.makeText(con, hb.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        UpAppBean uab = new Gson().fromJson(CacheGroup.cacheList.get("up_app"), UpAppBean.class);
                        if (uab.getCode() == 200 && uab.getData() != null) {
                            new XPopup.Builder(con).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                    .asCustom(new UpAppAlert(con, uab.getData().getDownloadUrl(),uab.getData().getContent(),uab.getData().getVersion(),uab.getData().getForce()))
                                    .show();
                        }

                        // The raw user JSON is stored whatever codes the three responses above
                        // carried.
                        SPUtil.insSP(con, "data", "userdata", CacheGroup.cacheList.get("userdata"));

                        refreshLayout.finishRefresh();

                        delCac();

                    }

                    // Handled as soon as it appears, independent of whether the four keys above
                    // are complete yet.
                    if (CacheGroup.cacheList.get("auth_data") != null) {

                        Log.e("--认证信息--", CacheGroup.cacheList.get("auth_data"));

                        DriverAuthDataBean dadb = gson.fromJson(CacheGroup.cacheList.get("auth_data"), DriverAuthDataBean.class);
                        if (dadb.getCode() == 200) {
                            // Stored only on code 200; the key is removed below either way, so a
                            // failed response shows its toast once.
                            SPUtil.insSP(con, "data", "authdata", CacheGroup.cacheList.get("auth_data"));

                            if (dadb.getData()!=null ){
                                //已认证
                                if (100003 == dadb.getData().getAuditStatus()) {

                                    initAlct();
                                }
                            }

                        } else {
                            Toast.makeText(con, dadb.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        CacheGroup.cacheList.remove("auth_data");
                    }
                }

                break;

            case 30:
                // Posted 30 seconds after the close button hides the banner, so the banner
                // reappears.
                bus_div.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_huoyuan, container, false);

        con = getContext();
        act = getActivity();

        rv = root.findViewById(R.id.rv);
        bus = root.findViewById(R.id.bus);
        bus_dis = root.findViewById(R.id.bus_dis);
        bus_div = root.findViewById(R.id.bus_div);
        // Opens BusinessActivity from the banner button.
        bus.setOnClickListener(view -> {

            Intent i = new Intent(con, BusinessActivity.class);
            startActivity(i);

        });
        bus_dis.setOnClickListener(view -> {

            bus_div.setVisibility(View.GONE);
            // The thread only posts the message; the 30-second wait is kept by hd before case 30
            // runs.
            Thread t = new Thread() {
                @Override
                public void run() {
                    hd.sendEmptyMessageDelayed(30, 30000);
                }
            };
            t.start();
        });

        // Must come after root is inflated, because it looks up the refresh layout inside root.
        initRefreshLoad();



        // Both request helpers are given hd, the same handler whose messages reach msgMethod.
        huoYuanRequest = new HuoYuanRequset(con, hd);
        userRequest = new UserRequset(con, hd);
        return root;
    }

    /**
     * Clears the four keys case 200 waits for; "auth_data" is removed separately after it is
     * handled.
     */
    public void delCac() {
        CacheGroup.cacheList.remove("hl");//刷新缓存指令数据
        CacheGroup.cacheList.remove("start_order");//刷新缓存指令数据
        CacheGroup.cacheList.remove("userdata");//刷新缓存指令数据
        CacheGroup.cacheList.remove("up_app");//刷新缓存指令数据
    }

    public void initRefreshLoad() {
        //刷新布局
        refreshLayout = root.findViewById(R.id.srl);
        //刷新加载事件
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            Log.e("下拉刷新", "pps");

            // Clearing first keeps a 200 message from pairing leftover entries with fresh ones.
            delCac();
            // Caps the spinner at 10 seconds even if some responses never arrive.
            hd.sendEmptyMessageDelayed(10, 10000);
            huoYuanRequest.getHuoYuan(1, 100);
            userRequest.upApp();

            // The three logged-in requests supply "start_order", "userdata" and "auth_data", which
            // case 200 checks for.
            if (UiAuxiliary.isLogin(con)) {
                System.out.println("开始");
                huoYuanRequest.startOrder(0);
                userRequest.User();
                userRequest.driverAuthData();
            }
        });
        iskey = true;
        // Starts a refresh right away, which goes through the listener set above.
        refreshLayout.autoRefresh();
    }


    @Override
    public void initView(Object obj) {
        super.initView(obj);
        List list = new ArrayList();

        // model instances are placeholder data for rows drawn from their layout alone.
        list.add(new ManyBean(new model(), R.layout.renzheng));

        // An active order needs at least one way child; it also records the shipping note number
        // and starts TrackService.
        if (sob != null && sob.getData() != null && sob.getData().getWayChildren().size() > 0) {
            SPUtil.insSP(con, "order", "ShippingNoteNumber", sob.getData().getShippingNoteNumber());
            //开始上传服务
            Log.e("开始轨迹上传服务", "-----");
            Intent intent = new Intent(con, TrackService.class);
            getActivity().startService(intent);

            list.add(new ManyBean(sob.getData(), R.layout.huoyuan_yundan));

        } else {
            // No active order, so the stored shipping note number is cleared to an empty string.
            SPUtil.insSP(con, "order", "ShippingNoteNumber", "");

            // The empty placeholder appears only when the record list exists and is empty; a null
            // data or list adds nothing.
            if ( hb.getData() != null && hb.getData().getRecords() != null ) {
                if (hb.getData().getRecords().size() == 0) {
                    list.add(new ManyBean(new model(), R.layout.item_null2));
                }
            }
        }

        // The offers card is always last; its nested list is filled in initHuoYuan_QiangDan.
        list.add(new ManyBean(new model(), R.layout.huoyuan_qiangdan));

        // The callback binds each row by its layout id, so each row type gets the matching init
        // method.
        rv.creates(con, list).setOnItemViewListener((position, data, itemView, viewType) -> {
            switch (viewType) {
                case R.layout.renzheng:
                    initRenZhen(itemView);
                    break;
                case R.layout.huoyuan_yundan:
                    initHuoYuan(itemView);
                    break;
                case R.layout.huoyuan_qiangdan:
                    initHuoYuan_QiangDan(itemView);
                    break;
            }
        });
    }

    public void initAlct(){


        // The verification call runs first, then the invoice query, whose results are only logged.
        ALProcess.verification(con);
        // 运单信息查询
        MDPLocationCollectionManager.getInvoices(con, 10, 1, new OnDownloadResultListener() {
            @Override
            public void onSuccess(Object o) {
                Log.e("--成功信息--", new Gson().toJson(o));
            }
            @Override
            public void onFailure(String code, String msg) {
                Log.e("--失败信息--", code + msg);
            }
        });

    }

    //身份认证
    private void initRenZhen(View view) {
        // A guest gets user_state 0; once logged in, the audit status picks 2 when verified
        // and 1 otherwise.
        if (UiAuxiliary.isLogin(con)) {
            // user is the bean parsed in case 200, read when the row is bound.
            if (user.getData().getAuditStatus() == 100003) {
                user_state = 2;
            } else {
                user_state = 1;
            }
        } else {
            user_state = 0;
        }
        Log.e("--登录状态--",""+UiAuxiliary.isLogin(con));

        TextView tvRenZhen = view.findViewById(R.id.rz);
        TextView tvRenZhen_hint = view.findViewById(R.id.state_body);
        // user_state, set to 0, 1 or 2 above, picks the hint and the label from the two arrays.
        tvRenZhen_hint.setText(states_body[user_state]);
        tvRenZhen.setText(states[user_state]);

        // The switch reads the field at click time, so it follows the value set by the latest
        // binding.
        tvRenZhen.setOnClickListener(view1 -> {
            switch (user_state) {
                case 0:
                    startActivity(new Intent(con, LoginActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(con, PersonalAuthActivity.class));
                    break;
                case 2:
                    Log.e("路径", "/driver/OrderAllActivity");
                    startActivity(new Intent(con, OrderAllActivity.class));
                    break;
            }
        });
    }

    //货源
    private void initHuoYuan(View view) {


        TextView loadingAddress = view.findViewById(R.id.loadingAddress);
        TextView shipmentAddress = view.findViewById(R.id.receiverAddress);

        if ( sob != null && sob.getData() != null && sob.getData().getWayChildren().size() >= 0) {
            // The first way child gives the loading address and the last gives the receiver; with
            // three children that is index 0 and index 2, and with one child both show the same
            // address.
            loadingAddress.setText(sob.getData().getWayChildren().get(0).getAddress());
            shipmentAddress.setText(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getAddress());
            SlantedTextView st = view.findViewById(R.id.states);
            st.setText("执行中");

            view.setOnClickListener(view1 -> {
                Intent intent = new Intent(con, StartYunDanActivity.class);
                // Opens StartYunDanActivity with id 0 whenever the order row is tapped.
                intent.putExtra("id", 0);
                startActivity(intent);
            });


        } else {
            // Without order data the stored shipping note number is cleared, as in initView.
            SPUtil.insSP(con, "order", "ShippingNoteNumber", "");
        }

    }

    //抢单
    private void initHuoYuan_QiangDan(View view) {
        List list = new ArrayList();
        // If data or records is null, the nested list is never created and the card stays empty.
        if ( hb.getData() !=null && hb.getData().getRecords()!=null ) {
            for (int i = 0; i < hb.getData().getRecords().size(); i++) {
                list.add(new ManyBean(hb.getData().getRecords().get(i), R.layout.item_huoyuan));

            }
            BaseRecyclerView qiang_rv = view.findViewById(R.id.qiang_rv);
            qiang_rv.creates(con, list).setOnItemViewListener((position, data, itemView, viewType) -> {
                // Every item added above wraps a RecordsDTO, so the cast matches the bound data.
                HuoYuanListBean.DataDTO.RecordsDTO dto = (HuoYuanListBean.DataDTO.RecordsDTO) data;
                Button button = itemView.findViewById(R.id.qiang);
                TextView tvTimer = itemView.findViewById(R.id.type_timer);

                button.setOnClickListener(view1 -> {
                    Log.e("user", new Gson().toJson(user));
                    // The button and the whole row run the same login and verification checks; the
                    // button answers with popups, the row with toasts.
                    if (UiAuxiliary.isLogin(con) && user != null) {
                        if (user.getData().getAuditStatus() != 100003) {

                            //弹框
                            new XPopup.Builder(act).isDestroyOnDismiss(true)
                                    .asConfirm("提示", "请先完成认证，才能抢单哦！", "取消", "去认证", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(con, PersonalAuthActivity.class);
                                            con.startActivity(intent);
                                        }
                                    }, null, false, R.layout.alert_rz)
                                    .show();

                        } else {
                            // Only a logged-in driver whose audit status is 100003 reaches the
                            // detail screen, which gets the record's order id.
                            Intent intent = new Intent(con, HuoYunDelActivity.class);
                            intent.putExtra("id", dto.getOrderId());
                            Log.e("---id---", dto.getOrderId() + "");
                            startActivity(intent);
                        }
                    } else {
                        //弹框
                        new XPopup.Builder(act).isDestroyOnDismiss(true)
                                .asConfirm("提示", "请先完成登录，才能抢单哦！", "取消", "去登录", () -> {
                                    Intent intent = new Intent(con, LoginActivity.class);
                                    con.startActivity(intent);
                                }, null, false, R.layout.alert_login)
                                .show();
                    }

                });


                // Reformats the effective time from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm",
                // dropping the year and seconds.
                String deadline = Timer.formatChange(dto.getEffectiveTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");

                tvTimer.setText(dto.getSendPutString() + "    " + deadline + "截止");

                // Dispatch type 1 shows the "接单" label; every other type shows "抢单".
                if (dto.getDispatchType() == 1) {
                    button.setText("接单");
                } else {
                    button.setText("抢单");
                }
                itemView.setOnClickListener(view1 -> {
                    Log.e("user", new Gson().toJson(user));
                    if (UiAuxiliary.isLogin(con) && user != null) {
                        if (user.getData().getAuditStatus() != 100003) {
                            Toast.makeText(con, "请认证之后再接单", Toast.LENGTH_SHORT).show();

                        } else {
                            Intent intent = new Intent(con, HuoYunDelActivity.class);
                            intent.putExtra("id", dto.getOrderId());
                            Log.e("---id---", dto.getOrderId() + "");
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(con, "请登录之后再接单", Toast.LENGTH_SHORT).show();
                    }
                });

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a full refresh, so returning from login, verification or order
        // screens reloads all data.
        refreshLayout.autoRefresh();
    }

    /**
     * 伪数据模型
     */
    private class model {

    }


}
