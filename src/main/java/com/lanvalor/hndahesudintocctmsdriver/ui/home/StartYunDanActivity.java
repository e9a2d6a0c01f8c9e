/*
 * Shows a running waybill to the driver as a bottom sheet list of stop cards and an evaluation
 * section, over an AMap map that traces the driving route through every stop. Each onResume shows
 * a loading dialog and asks hyr for the order detail and the evaluations. msgMethod then reads
 * both JSON results from CacheGroup.cacheList, parses them into sob and wnb, and rebuilds the list
 * through initView. initStartBody splits the stops into loading and unloading lists, binds each
 * card with initZX and calls search, whose asynchronous drive-route result places the markers and
 * the route line. Tapping a stop's status label opens the screen that matches its status, and
 * returning here refreshes the data again.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.WNewsBean;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.GetShangChuanActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.OrderComplaintActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivityBC;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.WebPDFActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationGDUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.lanvalor.hndahesudintocctmsdriver.util.view.ScoreView;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.galvedex.mylibrary.utils.TimeUtil;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StartYunDanActivity extends BaseActivity {

    /**
     * Keys into CacheGroup.cacheList: GET_EVALUTE holds the evaluation list JSON, and KEEP_EVALUTE
     * holds the reply to saving the driver's evaluation.
     */
    public static final String GET_EVALUTE = "getEvalute";
    public static final String GET_COMPLAINT = "getComplaint";
    public static final String KEEP_EVALUTE = "keepEvalte";
    private String TAG = "StartYunDanActivity";
    /**
     * A single Gson instance, used both to parse the cached replies and to serialise sob or a stop
     * into intent extras.
     */
    private Gson gson = new Gson();

    private BaseRecyclerView brv;
    private CustomDialog customDialog;
    private LinearLayout protect;
    private TextView title;
    private NestedScrollView bottomSheet;
    /**
     * sob is the latest parsed order detail and wnb the latest evaluation list; initView and
     * everything it builds read both, so they must be set before the list is created.
     */
    private StartOrderBean sob;
    private WNewsBean wnb;
    private HuoYuanRequset hyr;
    private UserBean ub;
    private boolean key = false;
    /**
     * Waybill id: first read from the launching intent, then replaced by the server's waybillId
     * once a detail reply succeeds; 0 is treated as "no waybill yet" by the submit button.
     */
    private int id = 0;
    private boolean iskey = false;
    private MapView map;
    private ScoreView sv1;
    private ScoreView sv2;
    /**
     * Intermediate route points for the drive query; the field is reused on every search, so it is
     * cleared before it is refilled.
     */
    private List<LatLonPoint> waypoints = new ArrayList<>();

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // Only messages with what == 200 are handled; anything else is left to the base class.
        if (msg.what == 200) {
            // The list is rebuilt only when both the order detail and the evaluations are cached,
            // since initStartBody dereferences wnb as well as sob; if only one reply has arrived,
            // nothing happens until the other one is there.
            if (CacheGroup.cacheList.get("refreshorderDetail") != null && CacheGroup.cacheList.get(GET_EVALUTE) != null) {
                Log.e("-评论-", CacheGroup.cacheList.get(GET_EVALUTE));
                Log.e("-运单-", CacheGroup.cacheList.get("refreshorderDetail"));
                sob = gson.fromJson(CacheGroup.cacheList.get("refreshorderDetail"), StartOrderBean.class);
                wnb = gson.fromJson(CacheGroup.cacheList.get(GET_EVALUTE), WNewsBean.class);
                // The dialog is only touched while the activity is not finishing, to avoid
                // dismissing a dialog whose window is already going away.
                if (!isFinishing()) {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
                // On success the server's waybill id replaces the one from the intent, so later
                // requests and the complaint screen use it.
                if (sob.getCode() == 200 && sob.getData() != null) {
                    id = sob.getData().getWaybillId();
                    initView(null);
                } else {
                    // A failed reply with no data is taken as the end of the waybill: the stored
                    // ShippingNoteNumber is blanked and UiAuxiliary.homeRequest is called with the
                    // "waybill ended" text. A failed reply that still carries data only shows the
                    // server message.
                    if (sob.getData() == null) {
                        SPUtil.insSP(con, "order", "ShippingNoteNumber", "");
                        UiAuxiliary.homeRequest("运单结束");
                    } else {
                        Toast.makeText(con, sob.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Both entries are removed after handling, so a later message does not parse the
                // same replies a second time and rebuild the list again.
                CacheGroup.cacheList.remove("refreshorderDetail");
                CacheGroup.cacheList.remove(GET_EVALUTE);
            }
            // A successful evaluation save triggers a fresh detail and evaluation request. When
            // both replies come back, the branch above rebuilds the list, which then shows the
            // saved evaluation as read-only.
            if (CacheGroup.cacheList.get(KEEP_EVALUTE) != null) {
                BaseBean bb = gson.fromJson(CacheGroup.cacheList.get(KEEP_EVALUTE), BaseBean.class);
                if (bb.getCode() == 200) {
                    Toast.makeText(con,"评价保存成功",Toast.LENGTH_SHORT).show();
                    hyr.startOrder2(id);
                    hyr.getEvaluate(id);
                }else {
                    Toast.makeText(con, bb.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheGroup.cacheList.remove(KEEP_EVALUTE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_yundan_start);
        con = this;
        // getExtras() must not be null here, so the activity has to be launched with an "id"
        // extra.
        id = getIntent().getExtras().getInt("id");
        brv = findViewById(R.id.brv);
        protect = findViewById(R.id.protect);
        title = findViewById(R.id.title);
        bottomSheet = findViewById(R.id.bottom_sheet);
        // The sheet cannot be hidden and starts expanded, so the card list covers the map until
        // the user drags it down.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        map = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        map.onCreate(savedInstanceState);
        // aMap is only fetched once, and the location source is attached at the same moment so it
        // is never registered twice.
        if (aMap == null) {
            aMap = map.getMap();
            initLoaction();
        }
        Log.e("--id--", "" + id);

        // The cached user JSON is parsed only when it is not the empty string; otherwise ub stays
        // null and the avatar is simply not loaded.
        String user = SPUtil.getSP(con, "data", "userdata");
        if (!user.equals("")) {
            ub = gson.fromJson(user, UserBean.class);
        }
        // hyr is created with the base class handler hd, which is where msgMethod receives its
        // messages. onResume relies on hyr already existing because onCreate runs first.
        hyr = new HuoYuanRequset(con, hd);

    }

    @Override
    public void initView(Object data) {
        super.initView(data);
        // Nested scrolling is turned off so that the outer NestedScrollView of the bottom sheet
        // does the scrolling instead of the inner list.
        brv.setNestedScrollingEnabled(false);
        //状态改变等动画
        mShowAnim = new AlphaAnimation(0, 1);
        mShowAnim.setDuration(1000);
        mHiddenAmin = new AlphaAnimation(1, 0);
        mHiddenAmin.setDuration(1000);
        // The list always has exactly two items, both backed by the same order data: the
        // running-waybill header card, then the stops and evaluation body.
        List<ManyBean> mbs = new ArrayList<>();
        mbs.add(new ManyBean(sob.getData(), R.layout.item_yundan_yunxing));
        mbs.add(new ManyBean(sob.getData(), R.layout.yundan_start_bottom));
        brv.creates(con, mbs)
                .setOnItemViewListener((int index, Object data2, View view, int viewType) -> {
                    switch (viewType) {
                        case R.layout.yundan_start_top:
                            ImageButton return_btn = view.findViewById(R.id.return_btn);
                            return_btn.setOnClickListener(v -> {
                                finish();
                            });
                            break;
                        case R.layout.item_yundan_yunxing:
                            LinearLayout llMoney = view.findViewById(R.id.llMoney);
                            // The money row stays hidden while the status is one of the three
                            // early states (loaded, waiting to load, waiting for acceptance); for
                            // any other status it is shown.
                            if (!sob.getData().getWaybillStatus().equals("已装货") && !sob.getData().getWaybillStatus().equals("待装货") && !sob.getData().getWaybillStatus().equals("待接单")) {
                                if (sob.getData().getWaybillStatus().equals("已装货")) {
                                    StartOrderBean.DataDTO.WayChildrenDTO wc = new StartOrderBean.DataDTO.WayChildrenDTO();
                                    for (int i = 0; i < sob.getData().getWayChildren().size(); i++) {
                                        StartOrderBean.DataDTO.WayChildrenDTO child = sob.getData().getWayChildren().get(i);
                                        if (child.getType() == 1) {
                                            wc = child;
                                            break;
                                        }
                                    }
                                    if (wc.getStatus() == 3) {
                                        llMoney.setVisibility(View.GONE);
                                    } else {
                                        llMoney.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    llMoney.setVisibility(View.VISIBLE);
                                }

                            } else {
                                llMoney.setVisibility(View.GONE);
                            }
                            ImageView head_img = view.findViewById(R.id.head_img);
                            // The avatar is loaded only when a user with a non-empty head portrait
                            // URL is cached; ub.getData() must not be null to get that far.
                            if (ub != null && ub.getData() != null && !ub.getData().getHeadportraitUrl().equals("")) {
                                ImageLoader.getInstance().loadImage(con, ub.getData().getHeadportraitUrl(), head_img);
                            }
                            break;
                        case R.layout.yundan_start_bottom:
                            // The body item owns all the remaining setup, including starting the
                            // route search, so that setup runs whenever this item is bound.
                            initStartBody(view);
                            break;
                    }
                });
    }

    private void initStartBody(View view) {
        LinearLayout jiesuan = view.findViewById(R.id.jiesuan);
        sv1 = view.findViewById(R.id.score1);
        sv2 = view.findViewById(R.id.score2);
        sv1.initView();
        sv2.initView();
        // The driver's own score starts at 5. It is only replaced if the server already has a type
        // 0 evaluation.
        sv1.setScore(5);
        TextView pl_submit = view.findViewById(R.id.pl_submit);
        TextView m_pl_value = view.findViewById(R.id.m_pl_value);
        TextView pl_value = view.findViewById(R.id.pl_value);


        // Type 0 entries are the driver's own evaluation: once one exists, its score and text are
        // filled in, and the submit button, star input and text box are disabled. Type 1 entries
        // only fill the second score and text.
        if(wnb.getData()!=null){
            for (WNewsBean.DataDTO dataDTO:wnb.getData()) {
                if(dataDTO.getType()==0){
                    sv1.setScore(dataDTO.getAttitudeScore());
                    m_pl_value.setText(dataDTO.getContent());
                    pl_submit.setVisibility(View.GONE);
                    sv1.setUpKey(false);
                    m_pl_value.setEnabled(false);
                }
                if(dataDTO.getType()==1){
                    Log.e("分数",dataDTO.getAttitudeScore()+"_");
                    sv2.setScore(dataDTO.getAttitudeScore());
                    pl_value.setText(dataDTO.getContent());
                }
            }
        }
        // The second score is always read-only, whether or not a type 1 entry was found.
        sv2.setUpKey(false);
        pl_submit.setOnClickListener((v) -> {
            String comment = m_pl_value.getText() + "";
            // Submitting needs a known waybill and a comment of at least 5 characters. For example
            // "很好" has length 2 and only shows the hint toast, while a 5-character comment is sent
            // with sv1's current score.
            if (id != 0) {
                if (comment.length() >= 5) {
                    Log.e("星星",sv1.getScore()+"");
                    hyr.keepEvaluate(sv1.getScore(), m_pl_value.getText() + "", id);
                } else {
                    Toast.makeText(con, "写够5个字才是好司机~", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(con, "运单尚未结束", Toast.LENGTH_SHORT).show();
            }
        });
        Button complaint = view.findViewById(R.id.complaint);
        complaint.setOnClickListener(v -> {
            Intent in = new Intent(con, OrderComplaintActivity.class);
            in.putExtra("id", id);
            startActivity(in);
        });
        BaseRecyclerView bv_zhuang = view.findViewById(R.id.bv_zhuang);
        BaseRecyclerView bv_xie = view.findViewById(R.id.bv_xie);
        // Stops with WayChildrenDTO type 1 go to the loading list and every other type goes to the
        // unloading list, keeping the server's order within each. A stop with no update time gets
        // the "not loaded" or "not unloaded" label through StringUtil.isNull, so the card always
        // has text to show.
        List<StartOrderBean.DataDTO.WayChildrenDTO> zhuangs = new ArrayList<>();
        List<StartOrderBean.DataDTO.WayChildrenDTO> xies = new ArrayList<>();
        for (int i = 0; i < sob.getData().getWayChildren().size(); i++) {
            StartOrderBean.DataDTO.WayChildrenDTO wdt = sob.getData().getWayChildren().get(i);
            if (wdt.getType() == 1) {
                wdt.setUpdateTime(StringUtil.isNull(wdt.getUpdateTime(), "未装货"));
                zhuangs.add(wdt);
            } else {
                wdt.setUpdateTime(StringUtil.isNull(wdt.getUpdateTime(), "未卸货"));
                xies.add(wdt);
            }
        }
        TextView get_contract = view.findViewById(R.id.get_contract);
        get_contract.setOnClickListener(v -> {
            Intent in = new Intent(con, WebPDFActivity.class);
            in.putExtra("title", "电子合同");
            Log.e("--地址--", sob.getData().getContractUrl());
            in.putExtra("url", sob.getData().getContractUrl());
            startActivity(in);
        });

        // Only the first loading card gets key == true. The flag is passed on to initZX and sent
        // as the "keys" extra by that card's status button.
        bv_zhuang.createV(con, zhuangs, R.layout.item_huoyuan_start_zx)
                .setOnItemViewListener((index, data2, convertView) -> {
                    boolean key = false;
                    if (index == 0) {
                        key = true;
                    }
                    initZX(key, convertView, index, data2, 0);
                });

        // In the unloading list the flag marks the last card instead: with 3 unloading stops,
        // index 2 is flagged and indexes 0 and 1 are not.
        bv_xie.createV(con, xies, R.layout.item_huoyuan_start_zx)
                .setOnItemViewListener((index, data2, convertView) -> {
                    boolean key = false;
                    if (index == xies.size() - 1) {
                        key = true;
                    }
                    initZX(key, convertView, index, data2, 1);
                });
        // The route search starts only after the lists are bound, and runs again each time this
        // body item is rebuilt after a refresh.
        search();
    }

    /**
     * Binds one stop card. type is the list the card sits in (0 loading, 1 unloading), not the
     * stop's own WayChildrenDTO type, which uses 1 for loading. ob must be a WayChildrenDTO,
     * because it is cast directly.
     */
    public void initZX(boolean key, View view, int index, Object ob, int type) {
        StartOrderBean.DataDTO.WayChildrenDTO sdw = (StartOrderBean.DataDTO.WayChildrenDTO) ob;
        TextView tv_index = view.findViewById(R.id.index);
        TextView s_zx = view.findViewById(R.id.s_zx);
        TextView j_zx = view.findViewById(R.id.j_zx);
        // The card layout shows loading time labels by default, so only unloading cards need their
        // labels changed.
        if (type == 1) {
            s_zx.setText("实际卸货时间:");
            j_zx.setText("计划卸货时间:");
        }
        // The first card of each list carries a plain label, and later cards are numbered from
        // one: index 2 in the loading list reads "第3装货地".
        if (index == 0) {
            if (type == 0) {
                tv_index.setText("装货地");
            } else {
                tv_index.setText("卸货地");
            }
        } else {
            if (type == 0) {
                tv_index.setText("第" + (index + 1) + "装货地");
            } else {
                tv_index.setText("第" + (index + 1) + "卸货地");
            }
        }
        TextView goodName = view.findViewById(R.id.goodName);
        TextView goodNum = view.findViewById(R.id.goodNum);
        TextView goodUnit = view.findViewById(R.id.goodUnit);

        // Only the first entry of the stop's goods list is shown; the list must hold at least one
        // entry or get(0) throws.
        goodName.setText(sdw.getGoods().get(0).getGoodName());
        goodNum.setText(sdw.getGoods().get(0).getGoodNum());
        goodUnit.setText(sdw.getGoods().get(0).getGoodUnit());


        TextView h_state = view.findViewById(R.id.huoyuan_state);
        // The label text comes from stateText, and the click action below is chosen by that same
        // status value, so the two switches must stay in step.
        h_state.setText(stateText(sdw.getStatus(), type));
        h_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local id is the stop's id, sent as "wid". It hides the activity's waybill
                // id inside this listener.
                String id = sdw.getId() + "";
                // Status 0 on a loading card opens the upload screen with type 0; on an unloading
                // card it only reminds the driver to load first.
                if (sdw.getStatus() == 0) {
                    if (type == 0) {
                        Intent in = new Intent(con, ShangChuangImgActivityBC.class);
                        in.putExtra("type", type);
                        in.putExtra("reportAlct", sob.getData().getReportAlct());
                        in.putExtra("wid", id);
                        in.putExtra("sob", gson.toJson(sob));
                        in.putExtra("keys", key);
                        startActivity(in);
                    } else {
                        Toast.makeText(con, "您还没有装货", Toast.LENGTH_SHORT).show();
                    }
                } else if (sdw.getStatus() == 1) {
                    Intent in = new Intent(con, ShangChuangImgActivityBC.class);
                    in.putExtra("type", 2);
                    in.putExtra("reportAlct", sob.getData().getReportAlct());
                    in.putExtra("wid", id);
                    in.putExtra("h_type", type);
                    in.putExtra("sob", gson.toJson(sob));
                    startActivity(in);
                } else if (sdw.getStatus() == 2) {
                    Intent in = new Intent(con, ShangChuangImgActivityBC.class);
                    in.putExtra("type", 2);
                    in.putExtra("reportAlct", sob.getData().getReportAlct());
                    in.putExtra("wid", id);
                    in.putExtra("h_type", type);
                    in.putExtra("sob", gson.toJson(sob));
                    in.putExtra("keys", key);
                    startActivity(in);
                } else if (sdw.getStatus() == 3) {
                    Intent in = new Intent(con, GetShangChuanActivity.class);
                    in.putExtra("sdwStr", gson.toJson(sdw));
                    startActivity(in);
                } else {
                    // For status 4 and any other value, the gate looks at the first stop whose
                    // WayChildrenDTO type is 1 (the first loading stop). That stop must already
                    // have a receipt image, and TimeUtil.compareNowDate applied to its
                    // imageTakenDate must give more than 5, before the unloading upload screen
                    // opens. Otherwise a toast explains which condition failed.
                    for (int i = 0; i < sob.getData().getWayChildren().size(); i++) {
                        if (sob.getData().getWayChildren().get(i).getType() == 1) {
                            StartOrderBean.DataDTO.WayChildrenDTO wdto = sob.getData().getWayChildren().get(i);
                            if (wdto.getReceiptUrl() != null && wdto.getReceiptUrl().size() > 0) {
                                if (TimeUtil.compareNowDate(TimeUtil.string2Millis(wdto.getImageTakenDate(),TimeUtil.DEFAULT_FORMAT4)) > 5) {
                                    Intent in = new Intent(con, ShangChuangImgActivityBC.class);
                                    in.putExtra("type", type);
                                    in.putExtra("reportAlct", sob.getData().getReportAlct());
                                    in.putExtra("wid", id);
                                    in.putExtra("sob", gson.toJson(sob));
                                    in.putExtra("keys", key);
                                    startActivity(in);
                                } else {
                                    ToastUtils.showToast(StartYunDanActivity.this, "请到卸货地再进行卸货操作!");
                                }
                            } else {
                                ToastUtils.showToast(StartYunDanActivity.this, "请先上传出货单,再进行卸货操作!");
                            }

                            // The loop stops at the first loading stop, so later loading stops are
                            // never checked.
                            break;
                        }
                    }
                }
            }
        });
    }

    //onResume，在activity执行onResume时执行mapView.onResume，实现地图生命周期管理。
    protected void onResume() {
        super.onResume();
        if (map != null)
            map.onResume();
        // A single loading dialog is created lazily and shown again on every resume, because every
        // resume sends a new pair of requests; msgMethod dismisses it once both replies are in.
        if (customDialog == null) {
            customDialog = new CustomDialog(con, "网络请求中...");
            customDialog.show();
        } else {
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        }
        // Requesting on each resume means the page is refreshed after coming back from any upload,
        // proof or complaint screen opened from here.
        hyr.startOrder2(id);
        hyr.getEvaluate(id);
    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        if (map != null)
            map.onPause();
    }

    /**
     * 方法必须重写
     */
    protected void onDestroy() {
        super.onDestroy();
        if (map != null)
            map.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState
    ) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state along with the activity; map is set in onCreate, so it
        // is not null by this point.
        map.onSaveInstanceState(outState);
    }

    /**
     * Location state shared between activate and deactivate: mListener is the map's callback for
     * the blue dot, and mlocationClient is created on the first activate and destroyed on
     * deactivate.
     */
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    private AMap aMap;

    public void up_traffic() {
    }

    LocationGDUtil ld;

    public void initLoaction() {
        // The map calls activate when the location layer is turned on and deactivate when it is
        // turned off, so this source decides when the location client runs.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                mListener = listener;
                //初始化定位
                if (mlocationClient == null) {
                    try {
                        // If the client cannot be created, activate returns without a client, so
                        // no location is ever reported to the map.
                        mlocationClient = new AMapLocationClient(con);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    //初始化定位参数
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位回调监听
                    mlocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // A fix is passed to the map only while a listener is registered and
                            // the error code is 0; failures are only logged with their code and
                            // info.
                            if (mListener != null && aMapLocation != null) {
                                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                    mListener.onLocationChanged(aMapLocation);//显示系统小蓝点
                                } else {
                                    String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                                    Log.e("AmapErr", errText);
                                }
                            }
                        }
                    });
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    // A single location request is made, and the most recent fix is returned; with
                    // caching off, each activate asks for a new position.
                    mLocationOption.setOnceLocation(true);//设置单次定位
                    mLocationOption.setOnceLocationLatest(true);
                    mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
                    mLocationOption.setMockEnable(true);
                    mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
                    mLocationOption.setLocationCacheEnable(false); //关闭缓存机制
                    //给定位客户端对象设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    //启动定位
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                mListener = null;
                // deactivate stops and destroys the client and clears the field, so the next
                // activate builds a new one.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        //启用定位图层
        aMap.setMyLocationEnabled(true);
    }


    private RouteSearch mRouteSearch;

    public void search() {
        // The search is skipped when the last stop has no latitude. The other stops are not
        // checked, so each of them must carry numeric latitude and longitude, or
        // Double.parseDouble throws. getWayChildren() must also be non-empty, since size() - 1 is
        // used as an index.
        if (TextUtils.isEmpty(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getLatitude())) {
            return;
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListener());
        LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(sob.getData().getWayChildren().get(0).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(0).getLongitude()));
        LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getLongitude()));
        // 途经点每次按当前运单重新生成
        waypoints.clear();
        for (int i = 0; i < sob.getData().getWayChildren().size(); i++) {
            if (i == 0 || i == sob.getData().getWayChildren().size() - 1) {
                continue;
            } else {
                LatLonPoint point = new LatLonPoint(Double.parseDouble(sob.getData().getWayChildren().get(i).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(i).getLongitude()));
                waypoints.add(point);
            }
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Drive mode 0 with the computed waypoints, no avoid areas and an empty avoid road. The
        // result arrives asynchronously in OnRouteSearchListener.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, waypoints, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Only the drive callback is used, because search only issues drive queries; the walk, ride
     * and bus callbacks are left empty.
     */
    class OnRouteSearchListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
            //这里获取到的是汽车类型的路径规划结果。
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                List<DrivePath> paths = driveRouteResult.getPaths();
                List<LatLng> routePoints = new ArrayList<>();
                for (DrivePath item : paths) {
                    for (DriveStep step : item.getSteps()) {
                        List<LatLonPoint> polyline = step.getPolyline();
                        for (LatLonPoint point : polyline) {
                            routePoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }
                }
                // Clearing the map first removes markers and lines from any earlier search, so a
                // refresh does not stack duplicate overlays.
                aMap.clear();
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi))
                        .position(new LatLng(Double.parseDouble(sob.getData().getWayChildren().get(0).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(0).getLongitude())))
                );
                // Intermediate stops get a loading icon when their WayChildrenDTO type is 1 and an
                // unloading icon otherwise, while the first and last stops get the dedicated start
                // and end icons.
                for (int ii = 0; ii < sob.getData().getWayChildren().size(); ii++) {
                    if (ii == 0 || ii == sob.getData().getWayChildren().size() - 1) {
                        continue;
                    } else {
                        StartOrderBean.DataDTO.WayChildrenDTO wdt = sob.getData().getWayChildren().get(ii);
                        int img = R.mipmap.x_loc;
                        if (wdt.getType() == 1) {
                            img = R.mipmap.z_loc;
                        }
                        aMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(img))
                                .position(new LatLng(Double.parseDouble(wdt.getLatitude()), Double.parseDouble(wdt.getLongitude())))
                        );
                    }
                }
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong))
                        .position(new LatLng(Double.parseDouble(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(sob.getData().getWayChildren().size() - 1).getLongitude())))
                );
                //将路线显示到地图上
                aMap.addPolyline(new PolylineOptions().
                        addAll(routePoints).width(8).color(getResources().getColor(R.color.theme_color)));

                LatLngBounds.Builder bounds = LatLngBounds.builder();
                for (int ii = 0; ii < routePoints.size(); ii++) {
                    bounds.include(routePoints.get(ii));
                }
                //变化视角大小
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), 200);
                aMap.moveCamera(mCameraUpdate);

                //变化视角中心点
                LatLng firstStop = new LatLng(Double.parseDouble(sob.getData().getWayChildren().get(0).getLatitude()), Double.parseDouble(sob.getData().getWayChildren().get(0).getLongitude()));
                // The second camera move, centred on the first stop at zoom level 6, is the view
                // the map ends on.
                CameraUpdate mCameraUpdate2 = CameraUpdateFactory.newLatLngZoom(firstStop, 6);
                aMap.moveCamera(mCameraUpdate2);
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

        }
    }

    /**
     * Maps a stop status to its button text; for status 0, type 0 means a loading stop and other
     * values an unloading stop. Unknown statuses give an empty label.
     */
    public String stateText(int status, int type) {
        // Any status outside 0 to 4 keeps the empty default, so the label shows no text; status 4
        // reads "confirm unloading".
        String text = "";
        switch (status) {
            case 0:
                if (type == 0) {
                    text = "立即装货";
                } else {
                    text = "请先装货";
                }
                break;
            case 1:
                text = "上传出货单";
                break;
            case 2:
                text = "上传收货单";
                break;
            case 3:
                text = "查看凭证";
                break;
            case 4:
                text = "确认卸货";
        }
        return text;
    }

    /**
     * The fade-in and fade-out animations, each lasting 1000 ms, are created anew every time
     * initView runs.
     */
    private AlphaAnimation mHiddenAmin;
    private AlphaAnimation mShowAnim;
}
