/*
 * Lets a driver attach a photo to one step of a waybill (loading, unloading or receipt, chosen by
 * the "type" extra) and submit it with the current location. onCreate reads the intent extras and
 * the serialized StartOrderBean, starts location and shows a dialog until a location result
 * reaches msgMethod. A photo taken or picked is compressed, its compressed path comes back as a
 * handler message and is uploaded, and the upload reply read from CacheGroup adds the image id to
 * imgIds and shows the picture. Submit sends the ids and coordinates to the server call for the
 * current step; when the "keys" extra is true it first reports the step, its waypoint and the
 * photo through MDPLocationCollectionManager.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Location;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LUInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.UploadReceiptInputBean;
import com.lanvalor.hndahesudintocctmsdriver.util.BitmapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.NfcUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.ToastUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.FileUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetCarImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationGDUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ShangChuangImgActivity2 extends BaseAppCompatActivity {
    /**
     * Cache keys scanned on every 200 message; a reply stored under any of them is handled as the
     * result of a step submission.
     */
    public static String[] TYPE_NAME = {"zhuanghuo", "xiehuo", "huidan"};
    private TextView name_top, name_body, address;
    private TextView submit;
    /**
     * Step labels indexed by index: 0 loading, 1 unloading, 2 receipt. typeRequest switches on the
     * same index, so the label shown always matches the request sent.
     */
    private String[] names = {"装货", "卸货", "回单"};
    private RelativeLayout getImg;
    private ImageView res_img, img_delete, img_icon;
    private Gson gson = new Gson();
    /**
     * Request body for loading and unloading, kept across submits; typeRequest overwrites every
     * field before each send.
     */
    private LUInputBean lub = new LUInputBean();
    /**
     * Request body for the receipt step only; its fields are likewise rewritten on each submit.
     */
    private UploadReceiptInputBean urib = new UploadReceiptInputBean();
    /**
     * Ids returned by the upload call. Submit is refused while it is empty, and delete swaps in a
     * new empty list.
     */
    private List<Integer> imgIds = new ArrayList<>();
    /**
     * Photo source popup. Its getFile() holds the camera output, and dis() closes it once a result
     * has arrived.
     */
    private GetCarImageAlert gia = new GetCarImageAlert();
    /**
     * Path of the chosen image: first the raw pick from onActivityResult, then the compressed file
     * from MSG_COMPRESS_DONE. The photo report methods base64-encode whatever it points to at
     * submit time.
     */
    String path;
    /**
     * Last upload reply; the image viewer reads its URL.
     */
    private UploadBean ub;
    /**
     * Step from the "type" extra; names[index] is read directly, so it has to be 0, 1 or 2.
     */
    private int index = 0;
    private int id = 0;
    private LocationGDUtil lgdu;
    private LocationUtil lu;
    private HuoYuanRequset hyr;
    /**
     * Receipt type from the intent, sent as h_type + 1.
     */
    private int h_type;
    private String wid;
    /**
     * True while no uploaded image is shown. It decides whether tapping the image area opens the
     * picker or the full-size viewer.
     */
    private boolean noImage = true;
    /**
     * From the "keys" extra. When true, typeRequest also runs the NFC check and the MDP reports.
     */
    private boolean keys = false;
    private TextView tv_loaction, tips, tips_x;
    private CustomDialog customDialog;
    /**
     * Set only by location messages. typeRequest refuses to submit while it is false, and the
     * tap-to-retry on tv_loaction works only while it is false.
     */
    private boolean locationKey = false;

    @Override
    public void msgMethod(Message msg) {
        // Handles every message posted to hd by LocationGDUtil, LocationUtil, HuoYuanRequset and
        // ImageFileCompressUtil, after the base class has handled it.
        super.msgMethod(msg);
        switch (msg.what) {
            // location succeeded
            case LocationGDUtil.MSG_LOCATION_OK:
                // Set before initLocation so that a submit made after this point passes the
                // location check; initLocation copies lgdu's address to the screen.
                locationKey = true;
                customDialog.dismiss();
                tv_loaction.setText("定位成功");
                tv_loaction.setTextColor(getResources().getColor(R.color.theme_color, null));
                initLocation();
                break;
            // location failed
            case LocationGDUtil.MSG_LOCATION_FAIL:
                // Clearing the flag turns the retry tap on tv_loaction back on.
                locationKey = false;
                customDialog.dismiss();
                tv_loaction.setText("定位失败，点击重试");
                tv_loaction.setTextColor(getResources().getColor(R.color.loaction_no_color, null));
                Toast.makeText(con, "定位失败，请确认开启定位后重试！", Toast.LENGTH_LONG).show();
                break;
            // request results are delivered through CacheGroup
            case 200:
                // An upload reply with code 200 appends the returned id and swaps the placeholder
                // icon for the image and its delete button. Any other code only shows the server
                // message.
                if (CacheGroup.cacheList.get("upload") != null) {
                    Log.e("upload", CacheGroup.cacheList.get("upload"));
                    // remove both returns the JSON and clears the key, so a later 200 message does
                    // not handle the same reply again.
                    ub = gson.fromJson(CacheGroup.cacheList.remove("upload"), UploadBean.class);
                    if (ub.getCode() == 200) {
                        imgIds.add(Integer.valueOf(ub.getData().getId()));
                        Glide.with(con).load(ub.getData().getUrl()).into(res_img);
                        res_img.setVisibility(View.VISIBLE);
                        img_delete.setVisibility(View.VISIBLE);
                        img_icon.setVisibility(View.GONE);
                        noImage = false;
                    } else Toast.makeText(con, ub.getMsg(), Toast.LENGTH_SHORT).show();
                    CacheGroup.cacheList.remove("upload");
                }
                // A step reply with code 200 shows a success toast and closes the activity,
                // whatever keys is; otherwise the server message is shown. The key is removed
                // either way, so each reply is handled once.
                for (int i = 0; i < TYPE_NAME.length; i++) {
                    if (CacheGroup.cacheList.get(TYPE_NAME[i]) != null) {
                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME[i]), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            if(!keys){
                                Toast.makeText(con, "上传成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else{
                                Toast.makeText(con, "上传成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        CacheGroup.cacheList.remove(TYPE_NAME[i]);
                    }
                }
                // A carName reply is read and then removed, so it does not stay in the cache.
                if (CacheGroup.cacheList.get("carName") != null) {
                    BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("carName"), BaseBean.class);
                    baseBean.getCode();
                    CacheGroup.cacheList.remove("carName");
                }
                break;
            // compressed image path is ready for upload
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                // msg.obj carries the compressed file's path. Storing it makes the later photo
                // reports encode the compressed file, not the raw pick.
                path = (String) msg.obj;
                Log.e("res:", "选定图片结果");
                Log.e("res:", path);
                // The server's answer arrives later as a 200 message and is handled in the
                // "upload" branch above.
                hyr.uploadFile(new File(path));
                break;
        }
    }

    private StartOrderBean sob;
    String sobStr = "";
    String nfcStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_shangchuan);
        con = this;
        submit = findViewById(R.id.submit);
        name_top = findViewById(R.id.name_top);
        name_body = findViewById(R.id.name_body);
        address = findViewById(R.id.address);
        getImg = findViewById(R.id.getImg);
        res_img = findViewById(R.id.res_img);
        img_icon = findViewById(R.id.img_icon);
        img_delete = findViewById(R.id.img_delete);
        tv_loaction = findViewById(R.id.tv_loaction);
        tips = findViewById(R.id.tips);
        tips_x = findViewById(R.id.tips_x);
        Bundle extras = getIntent().getExtras();
        // getExtras() must be non-null: the activity expects type, wid, h_type, keys and sob
        // extras. They are read before initView because initView indexes names with index.
        index = extras.getInt("type");
        wid = extras.getString("wid");
        h_type = extras.getInt("h_type");
        keys = extras.getBoolean("keys");
        sobStr = getIntent().getExtras().getString("sob");
        // sob is parsed once here; every report method reads its waypoints, shipping note number
        // and flags from it.
        sob = new Gson().fromJson(sobStr, StartOrderBean.class);
        initView(null);
        // The dialog stays up until the first location success or failure message dismisses it.
        customDialog = new CustomDialog(con, "正在定位当前位置...");
        customDialog.show();
        // Both location helpers post to hd; this class reads coordinates and address only from
        // lgdu.
        lgdu = new LocationGDUtil(con, hd);
        lgdu.onCreate();
        lu = new LocationUtil(con, hd);
        lu.onCreate();
        if(keys){
            lu = new LocationUtil(con, hd);
            lu.onCreate();
        }
        // Retry is allowed only without a fix. Calling lgdu.onCreate again restarts location, and
        // its result comes back through msgMethod.
        tv_loaction.setOnClickListener(view -> {
            if (!locationKey) {
                customDialog.show();
                lgdu.onCreate();
            }
        });
        // All upload and step requests go through hyr, and their replies come back on hd.
        hyr = new HuoYuanRequset(con, hd);
    }

    public void initData() {
        // Constructs NfcUtils with this activity. Tag ids are read separately in onNewIntent.
        new NfcUtils(this);
    }

    @Override
    public void initView(Object mBean) {
        super.initView(mBean);
        // Headline and body label both come from names[index]. The extra tips are shown only for
        // unloading (index 1).
        name_top.setText("上传" + names[index] + "照片");
        name_body.setText(names[index] + "照片");
        if (index == 1) {
            tips.setVisibility(View.VISIBLE);
            tips_x.setVisibility(View.VISIBLE);
        }

        submit.setOnClickListener(view -> {
            // At least one uploaded id is needed here; typeRequest checks this again for each
            // step.
            if (imgIds.size() != 0) typeRequest();
            else Toast.makeText(con, "请先上传一张图片", Toast.LENGTH_SHORT).show();
        });
        getImg.setOnClickListener(view -> {
            if (noImage) {
                Log.e("--imgIds.size()--", imgIds.size() + "");
                // Opens the camera or gallery choice; the chosen photo comes back through
                // onActivityResult.
                gia.showPopueWindow(this, true);
            } else {
                // ub holds the last successful upload here, because noImage is false only after one.
                new XPopup.Builder(con)
                        .asImageViewer(res_img,ub.getData().getUrl(),new SmartGlideImageLoader(R.mipmap.ic_launcher))
                        .show();
                Toast.makeText(con, "查看了照片", Toast.LENGTH_SHORT).show();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new empty list blocks submit until another image is uploaded. Setting noImage back
                // to true sends the next tap to the picker.
                imgIds = new ArrayList<>();
                ub = new UploadBean();
                res_img.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
                img_icon.setVisibility(View.VISIBLE);
                noImage = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two sources, the camera (CAMERA_CODE) and the PictureSelector gallery
        // (CHOOSE_REQUEST). Both end by compressing the file, and the compressed path arrives as
        // MSG_COMPRESS_DONE. Other codes, or a result that is not RESULT_OK, are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {
            // Without a camera file the method toasts and returns before dis(), so the popup is
            // not closed here.
            if (gia.getFile() == null) {
                new ToastUtil(con, Gravity.CENTER, "图片选择失败")
                        .show(Toast.LENGTH_SHORT);
                return;
            }
            path = gia.getFile().getPath();
            Log.e("图片地址:", path);
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A cancelled or empty selection returns silently.
            if (selectList == null || selectList.size() <= 0) return;
            LocalMedia media = selectList.get(0);
            String path = "";
            // Only the first selected item is used. A non-empty getAndroidQToPath wins; when it is
            // empty, media.getPath() is used instead.
            String androidQToPath = media.getAndroidQToPath();
            if (TextUtils.isEmpty(androidQToPath)) {
                path = media.getPath();
            } else {
                path = androidQToPath;
            }
            // The local path hides the field, so it is copied back explicitly for the photo
            // reports.
            this.path = path;
            Log.e("图片地址:", path);
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        }
    }

    public void initLocation() {
        // Shows the address of lgdu's latest fix.
        address.setText(lgdu.getAddress());
    }

    public void typeRequest() {
        // Fills the step's request from lgdu's latest coordinates and address, imgIds and wid,
        // then sends it only while located. An index outside 0 to 2 does nothing.
        switch (index) {
            case 0: {
                if (imgIds == null || imgIds.size() <= 0) {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Concatenating with "" turns the coordinate values into the strings the request
                // bean takes.
                lub.setLatitude(lgdu.getLatitude() + "");
                lub.setLongitude(lgdu.getLongitude() + "");
                lub.setLocationAddress(lgdu.getAddress());
                lub.setImageId(imgIds);
                lub.setWaybillId(wid);
                Log.e("--装货信息", gson.toJson(lub));
                // With keys, the NFC check, pickup report and pickup photo run in that order.
                // Their outcomes arrive only through their listeners, and hyr.loading is called
                // right after them whatever those outcomes are.
                if (locationKey) {
                    if(keys){
                        nfc();
                        up_traffic_start();
                        up_image_z();
                    }
                    hyr.loading(lub);
                } else {
                    Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same flow as loading, but it reports unloading and the unloading photo and then
            // calls dischargeCargo4.
            case 1: {
                if (imgIds == null || imgIds.size() <= 0) {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                lub.setLatitude(lgdu.getLatitude() + "");
                lub.setLongitude(lgdu.getLongitude() + "");
                lub.setLocationAddress(lgdu.getAddress());
                lub.setImageId(imgIds);
                lub.setWaybillId(wid);
                Log.e("--卸货信息", gson.toJson(lub));
                if (locationKey) {
                    if(keys){
                        nfc();
                        up_traffic_end();
                        up_image();
                    }
                    hyr.dischargeCargo4(lub);
                } else {
                    Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (imgIds == null || imgIds.size() <= 0) {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                urib.setLatitude(lgdu.getLatitude() + "");
                urib.setLongitude(lgdu.getLongitude() + "");
                urib.setLocationAddress(lgdu.getAddress());
                // The type is shifted by one: for example, h_type 0 is sent as 1.
                urib.setType(h_type + 1);
                urib.setReceiptId(imgIds);
                urib.setWaybillId(wid);
                Log.e("--回单信息", gson.toJson(urib));
                if (locationKey) {
                    // With keys, the sign-off, pod report and receipt photo run in that order
                    // before hyr.receipt is called.
                    if (index == 2 && keys) {
                        up_trafficSign();
                        up_trafficReceipt();
                        receipt_image();
                    }
                    hyr.receipt(urib);
                } else {
                    Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public void up_traffic_start() {
        // The pickup report runs only when reportAlct is 1. It uses the chosen type-1 waypoint's
        // coordinates, address and image date.
        if (sob.getData().getReportAlct() == 1) {
            StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
            // If several waypoints have type 1, the last one wins. If none does, waypoint keeps null
            // coordinates and Double.parseDouble throws NullPointerException.
            for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
                if (w.getType() == 1) waypoint = w;
            }
            Location location = new Location();
            // Waypoint coordinates are text; Double.parseDouble turns "113.65" into 113.65.
            location.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
            location.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
            location.setLocation(waypoint.getAddress());
            //根据需要提供时间戳
            location.setTime(waypoint.getImageTakenDate());
            // Success and failure only toast and log; nothing here retries or holds back the
            // server request.
            MDPLocationCollectionManager.pickup(con, sob.getData().getShippingNoteNumber(), location, new OnResultListener() {
                @Override
                public void onSuccess() {
                    Log.e("上报安联","装货上传成功");
                    ToastUtils.showToast(ShangChuangImgActivity2.this,"装货上传成功");
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    Log.e("上报安联失败(装货):",errCode + errMessage);
                    ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
                }
            });
        }
        // Checked separately from reportAlct: a report flag of 1 starts JTTProcess for this order.
        if (sob.getData().getReport() == 1) {
            JTTProcess.start(con, sob, "");
        }
    }

    public void nfc() {
        // "".equals(null) is false, so a null id gets past the first test and is stopped by the
        // second. Only a non-empty id triggers the check.
        if(!"".equals(sob.getData().getNfcId()) && sob.getData().getNfcId() != null){
            // The id checked is the one in the order data. A mismatch is only logged, and the
            // submit carries on.
            MDPLocationCollectionManager.checkNfc(con, sob.getData().getShippingNoteNumber(), sob.getData().getNfcId(), new OnResultListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(con, "nfcId匹配成功", Toast.LENGTH_LONG).show();

                }
                @Override
                public void onFailure(String errCode, String errMessage) {
                    Log.e("不匹配",errCode + errMessage);
                }
            });
        }

    }

    public void up_traffic_end() {
        // Mirrors up_traffic_start for unloading: it reports unload at the last type-2 waypoint
        // when reportAlct is 1, then stops JTTProcess when report is 1.
        if (sob.getData().getReportAlct() == 1) {
            StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
            for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
                if (w.getType() == 2) waypoint = w;
            }
            Location location = new Location();
            location.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
            location.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
            location.setLocation(waypoint.getAddress());
            //根据需要提供时间戳
            location.setTime(waypoint.getImageTakenDate());
            Log.e("-安联卸货信息-", gson.toJson(location));
            MDPLocationCollectionManager.unload(con, sob.getData().getShippingNoteNumber(), location, new OnResultListener() {
                @Override
                public void onSuccess() {
                    Log.e("上报安联","卸货上传成功");
                    ToastUtils.showToast(ShangChuangImgActivity2.this,"卸货上传成功");
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    Log.e("上报安联失败(卸货):",errCode + errMessage);
                    ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
                }
            });
        }

        if (sob.getData().getReport() == 1) {
            JTTProcess.stop(con, sob, "");
        }

    }

    public void up_trafficSign() {
        // The sign-off report has no reportAlct check; it runs whenever typeRequest reaches it.
        // Its location comes from the last type-2 waypoint.
        StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            if (w.getType() == 2) waypoint = w;
        }

        Location location = new Location();
        location.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
        location.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
        location.setLocation(waypoint.getAddress());
        //根据需要提供时间戳
        location.setTime(waypoint.getImageTakenDate());
        ArrayList<Goods> goods = new ArrayList<Goods>();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            // wid is compared as text with the waypoint id: an id of 57 matches a wid of "57".
            // Only matching waypoints add goods, so the list may be empty.
            if (wid.equals(w.getId() + "")) {
                for (StartOrderBean.DataDTO.WayChildrenDTO.GoodsDTO g : w.getGoods()) {
                    Goods item = new Goods();
                    //必填，货物名称
                    item.setGoodsName(g.getGoodName());
                    //必填，单位，千克、斤等
                    item.setUnit(g.getGoodUnit());
                    item.setItemNo(g.getId());
                    // goodNum is parsed as a double and cast to int, which drops the fraction:
                    // "12.8" gives 12. Received is set equal to quantity and damage is 0, so a
                    // full, undamaged receipt is reported.
                    int num = (int) Double.parseDouble(g.getGoodNum());
                    //必填，整型，货源数量
                    item.setQuantity(num);
                    //必填，整型，接收数量
                    item.setReceivedQuantity(num);
                    //必填，整型，损坏数量
                    item.setDamageQuantity(0);
                    item.setQuantity(num);
                    goods.add(item);
                }
            }
        }
        // Sends the sign-off with the type-2 location and the goods collected above; the outcome
        // is only toasted and logged.
        MDPLocationCollectionManager.sign(con, sob.getData().getShippingNoteNumber(), location, goods, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","签收成功");
                ToastUtils.showToast(ShangChuangImgActivity2.this,"签收成功");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
                Log.e("上报安联失败(签收):",errCode + errMessage);
            }
        });
    }

    public void up_trafficReceipt() {

        // Reports pod at the last type-2 waypoint, with no reportAlct check. The location fields
        // are built the same way as in the other reports.
        StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            if (w.getType() == 2) waypoint = w;
        }

        Location location = new Location();
        location.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
        location.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
        location.setLocation(waypoint.getAddress());
        //根据需要提供时间戳
        location.setTime(waypoint.getImageTakenDate());
        MDPLocationCollectionManager.pod(con, sob.getData().getShippingNoteNumber(), location, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","回单上传成功");
                ToastUtils.showToast(ShangChuangImgActivity2.this,"回单上传成功");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                Log.e("上报安联失败(回单):",errCode + errMessage);
                ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
            }
        });
    }


    public void up_image_z() {
        // Sends the image at path as the pickup photo, tagged with the last type-1 waypoint's
        // date, coordinates and address.
        StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            if (w.getType() == 1) waypoint = w;
        }
        File file = new File(path);
        Image image = new Image();
        String base64 = BitmapUtil.imageToBase64(path);
        // The file data is a data URL: the value FileUtil.lastName gives for the file is the image
        // subtype, followed by the base64 content. The same value is also sent as the extension.
        image.setFileData("data:image/" + FileUtil.lastName(file) + ";base64," + base64);
        image.setFileExt(FileUtil.lastName(file));
        image.setFileName(FileUtil.fileName(file));
        image.setImageTakenDate(waypoint.getImageTakenDate());
        image.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
        image.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
        image.setLocation(waypoint.getAddress());
        MDPLocationCollectionManager.uploadPickupImage(con, sob.getData().getShippingNoteNumber(), image, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","装货照片上传成功");
                ToastUtils.showToast(ShangChuangImgActivity2.this,"装货照片上传成功");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                Log.e("上报安联失败(装货照片):",errCode + errMessage);
                ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
            }
        });
    }


    public void up_image() {
        // Same as up_image_z, but it tags the photo with the last type-2 waypoint and sends it
        // with uploadUnloadImage.
        StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            if (w.getType() == 2) waypoint = w;
        }
        File file = new File(path);
        Image image = new Image();
        String base64 = BitmapUtil.imageToBase64(path);
        image.setFileData("data:image/" + FileUtil.lastName(file) + ";base64," + base64);
        image.setFileExt(FileUtil.lastName(file));
        image.setFileName(FileUtil.fileName(file));
        image.setImageTakenDate(waypoint.getImageTakenDate());
        image.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
        image.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
        image.setLocation(waypoint.getAddress());
        MDPLocationCollectionManager.uploadUnloadImage(con, sob.getData().getShippingNoteNumber(), image, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","卸货照片上传成功");
                ToastUtils.showToast(ShangChuangImgActivity2.this,"卸货照片上传成功");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                Log.e("上报安联失败(卸货照片):",errCode + errMessage);
                ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
            }
        });
    }

    public void receipt_image() {
        // Same encoding as the other photo reports, tagged with the last type-2 waypoint and sent
        // with uploadPODImage for the receipt step.
        StartOrderBean.DataDTO.WayChildrenDTO waypoint = new StartOrderBean.DataDTO.WayChildrenDTO();
        for (StartOrderBean.DataDTO.WayChildrenDTO w : sob.getData().getWayChildren()) {
            if (w.getType() == 2) waypoint = w;
        }
        File file = new File(path);
        Image image = new Image();
        String base64 = BitmapUtil.imageToBase64(path);
        image.setFileData("data:image/" + FileUtil.lastName(file) + ";base64," + base64);
        image.setFileExt(FileUtil.lastName(file));
        image.setFileName(FileUtil.fileName(file));
        image.setImageTakenDate(waypoint.getImageTakenDate());
        image.setBaiduLongitude(Double.parseDouble(waypoint.getLongitude()));
        image.setBaiduLatitude(Double.parseDouble(waypoint.getLatitude()));
        image.setLocation(waypoint.getAddress());
        MDPLocationCollectionManager.uploadPODImage(con, sob.getData().getShippingNoteNumber(), image, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","回单照片上传成功");
                ToastUtils.showToast(ShangChuangImgActivity2.this,"回单照片上传成功");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                Log.e("上报安联失败(回单照片):",errCode + errMessage);
                ToastUtils.showToast(ShangChuangImgActivity2.this, errCode + errMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // Each new intent's tag id is read into nfcStr. If the encoding fails, the exception
            // is printed and nfcStr keeps its previous value.
            nfcStr = NfcUtils.readNFCId(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("nfc", nfcStr);
    }
}
