/*
 * Runs the driver home screen. It shows a banner, a grid of shortcuts, the current waybill with
 * its next loading or unloading step, up to three recommended cargo entries, and floating buttons.
 * Requests are made through UserRequset and HuoYuanRequset, both built with handler hd. Their JSON
 * replies are left in CacheGroup.cacheList under fixed keys, and message 200 reaches msgMethod,
 * which parses each present key with Gson, updates views or opens prompts, then removes the key.
 * Most view fields are assigned in initItemHome when the single recycler item is bound, and that
 * method also sends the first requests. The current waybill id is kept in SPUtils under
 * "curWaybillId" and is sent back on every waybill refresh.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BankCardListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverExpireBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.HuoYuanListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.HuoYuanListDealBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.ImageConfig;
import com.lanvalor.hndahesudintocctmsdriver.bean.JTT;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UpAppBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.event.HomeEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.HomeWaybillEvent;
import com.lanvalor.hndahesudintocctmsdriver.parts.StartOrderParts;
import com.lanvalor.hndahesudintocctmsdriver.report.ALProcess;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.WalletRequest;
import com.lanvalor.hndahesudintocctmsdriver.service.TrackService;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.UpAppAlert;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.CertificatesActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.PersonalAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.business.BusinessActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivityBC;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.news.NewActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.UpBankActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebKfActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.PermissionUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.SPUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.AdapterAlls;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.ToastUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.galvedex.mylibrary.utils.TimeUtil;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.gyf.cactus.Cactus;
import com.hjq.xtoast.XToast;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.permissionx.guolindev.PermissionX;
import com.sdk.base.framework.utils.app.AppUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {
    private MapView map;
    private AMap aMap;
    /**
     * Outer recycler holding exactly one item (item_home); all home content lives inside that
     * item's view.
     */
    private BaseRecyclerView brv;
    private ImageView news_btn;
    /**
     * Assigned in initItemHome from the bound item view, so they stay null until the outer
     * recycler binds its item.
     */
    private BaseRecyclerView brv_order, brv_order_recommend;
    private Button btn_auth;
    private TextView text_login, home_state;
    private Banner banner;
    /**
     * order_start and btn_* come from the fragment root in onCreateView, while card_order is taken
     * from the first function-grid cell.
     */
    private CardView btn_news, btn_loadin, btn_update, order_start, card_order;
    private LinearLayout home_top, order_all, order_box, auth_box, llCurWay;
    private TextView orderNum, order_state, tvGo, tvZX, tvWaybill;
    private ImageView ivType;
    /**
     * Adapter of the outer recycler, replaced each time initView runs.
     */
    private AdapterAlls as;

    private UserRequset ur;
    private UserBean ub;
    /**
     * Last parsed start_order reply, stored even when its code is not 200; dealCurWay's click
     * handler serialises it into the upload screens' intents.
     */
    private StartOrderBean sob;
    private Gson gson = new Gson();
    private ImageConfig ic;
    /**
     * Null until the first cargo reply is handled; insDeal returns early while it is null.
     */
    private List<ManyBean> list_order;//接单数据
    private List<String> imageUrlData; //存放图片
    private List<String> contentData;  //存放标题
    /**
     * Every marker added by addMap is appended here.
     */
    private List<Marker> list = new ArrayList<>();

    private HuoYuanRequset hyr;
    /**
     * Set only by the pull-to-refresh listener and cleared by the first message 200 that follows.
     */
    private boolean refreshPending = false;
    /**
     * cargoList holds the latest parsed "hl" reply that initOrder reads.
     */
    private HuoYuanListBean hb, cargoList;
    /**
     * Parsed "dealList" reply read by insDeal.
     */
    private HuoYuanListDealBean hdb;  //历史货源

    private MyLocationStyle myLocationStyle;
    private CustomDialog customDialog;
    private XToast xToast;
    private DriverExpireBean deb;

    /**
     * True while the update popup is on screen; the auth_data branch of msgMethod checks it to
     * avoid stacking its prompts on top of that popup.
     */
    private boolean isUpAppShow = false;

    private boolean key = false;
    private long oldTime = 0L;
    /**
     * Filled by initStart from the current waybill's children; the last loading child and the last
     * unloading child encountered win.
     */
    private String loadingAddress = "";
    private String putAddress = "";
    private String putTimer = "";
    /**
     * Counts of loading (type 1) and non-loading children, reset at the start of every initStart
     * run.
     */
    private int loadingSum = 0;
    private int putSum = 0;
    private boolean isFirstLocation = true;


    /**
     * 消息回调
     */
    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // Message 200 does not say which request finished, so each cache key is checked in turn
        // and any that are present are handled in the same pass; removing the key afterwards keeps
        // a later 200 from handling the same reply twice.
        switch (msg.what) {
            case 200://请求成功
                // refreshPending is only true while a pull-to-refresh is pending, so the refresh spinner is
                // closed once (after 500 ms) and not on every later reply.
                if (null != refreshLayout && refreshPending) {
                    refreshLayout.finishRefresh(500);
                    refreshPending = false;
                }
                // The key is held in dataName2; a successful reply with no card records asks the
                // driver to add a bank card.
                if (null != CacheGroup.cacheList.get(dataName2)) {
                    BankCardListBean bean = new Gson().fromJson(CacheGroup.cacheList.get(dataName2), BankCardListBean.class);
                    if (bean.getCode() == 200) {
                        if (bean.getData() == null || bean.getData().getRecords() == null || bean.getData().getRecords().size() < 1) {
                            new MessageUtils().showSimCenPop(con, "缺少银行卡可能会导致运费无法结算，是否去添加！", "取消", "确认", () -> {
                                startActivity(new Intent(con, UpBankActivity.class));
                            });
                        }
                    } else {
                        Toast.makeText(con, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Removed whatever the reply code was, so the bank card prompt appears at most
                    // once per reply.
                    CacheGroup.cacheList.remove(dataName2);
                }

                if (null != CacheGroup.cacheList.get("userdata")) {
                    UserBean reply = gson.fromJson(CacheGroup.cacheList.get("userdata"), UserBean.class);
                    // On success ub is replaced, the raw JSON is stored and message 33 is queued,
                    // so initAuth runs after ub has been replaced by this reply; a failed reply
                    // leaves the last good ub in place.
                    if (reply.getCode() == 200) {
                        ub = reply;
                        SPUtil.insSP(con, "data", "userdata", CacheGroup.cacheList.get("userdata"));
                        MsgUtil.addHdMsgWat(hd, 33);
                    } else Toast.makeText(con, reply.getMsg(), Toast.LENGTH_SHORT).show();
                    CacheGroup.cacheList.remove("userdata");
                }

                // Current waybill reply, requested by refreshWaybills with the stored waybill id.
                if (null != CacheGroup.cacheList.get("start_order")) {
                    Log.e("--sob--", CacheGroup.cacheList.get("start_order"));
                    sob = gson.fromJson(CacheGroup.cacheList.get("start_order"), StartOrderBean.class);
                    if (sob.getCode() == 200) {
                        // The whole reply is persisted as JSON before the views are updated, so
                        // stored order data follows the latest successful reply.
                        SPUtil.insSP(con, "jtt_data", "order_key", gson.toJson(sob));
                        initStart();//处理装卸数据
                        StartOrderParts.setStartOrder(con, sob);
                        if (sob.getData() != null && !sob.getData().getWaybillStatus().equals("已取消")) {
                            StartOrderBean.DataDTO.WayChildrenDTO xData = null;
                            // Finds the first child of type 2; dealCurWay treats type 2 as the
                            // unloading step.
                            for (int i = 0; i < sob.getData().getWayChildren().size(); i++) {
                                if (2 == sob.getData().getWayChildren().get(i).getType()) {
                                    xData = sob.getData().getWayChildren().get(i);
                                    break;
                                }
                            }
                            // An unloading child with status 3 ends the waybill: the stored id is
                            // cleared, so the next refresh asks for id 0, and the card is hidden.
                            // Otherwise the card is shown and a JTT request is sent whose reply
                            // comes back under "jttRes".
                            if (xData != null && xData.getStatus() == 3) {
                                SPUtils.remove(con, "curWaybillId");
                                llCurWay.setVisibility(View.GONE);
                            } else {
                                dealCurWay(sob.getData());
                                ur.getJtts(sob.getData().getShippingNoteNumber());
                            }
                        } else {
                            // No data or a cancelled status takes the same clearing path as a
                            // finished waybill.
                            SPUtils.remove(con, "curWaybillId");
                            llCurWay.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(con, sob.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("start_order");
                }

                if (null != CacheGroup.cacheList.get("up_app")) {
                    Log.e("up_app", CacheGroup.cacheList.get("up_app"));
                    UpAppBean bean = new Gson().fromJson(CacheGroup.cacheList.get("up_app"), UpAppBean.class);
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        // Back press and outside touches cannot close this popup; its show and
                        // dismiss callbacks keep isUpAppShow in step with what is on screen.
                        new XPopup.Builder(con)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onShow(BasePopupView popupView) {
                                        super.onShow(popupView);
                                        isUpAppShow = true;
                                    }

                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                        super.onDismiss(popupView);
                                        isUpAppShow = false;
                                    }
                                })
                                .asCustom(new UpAppAlert(con, bean.getData().getDownloadUrl(), bean.getData().getContent(), bean.getData().getVersion(), bean.getData().getForce())).show();
                    }
                    CacheGroup.cacheList.remove("up_app");
                }


                // Cargo list from refreshWaybills; a good reply rebuilds the recommended list.
                if (null != CacheGroup.cacheList.get("hl")) {
                    Log.e("hl", CacheGroup.cacheList.get("hl"));
                    cargoList = new Gson().fromJson(CacheGroup.cacheList.get("hl"), HuoYuanListBean.class);
                    if (cargoList.getCode() == 200) {
                        initOrder();//处理接单数据
                    } else Toast.makeText(con, cargoList.getMsg(), Toast.LENGTH_SHORT).show();
                    CacheGroup.cacheList.remove("hl");
                }

                // Driver auth data decides which prompt to show and whether permissions are
                // requested for the reporting step.
                if (null != CacheGroup.cacheList.get("auth_data")) {
                    DriverAuthDataBean bean = gson.fromJson(CacheGroup.cacheList.get("auth_data"), DriverAuthDataBean.class);
                    if (bean.getCode() == 200) {

                        //版本弹窗显示时禁用
                        if (isUpAppShow){
                            CacheGroup.cacheList.remove("auth_data");
                            return;
                        }

                        // With no data at all, the ID card prompt is shown and the method returns,
                        // leaving later keys cached as above and not persisting the auth data.
                        if (bean.getData() == null) {
                            new MessageUtils().showSimCenPop(con, "该司机缺少身份证，未认证无法接单。是否去添加！", "去添加", () -> {
                                Intent intent = new Intent(con, CertificatesActivity.class);
                                intent.putExtra("index", 0);
                                startActivity(intent);
                            });
                            CacheGroup.cacheList.remove("auth_data");
                            return;
                        }

                        // Only the first missing item in the order ID card, bank card, driving
                        // licence gets a prompt; the others wait for a later reply.
                        if (bean.getData() != null && TextUtils.isEmpty(bean.getData().getIdcard())) {
                            new MessageUtils().showSimCenPop(con, "该司机缺少身份证，未认证无法接单。是否去添加！", "去添加", () -> {
                                Intent intent = new Intent(con, CertificatesActivity.class);
                                intent.putExtra("index", 0);
                                startActivity(intent);
                            });
                        } else if (bean.getData() != null && TextUtils.isEmpty(bean.getData().getCardNo())) {
                            new MessageUtils().showSimCenPop(con, "该司机缺少银行卡，未认证无法接单。是否去添加！", "去添加", () -> {
                                Intent intent = new Intent(con, UpBankActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            });
                        } else if (bean.getData() != null && TextUtils.isEmpty(bean.getData().getDriverLicense())) {
                            new MessageUtils().showSimCenPop(con, "该司机缺少驾驶证，未认证无法接单。是否去添加！", "去添加", () -> {
                                Intent intent = new Intent(con, CertificatesActivity.class);
                                intent.putExtra("index", 0);
                                startActivity(intent);
                            });
                        }
                        // The raw JSON is stored even when a prompt was shown.
                        SPUtil.insSP(con, "data", "authdata", CacheGroup.cacheList.get("auth_data"));
                        // initAlct runs only when the audit status equals 100003, the same value
                        // tested by initAuth, receivingOrder and the marker click listener.
                        if (bean.getData() != null && 100003 == bean.getData().getAuditStatus())
                            initAlct();
                    } else {
                        Toast.makeText(con, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("auth_data");
                }

                // Recent deals, requested by initOrder when fewer than three cargo entries exist.
                if (null != CacheGroup.cacheList.get("dealList")) {
                    Log.e("历史货源", CacheGroup.cacheList.get("dealList"));
                    hdb = gson.fromJson(CacheGroup.cacheList.get("dealList"), HuoYuanListDealBean.class);
                    if (hdb.getCode() == 200) {
                        insDeal();
                    } else Toast.makeText(con, hdb.getMsg(), Toast.LENGTH_LONG).show();
                    CacheGroup.cacheList.remove("dealList");
                }

                // Banner configuration, requested by getRequest with argument 1.
                if (null != CacheGroup.cacheList.get("getImage")) {
                    ic = gson.fromJson(CacheGroup.cacheList.get("getImage"), ImageConfig.class);
                    if (ic.getCode() == 200)
                        initBanner();
                    else Toast.makeText(con, StringUtil.isNull(ic.getMsg(), ""), Toast.LENGTH_LONG).show();
                    CacheGroup.cacheList.remove("getImage");
                }

                if (null != CacheGroup.cacheList.get("driverExpire")) {
                    Log.e("过期数据：", CacheGroup.cacheList.get("driverExpire"));
                    // The web intent prefers the driving licence update URL and falls back to the
                    // ID card URL.
                    deb = gson.fromJson(CacheGroup.cacheList.get("driverExpire"), DriverExpireBean.class);
                    if (deb.getCode() == 200) {
                        Intent intent = new Intent(con, WebActivity.class);
                        intent.putExtra("title", "证件补传");
                        if (!TextUtils.isEmpty(deb.getData().getDriverLicenseUpdateUrl())) {//优先展示驾证过期
                            intent.putExtra("url", deb.getData().getDriverLicenseUpdateUrl());
                        } else if (!TextUtils.isEmpty(deb.getData().getIdCardUpdateUrl())) {
                            intent.putExtra("url", deb.getData().getIdCardUpdateUrl());
                        }

                        // The floating view appears if any of the five update URLs is non-empty.
                        if (!TextUtils.isEmpty(deb.getData().getDriverLicenseUpdateUrl()) || !TextUtils.isEmpty(deb.getData().getIdCardUpdateUrl())
                                || !TextUtils.isEmpty(deb.getData().getQualificationUpdateUrl()) || !TextUtils.isEmpty(deb.getData().getRoadLicenseUpdateUrl()) ||
                                !TextUtils.isEmpty(deb.getData().getInsuranceUpdateUrl())) {
                            // One XToast is reused, and a visible one is cancelled before it is
                            // shown again, so repeated replies do not pile up views.
                            if (xToast == null) {
                                xToast = new XToast<>(act);
                            } else {
                                if (null != xToast && xToast.isShow()) {
                                    xToast.cancel();
                                }
                            }
                            // The duration of 43200000 ms equals 12 hours (43200000 / 3600000),
                            // which keeps the view up for practical purposes.
                            xToast.setContentView(R.layout.view_bc).setDraggable().setDuration(43200000).setOnClickListener(R.id.img_kf, (toast, view) -> {
                                toast.startActivity(intent);
                                Log.e("-is-", view.isInTouchMode() + "");
                            }).showAsDropDown(home_top, Gravity.BOTTOM, 1200, 1000);
                        }
                        // This removal sits inside the code 200 branch only.
                        CacheGroup.cacheList.remove("driverExpire");
                    }

                }

                // A good reply is saved as "jtt" before JTTProcess.auth runs.
                if (null != CacheGroup.cacheList.get("jttRes")) {
                    JTT jtt = gson.fromJson(CacheGroup.cacheList.get("jttRes"), JTT.class);
                    if (jtt.getCode() == 200) {
                        SPUtil.insSP(con, "data", "jtt", CacheGroup.cacheList.get("jttRes"));
                        JTTProcess.auth(con);
                    } else
                        Toast.makeText(con, StringUtil.isNull(jtt.getMsg(), "返回错误"), Toast.LENGTH_LONG).show();
                    CacheGroup.cacheList.remove("jttRes");
                }
                break;
            // Queued by the userdata branch, so initAuth sees the freshly stored ub.
            case 33:
                initAuth();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // con and act are fields of the base fragment, set here before any request object uses
        // them.
        root = inflater.inflate(R.layout.fragment_home, container, false);
        con = root.getContext();
        act = getActivity();

        brv = root.findViewById(R.id.brv_box);

        btn_news = root.findViewById(R.id.btn_news);
        btn_loadin = root.findViewById(R.id.btn_loadin);
        btn_update = root.findViewById(R.id.btn_update);
        home_top = root.findViewById(R.id.home_top);
        home_state = root.findViewById(R.id.home_state);
        news_btn = root.findViewById(R.id.news_btn);

        order_start = root.findViewById(R.id.order_start);
        orderNum = root.findViewById(R.id.orderNum);
        order_state = root.findViewById(R.id.order_state);

        // Registration is what lets the two @Subscribe methods receive HomeEvent and
        // HomeWaybillEvent.
        EventBus.getDefault().register(this);  //注册
        // Both request helpers get hd, so their replies come back through msgMethod.
        hyr = new HuoYuanRequset(con, hd);
        ur = new UserRequset(con, hd);
        // Builds the outer recycler; its item binding runs initItemHome, which sends the first
        // requests.
        initView(null); //初始化主体界面
        initRefreshLoad();//下拉刷新
        btn_news.setOnClickListener(view -> {
        });

        btn_loadin.setOnClickListener(view -> {
        });
        // Manual refresh runs the same requests as pull-to-refresh, but leaves refreshPending alone, so no
        // spinner is closed.
        btn_update.setOnClickListener(view -> {
            // Same two calls the pull-to-refresh listener makes.
            getRequest();
            refreshWaybills();
        });

        home_top.setOnClickListener(view -> {
            if (!UiAuxiliary.isLogin(con))
                startActivity(new Intent(con, LoginActivity.class));
        });

        news_btn.setOnClickListener(view -> {
            if (UiAuxiliary.isLogin(con))
                startActivity(new Intent(con, NewActivity.class));
            else startActivity(new Intent(con, LoginActivity.class));
        });
        // Draggable customer-service button shown for 12 hours below home_top at offset 1200,
        // 1700; the certificate view uses 1200, 1000 so the two do not overlap.
        Intent kfIntent = new Intent(con, WebKfActivity.class);
        new XToast<>(act).setContentView(R.layout.view_kf).setDraggable().setDuration(43200000).setOnClickListener(R.id.img_kf, (toast, view) -> {
            toast.startActivity(kfIntent);
            Log.e("-is-", view.isInTouchMode() + "");
        }).showAsDropDown(home_top, Gravity.BOTTOM, 1200, 1700);
        return root;
    }

    public void initRefreshLoad() {
        // refreshLayout is a base fragment field; msgMethod closes its spinner after the first
        // reply that follows a pull.
        refreshLayout = root.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            Log.e("下拉刷新", "pps");
            refreshPending = true;
            getRequest();
            refreshWaybills();
        });
    }

    //初始化主体界面
    @Override
    public void initView(Object obj) {
        // Also runs on every HomeEvent, which rebuilds the list and re-binds every inner view.
        super.initView(obj);
        Cactus.getInstance().updateNotification(getActivity());

        // One placeholder Model item is enough because item_home carries all the content.
        List<ManyBean> list = new ArrayList<>();
        list.add(new ManyBean(new Model(), R.layout.item_home));
        as = brv.creates(con, list);
        // Runs on each bind of the item, so the banner and inner views are looked up again and
        // initItemHome sends fresh requests.
        as.setOnItemViewListener((pos, bean, view, type) -> {
            banner = view.findViewById(R.id.banner);
            initItemHome(view);
        });
    }

    //item_home 内部初始化
    public void initItemHome(View v) {
        // Everything below depends on views inside item_home, so this method must run on the bound
        // item view.
        brv_order = v.findViewById(R.id.brv_order);
        BaseRecyclerView brv_fun = v.findViewById(R.id.brv_function);
        brv_order_recommend = v.findViewById(R.id.brv_order_recommend);
        btn_auth = v.findViewById(R.id.btn_auth);
        text_login = v.findViewById(R.id.text_login);
        order_box = v.findViewById(R.id.order_box);
        auth_box = v.findViewById(R.id.auth_box);
        order_all = v.findViewById(R.id.order_all);

        llCurWay = v.findViewById(R.id.llCurWay);
        tvWaybill = v.findViewById(R.id.tvWaybill);
        tvGo = v.findViewById(R.id.tvGo);
        tvZX = v.findViewById(R.id.loadingAddress);
        ivType = v.findViewById(R.id.ivType);

        ImageView fun_left, fun_right;
        fun_left = v.findViewById(R.id.fun_left);
        fun_right = v.findViewById(R.id.fun_right);
        fun_left.setOnClickListener(view ->
                startActivity(new Intent(con, OrderListActivity.class))
        );

        fun_right.setOnClickListener(view ->
        {
            if (UiAuxiliary.isLogin(con)) startActivity(new Intent(con, OrderAllActivity.class));
            else startActivity(new Intent(con, LoginActivity.class));
        }
        );

        LinearLayout huoyuan_all;
        huoyuan_all = v.findViewById(R.id.huoyuan_all);

        // Logged-out users see login wording; initAuth later replaces it once user data arrives.
        if (!UiAuxiliary.isLogin(con)) {
            btn_auth.setText("去登录");
            text_login.setText("您还没有登录，请先登录");
        }

        btn_auth.setOnClickListener(view -> {
            if (UiAuxiliary.isLogin(con))
                startActivity(new Intent(con, PersonalAuthActivity.class));
            else startActivity(new Intent(con, LoginActivity.class));
        });

        order_all.setOnClickListener(view -> {
            startActivity(new Intent(con, OrderAllActivity.class));
        });

        huoyuan_all.setOnClickListener(view -> {
            startActivity(new Intent(con, OrderListActivity.class));
        });

        // Id 0 is sent here and by the current-order item to open the waybill screen.
        order_start.setOnClickListener(view -> {
            Intent intent = new Intent(con, StartYunDanActivity.class);
            intent.putExtra("id", 0);
            startActivity(intent);
        });

        // Grid order matters: the click switch below uses the position index, 0 to 3, for these
        // entries.
        List<Model> listF = new ArrayList<>();
        listF.add(new Model(R.mipmap.icon_home_fun1, "司机之家"));
        listF.add(new Model(R.mipmap.icon_home_fun2, "咨询建议"));
        listF.add(new Model(R.mipmap.icon_home_fun3, "问卷调查"));
        listF.add(new Model(R.mipmap.icon_home_fun4, "知识竞赛"));
        brv_fun.createG(4, con, listF, R.layout.item_image_text).setOnItemViewListener((position, data, view) -> {
            Model model = (Model) data;

            ImageView imageView = view.findViewById(R.id.img);
            imageView.setImageResource(model.getImageId());

            // Only the first cell supplies card_order.
            if (position == 0) {
                card_order = view.findViewById(R.id.card_order);
            }
            view.setOnClickListener(v1 ->
            {
                switch (position) {
                    case 0: //司机之家
                        // The business screen opens only when fine location is granted; otherwise
                        // the driver is sent to this app's system settings page.
                        PermissionUtils.Companion.getInstance().showPermissionMessage(getActivity(), "位置权限使用说明", "用于向您推荐可能感兴趣的住宿、饮食、加油站、汽车维修等",
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, (allPermission, per, denPer) -> {
                                    if (allPermission) {
                                        Intent businessIntent = new Intent(con, BusinessActivity.class);
                                        businessIntent.putExtra("type", "餐饮");
                                        startActivity(businessIntent);
                                    } else
                                        new MessageUtils().showSimCenPop(con, "缺少定位权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", AppUtils.getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        });
                                });
                        break;
                    case 1: //咨询建议
                        // Suggestions need login, while the survey and quiz entries open without
                        // it.
                        if (UiAuxiliary.isLogin(con)) {
                            Intent intent = new Intent(con, WebActivity.class);
                            intent.putExtra("url", "");
                            intent.putExtra("title", "咨询建议");
                            startActivity(intent);
                        } else startActivity(new Intent(con, LoginActivity.class));
                        break;
                    case 2: //问卷
                        Intent surveyIntent = new Intent(con, WebActivity.class);
                        surveyIntent.putExtra("url", "https://www.wjx.cn/vm/mKciqMo.aspx");
                        surveyIntent.putExtra("title", "问卷调查");
                        startActivity(surveyIntent);
                        break;
                    case 3:
                        Intent quizIntent = new Intent(con, WebActivity.class);
                        quizIntent.putExtra("url", "https://ks.wjx.top/vm/h6Jqu8A.aspx");
                        quizIntent.putExtra("title", "知识竞猜");
                        startActivity(quizIntent);
                        break;
                }
            });
        });
        // Sends the first requests once the item's views are assigned.
        initMap();
    }

    /**
     * Start as empty objects so getStatus works before any child is found; if a later waybill
     * lacks a child of one type, the previous child stays in the field.
     */
    StartOrderBean.DataDTO.WayChildrenDTO zData = new StartOrderBean.DataDTO.WayChildrenDTO(), xData = new StartOrderBean.DataDTO.WayChildrenDTO();

    /**
     * Stores the waybill id so refreshWaybills can request this same waybill later, then fills the
     * current-waybill card.
     */
    private void dealCurWay(StartOrderBean.DataDTO data) {
        SPUtils.put(con, "curWaybillId", data.getWaybillId());
        // The first child of type 1 is the loading step and the first of type 2 is the unloading
        // step.
        for (int i = 0; i < data.getWayChildren().size(); i++) {
            if (1 == data.getWayChildren().get(i).getType()) {
                zData = data.getWayChildren().get(i);
                break;
            }
        }
        for (int i = 0; i < data.getWayChildren().size(); i++) {
            if (2 == data.getWayChildren().get(i).getType()) {
                xData = data.getWayChildren().get(i);
                break;
            }
        }
        llCurWay.setVisibility(View.VISIBLE);
        tvWaybill.setText(data.getShippingNoteNumber());
        // Label comes from the loading and unloading statuses; for example loading 3 and unloading
        // 4 yields the go-to-unload text.
        tvGo.setText(getGoText(zData.getStatus(), xData.getStatus()));
        // Only the to-load status shows the loading address and icon; every other status shows the
        // unloading side.
        if (data.getWaybillStatus().equals("待装货")) {
            tvZX.setText(zData.getAddress());
            ivType.setBackgroundResource(R.mipmap.zhuang);
        } else {
            tvZX.setText(xData.getAddress());
            ivType.setBackgroundResource(R.mipmap.xie);
        }

        // Statuses are read when tapped from zData and xData, so a later dealCurWay call changes
        // what an earlier listener does. Branches follow the same order as getGoText.
        tvGo.setOnClickListener(v -> {
            int zStatus = zData.getStatus();
            int xStatus = xData.getStatus();

            // Type 0 opens the loading photo upload for the loading child.
            if (zStatus == 0) { //去装货
                Intent intent = new Intent(con, ShangChuangImgActivityBC.class);
                intent.putExtra("type", 0);
                intent.putExtra("reportAlct", data.getReportAlct());
                intent.putExtra("wid", zData.getId() + "");
                intent.putExtra("sob", gson.toJson(sob));
                intent.putExtra("keys", true);
                startActivity(intent);
            } else if (zStatus == 1 && xStatus == 4) { //装货 装货回单
                Intent intent = new Intent(con, ShangChuangImgActivityBC.class);
                intent.putExtra("type", 2);
                intent.putExtra("reportAlct", data.getReportAlct());
                intent.putExtra("wid", zData.getId() + "");
                intent.putExtra("h_type", 0);
                intent.putExtra("sob", gson.toJson(sob));
                startActivity(intent);
            } else if (zStatus == 3 && xStatus == 4) { //装货回单完成，去卸货
                // Unloading opens only when TimeUtil.compareNowDate on the loading photo time
                // returns more than 5, parsed with DEFAULT_FORMAT4; otherwise a toast asks the
                // driver to reach the unloading site.
                if (TimeUtil.compareNowDate(TimeUtil.string2Millis(zData.getImageTakenDate(), TimeUtil.DEFAULT_FORMAT4)) > 5) {
                    Intent intent = new Intent(con, ShangChuangImgActivityBC.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("reportAlct", data.getReportAlct());
                    intent.putExtra("wid", xData.getId() + "");
                    intent.putExtra("sob", gson.toJson(sob));
                    intent.putExtra("keys", true);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(con, "请到卸货地再进行卸货操作!");
                }
            } else if (zStatus == 3 && xStatus == 2) { //卸货 卸货回单
                Intent intent = new Intent(con, ShangChuangImgActivityBC.class);
                intent.putExtra("type", 2);
                intent.putExtra("reportAlct", data.getReportAlct());
                intent.putExtra("wid", xData.getId() + "");
                intent.putExtra("h_type", 1);
                intent.putExtra("sob", gson.toJson(sob));
                intent.putExtra("keys", true);
                startActivity(intent);
            } else {
                ToastUtils.showToast(con, "已完成该运单");
            }
        });
    }

    /**
     * Does no map work; it only sends the general and waybill requests.
     */
    public void initMap() {
        getRequest();
        refreshWaybills();
    }

    //网络请求
    public void getRequest() {
        ur.upApp();
        ur.getImage(1);
        new WalletRequest(con, hd);
        if (UiAuxiliary.isLogin(con)) {
            ur.User();
            ur.getDriverExpire();//验证驾证、身份证
            ur.driverAuthData();
        }
    }

    //更新当前界面
    @SuppressLint("SetTextI18n")
    public void initAuth() {

        // Called after userdata has replaced ub, so ub is the latest good reply here.
        home_state.setText(null != ub.getData() ? ub.getData().getUname() : "您好，请先登录");
        // Audited drivers lose the auth box, but only once both boxes have been bound; others see
        // the certification wording.
        if (null != ub && null != ub.getData() && 100003 == ub.getData().getAuditStatus()) {
            if (null != auth_box && null != order_box) {
                auth_box.setVisibility(View.GONE);
            }
        } else {
            btn_auth.setText("去认证");
            text_login.setText("认证成功，开始接单");
        }
    }

    @SuppressLint("SetTextI18n")
    public void initStart() {
        loadingSum = 0;
        putSum = 0;
        if (null != sob.getData()) {
            // Every child that is not type 1 counts as unloading, with its address and deadline
            // saved.
            for (StartOrderBean.DataDTO.WayChildrenDTO d : sob.getData().getWayChildren()) {
                if (d.getType() == 1) {
                    loadingAddress = d.getAddress();
                    loadingSum++;
                } else {
                    putAddress = d.getAddress();
                    putTimer = d.getDeadline();
                    putSum++;
                }
            }
            // The start-order card is hidden in both branches.
            order_start.setVisibility(View.GONE);
            if (null != sob && null != sob.getData() && sob.getData().getWayChildren().size() > 0) {
                //订单存入
                SPUtil.insSP(con, "order", "ShippingNoteNumber", sob.getData().getShippingNoteNumber());
                Log.e("开始轨迹上传服务", "-----");
                orderNum.setText("运单号:" + sob.getData().getShippingNoteNumber());
                order_state.setText("" + sob.getData().getWaybillStatus());

                // Tracking service start failures are caught and printed so the screen still
                // renders.
                try {
                    Intent intent = new Intent(con, TrackService.class);
                    getActivity().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SPUtil.insSP(con, "order", "ShippingNoteNumber", "");
                order_start.setVisibility(View.GONE);
            }
        }

        List<ManyBean> list = new ArrayList<>();
        // No loading children gives the empty placeholder layout instead of the order item.
        if (loadingSum != 0) list.add(new ManyBean(sob.getData(), R.layout.item_start_order));
        else list.add(new ManyBean(new Model(), R.layout.item_null_start));
        brv_order.creates(con, list).setOnItemViewListener((pos, bean, view, type) -> {
            switch (type) {
                case R.layout.item_start_order:
                    TextView loadingAddress = view.findViewById(R.id.loadingAddress);
                    TextView receiverAddress = view.findViewById(R.id.receiverAddress);
                    TextView type_timer = view.findViewById(R.id.type_timer);
                    loadingAddress.setText(this.loadingAddress);
                    receiverAddress.setText(putAddress);
                    // For example two loading and one unloading child give "2装1卸    " followed by
                    // the last deadline and "截止".
                    type_timer.setText(loadingSum + "装" + putSum + "卸    " + putTimer + "截止");
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent(con, StartYunDanActivity.class);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    });
                    break;
            }
        });
    }

    //初始化接单数据
    public void initOrder() {
        // Keeps at most the first three records; for example five records give three items and one
        // record gives one.
        list_order = new ArrayList<>();
        for (HuoYuanListBean.DataDTO.RecordsDTO d : cargoList.getData().getRecords()) {
            list_order.add(new ManyBean(d, R.layout.item_huoyuan));
            if (list_order.size() >= 3) break;
        }
        // The deal layout case lets the same binder draw entries that insDeal appends later.
        brv_order_recommend.creates(con, list_order).setOnItemViewListener((pos, bean, view, type) -> {
            switch (type) {
                case R.layout.item_huoyuan:
                    HuoYuanListBean.DataDTO.RecordsDTO d = (HuoYuanListBean.DataDTO.RecordsDTO) bean;
                    TextView brv_qiang = view.findViewById(R.id.qiang);
                    TextView type_timer = view.findViewById(R.id.type_timer);

                    // The effective time is reformatted from full date-time to month-day
                    // hour:minute for the deadline text.
                    String deadline = Timer.formatChange(d.getEffectiveTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");

                    type_timer.setText(d.getSendPutString() + "    " + deadline + "截止");
                    view.setOnClickListener(v -> receivingOrder(d.getOrderId()));
                    brv_qiang.setOnClickListener(v -> receivingOrder(d.getOrderId()));
                    // Dispatch type 1 shows the accept label; every other value shows the grab
                    // label, and both lead to receivingOrder.
                    if (1 == d.getDispatchType()) {
                        brv_qiang.setText("接单");
                    } else {
                        brv_qiang.setText("抢单");
                    }
                    break;
                case R.layout.item_huoyuan_deal:
                    HuoYuanListDealBean.DataDTO.RecordsDTO deal = (HuoYuanListDealBean.DataDTO.RecordsDTO) bean;
                    TextView diver_data = view.findViewById(R.id.diver_data);
                    TextView deal_timer = view.findViewById(R.id.type_timer);

                    String dealTime = Timer.formatChange(deal.getReceiveTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");

                    deal_timer.setText(deal.getSendPutString() + "    " + dealTime + "成交");
                    diver_data.setText("承运人：" + deal.getDriverName() + " | " + deal.getDriverPhone() + " | " + deal.getReceiveCarNum());
                    // Deal entries only show a toast, since that order has already been taken.
                    view.setOnClickListener(v -> {
                        new ToastUtil(con, 0, "此订单已被抢单，下次努力").show(2000);
                    });
                    break;
            }
        });
        // With fewer than three cargo entries, recent deals are requested to fill the list; their
        // reply arrives as "dealList".
        if (list_order.size() < 3) hyr.getHuoYuanDealList();
    }

    /**
     * Appends deal entries until cargo plus deals reach three; for example one cargo entry and
     * five deals add two.
     */
    public void insDeal() {
        if (null == list_order) return;
        List<ManyBean> list = new ArrayList<>();
        for (HuoYuanListDealBean.DataDTO.RecordsDTO d : hdb.getData().getRecords()) {
            list.add(new ManyBean(d, R.layout.item_huoyuan_deal));
            // The check follows the add, so at least one deal is added when records exist.
            if ((list_order.size() + list.size()) >= 3) break;
        }
        brv_order_recommend.adds(list);
    }

    //点击接单 （跳转接单界面）
    public void receivingOrder(int oid) {
        if (UiAuxiliary.isLogin(con)) {
            if (null == ub || null == ub.getData() || 100003 != ub.getData().getAuditStatus()) {
                new XPopup.Builder(con)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asConfirm("提示", "请先完成认证，才能抢单哦！"
                                , "取消", "去认证",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(con, PersonalAuthActivity.class);
                                        con.startActivity(intent);
                                    }
                                }, null, false, R.layout.alert_rz)
                        .show();
            } else {
                Intent intent = new Intent(con, HuoYunDelActivity.class);
                intent.putExtra("id", oid);
                startActivity(intent);
            }
        } else {
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asConfirm("提示", "请先完成登录，才能抢单哦！"
                            , "取消", "去登录",
                            () -> {
                                Intent intent = new Intent(con, LoginActivity.class);
                                con.startActivity(intent);
                            }, null, false, R.layout.alert_login)
                    .show();
        }
    }

    //图片轮播
    private void initBanner() {
        // Rounded corners come from the outline with radius 30 px plus clipToOutline.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //设置圆角矩形
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        banner.setClipToOutline(true);
        imageUrlData = new ArrayList<>();
        contentData = new ArrayList<>();
        // URLs and titles are kept in matching order, so the click position maps back to the same
        // ic entry.
        for (ImageConfig.DataDTO d : ic.getData()) {
            imageUrlData.add(d.getUrl());
            contentData.add(d.getTitle());
        }

        banner.setImageLoader(new MyLoader());
        banner.setImages(imageUrlData);
        banner.setBannerTitles(contentData);
        banner.setBannerAnimation(Transformer.Default);
        // Slides change every 5000 ms, that is 5 seconds.
        banner.setDelayTime(5000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);

        banner.setOnBannerListener(position -> {
            Intent intent = new Intent(con, WebOnlyOneActivity.class);
            Intent loginIntent = new Intent(con, LoginActivity.class);
            intent.putExtra("url", ic.getData().get(position).getJumpUrl());
            intent.putExtra("title", ic.getData().get(position).getTitle());
            // Only the suggestions banner needs a login, matching the grid entry with the same
            // title.
            if ("咨询建议".equals(ic.getData().get(position).getTitle())) {
                if (UiAuxiliary.isLogin(con)) startActivity(intent);
                else startActivity(loginIntent);
            } else {
                startActivity(intent);
            }
        });
        //开始轮播
        banner.start();
    }


    /**
     * Image loads are skipped once the host activity is gone or destroyed, so late banner
     * callbacks do not load into a dead screen.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (null == HomeFragment.this) return;
            if (null == HomeFragment.this.getActivity()) return;
            if (HomeFragment.this.getActivity().isDestroyed()) return;
            com.galvedex.mylibrary.utils.ImageLoader.getInstance().loadImage(con, path, imageView);
        }
    }


    //地图坐标
    public void addMap(double latitude, double longitude, String title, String price, int id) {
        if (null != aMap) {
            Log.e("longitude", longitude + "");
            Log.e("latitude", latitude + "");
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(latitude, longitude));
            View markerView = LayoutInflater.from(con).inflate(R.layout.map_source_goods, null);
            TextView addressText = markerView.findViewById(R.id.address);
            TextView priceText = markerView.findViewById(R.id.price);
            addressText.setText(title);
            priceText.setText("￥" + price + "元");
            markerOptions.title("" + id);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
            markerOptions.getIcon().getHeight();
            // Each marker is kept in list so all added markers stay referenced.
            list.add(aMap.addMarker(markerOptions));
            // Both adapter methods return null, so the default info window is used.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Nullable
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Nullable
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });


            // The listener is set again on every addMap call and covers all markers. A logged-in
            // user whose ub is still null falls through to the login prompt, and every path
            // returns false.
            aMap.setOnMarkerClickListener(marker -> {
                if (UiAuxiliary.isLogin(con)) {
                    if (null != ub) {
                        if (null != ub.getData() && ub.getData().getAuditStatus() == 100003) {
                            Intent intent = new Intent(con, HuoYunDelActivity.class);
                            intent.putExtra("id", Integer.parseInt(marker.getTitle()));
                            startActivity(intent);
                            return false;
                        } else {
                            new XPopup.Builder(con)
                                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                    .asConfirm("提示", "请先完成认证，才能抢单哦！"
                                            , "取消", "去认证",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    Intent intent = new Intent(con, PersonalAuthActivity.class);
                                                    con.startActivity(intent);
                                                }
                                            }, null, false, R.layout.alert_rz)
                                    .show();
                            return false;
                        }
                    }
                }
                new XPopup.Builder(con)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asConfirm("提示", "请先完成登录，才能抢单哦！"
                                , "取消", "去登录",
                                () -> {
                                    Intent intent = new Intent(con, LoginActivity.class);
                                    con.startActivity(intent);
                                }, null, false, R.layout.alert_login)
                        .show();
                return false;
            });
        }
    }


    public void initAlct() {
        // On Android M and above the six permissions are requested at run time; older versions
        // grant them at install, so verification runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionX.init(getActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            ALProcess.verification(con);
                        } else {
                            boolean locationDenied = deniedList.contains(Manifest.permission.ACCESS_FINE_LOCATION);
                            boolean storageDenied = deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            boolean cameraDenied = deniedList.contains(Manifest.permission.CAMERA);

                            // Location or storage denial gets the first prompt; camera denial gets
                            // its own prompt only when neither of those was denied.
                            if (locationDenied | storageDenied) {
                                new MessageUtils().showSimCenPop(con, "缺少定位权限或媒体和文件权限,会导致无法结算运费,去开启！", "取消", "确认", () -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", AppUtils.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                });
                            } else if (cameraDenied) {
                                new MessageUtils().showSimCenPop(con, "缺少相机权限,会导致无法实名认证,去开启！", "取消", "确认", () -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", AppUtils.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                });
                            }
                        }
                    });
        } else ALProcess.verification(con);
    }

    //定位系统
    public void initLoaction() {

        //改变缩放
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));

        //设置缩放控制
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);      //设置地图是否可以显示指南针
        uiSettings.setZoomControlsEnabled(false); //设置地图是否可以显示缩放按钮
        uiSettings.setScaleControlsEnabled(false);//设置地图是否可以显示比例尺
        uiSettings.setMyLocationButtonEnabled(false); //是否可触发定位并显示定位层

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // LOCATION_TYPE_SHOW places the location marker without making the camera follow it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次。

        myLocationStyle.interval(3000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.showMyLocation(true); //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        // Alpha 0x70 is 112 of 255, about 44 percent opaque white for the accuracy circle.
        int color = 0x70FFFFFF; //设置定位蓝点的精度圆圈颜色的填充颜色
        myLocationStyle.radiusFillColor(color);
        myLocationStyle.strokeColor(Color.WHITE);//设置定位蓝点精度圆圈的边框颜色的方法。
        //开启定位

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的样式
        // Position updates go to the listener below, which moves the camera.
        aMap.setOnMyLocationChangeListener(new OnMyLocationChangeListener());
        aMap.setMyLocationEnabled(true);
    }

    // 定制位置监听
    class OnMyLocationChangeListener implements AMap.OnMyLocationChangeListener {
        @Override
        public void onMyLocationChange(Location location) {
            if (location == null) {
                return;
            }
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                //定位成功回调信息，设置相关消息
                int errorCode = bundle.getInt("errorCode", -1);
                if (errorCode == 0) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Log.e("定位信息1", location.getLatitude() + "");
                    Log.e("定位信息2", location.getLongitude() + "");
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 11);
                    aMap.moveCamera(cameraUpdate);
                } else {
                    String errText = bundle.get("errorInfo").toString();
                    Log.e("Map", errText);
                    Toast.makeText(con, "地图定位失败" + errText, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Subscribe()
    public void processResult(HomeEvent home) {
        Log.e("-res-", home.getMessage());
        initView(null);//初始化主体界面
    }

    @Subscribe()
    public void processResult(HomeWaybillEvent home) {
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshWaybills();
    }

    /**
     * Requests cargo with arguments 1 and 100 for everyone. The waybill is requested only for
     * logged-in users, and the stored id -1 (none saved) becomes 0; for example a saved id 57
     * sends 57.
     */
    private void refreshWaybills() {
        hyr.getHuoYuan(1, 100);
        if (UiAuxiliary.isLogin(con)) {
            int waybillId = (int) SPUtils.get(con, "curWaybillId", -1);
            hyr.startOrder(waybillId == -1 ? 0 : waybillId);
        }
    }

    /**
     * Status pairs not listed, such as loading 1 with unloading 2, fall through to the finished
     * label.
     */
    private String getGoText(int zStatus, int xStatus) {
        if (zStatus == 0)
            return "去装货";
        else if (zStatus == 1 && xStatus == 4)
            return "装货回单";
        else if (zStatus == 3 && xStatus == 4)
            return "去卸货";
        else if (zStatus == 3 && xStatus == 2)
            return "卸货回单";
        else return "已完成";
    }

    /**
     * Holds grid icons and titles; the empty constructor backs the placeholder list items.
     */
    class Model {
        private int imageId;
        private String title;

        public Model() {
        }

        public Model(int imageId, String title) {
            this.imageId = imageId;
            this.title = title;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        /**
         * A missing title is returned as an empty string so callers never receive null.
         */
        public String getTitle() {
            if (null == this.title) return "";
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
