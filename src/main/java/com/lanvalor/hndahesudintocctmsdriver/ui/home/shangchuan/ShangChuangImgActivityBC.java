/*
 * Lets a driver attach a photo to one waybill step: loading (index 0), unloading (1) or receipt
 * (2). The step is then reported with a place and a time. A picked photo is compressed, and
 * loading and unloading photos go through plate OCR before upload. Results arrive as messages on
 * the handler hd, and msgMethod reads them out of CacheGroup.cacheList. The report place for
 * loading and unloading comes from an AMap input tip the user picks after choosing a time; it is
 * kept in both AMap and Baidu coordinates, while the LocationGDUtil result gates submission and
 * supplies the receipt position. When the keys extra is set, steps are also reported through
 * MDPLocationCollectionManager, whose callbacks may close the page or queue a retry.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Image;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarInfoBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.OCRRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LUInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.UploadReceiptInputBean;
import com.lanvalor.hndahesudintocctmsdriver.service.MakeUpAlService;
import com.lanvalor.hndahesudintocctmsdriver.util.BitmapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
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
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the AMap input-tip listener so that the query started from btnOk returns to
 * onGetInputtips on this activity.
 */
public class ShangChuangImgActivityBC extends BaseAppCompatActivity implements Inputtips.InputtipsListener {
    // 检索监听器
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        //解析result获取提示列表
        //代表成功
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Any result code other than success is ignored without a message. On success, each
            // non-null tip becomes a label made of its district followed by its name.
            List<String> listString = new ArrayList<>();
            if (tipList != null) {
                int size = tipList.size();
                for (int j = 0; j < size; j++) {
                    Tip tip = tipList.get(j);
                    if (tip != null) {
                        String name = tip.getDistrict() + tip.getName();
                        listString.add(name);
                    }
                }

                // The list is anchored under etAddress and destroyed on dismiss, so each query
                // builds a fresh popup. Nothing is shown when tipList is null, but an empty list
                // still opens an empty popup.
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .hasShadowBg(false)
                        .atView(etAddress)
                        .asAttachList(listString.toArray(new String[0]), new int[]{}, new OnSelectListener() {

                            @Override
                            public void onSelect(int position, String text) {
                                // The chosen tip is fetched again by position, because the point
                                // and address are needed and the label alone does not hold them.
                                Tip tip = tipList.get(position);
                                // A tip without a point (a category or a bus line) gives no place
                                // to report, so it is not taken.
                                if (tip.getPoint() == null) {
                                    return;
                                }
                                // The field receives district, address and name, which is longer
                                // than the district-plus-name label shown in the list.
                                etAddress.setText(tip.getDistrict() + tip.getAddress() + tip.getName());

                                // Picking a tip is the only place tempLoca and tempLocaBd get an
                                // address, so the load, unload and receipt reports below wait on
                                // this choice.
                                LatLonPoint point = tip.getPoint();

                                // tempLoca keeps the AMap coordinates as returned, and the
                                // platform load and unload requests read it. Its time is whatever
                                // tvDate shows, which btnOk requires to be picked first.
                                tempLoca.setAddress(etAddress.getText().toString());
                                tempLoca.setLatitude(point.getLatitude());
                                tempLoca.setLongitude(point.getLongitude());
                                tempLoca.setTime(tvDate.getText().toString());

                                // tempLocaBd holds the same place converted to Baidu coordinates,
                                // which is the form the MDP location and image calls are given.
                                LatLng latLng = convertGPSToBaidu(new LatLng(point.getLatitude(),point.getLongitude()));

                                tempLocaBd.setLongitude(latLng.longitude);
                                tempLocaBd.setLatitude(latLng.latitude);

                                tempLocaBd.setAddress(etAddress.getText().toString());
                                tempLocaBd.setTime(tvDate.getText().toString());
                            }
                        })
                        .show();
            }

        }

    }

    /**
     * Cache keys for the load, unload and receipt report results, in the same order as index.
     * msgMethod checks each one after a 200 message.
     */
    public static String[] TYPE_NAME = {"zhuanghuo", "xiehuo", "huidan"};
    String path;
    /**
     * Receipt kind from the intent. typeRequest sends it as h_type + 1, so 0 is sent as 1.
     */
    private int h_type;
    /**
     * Waybill parsed from the sob extra. It supplies the car number for plate matching, the
     * shipping note number, NFC id, goods and the report and reportAlct flags.
     */
    private StartOrderBean sob;
    private TextView tips,tips_x;
    /**
     * Display names indexed the same way as index, used for the page title and body label.
     */
    private String[] names = {"装货", "卸货", "回单"};
    private RelativeLayout getImg;
    /**
     * Step taken from the type extra: 0 loading, 1 unloading, 2 receipt. It picks the titles,
     * whether OCR runs and which branch of typeRequest is taken.
     */
    private int index = 0;
    private TextView tv_loaction;
    public LocationUtil lu;
    private Button btnOk;
    private TextView name_body;
    private TextView address;
    private ImageView res_img, img_icon, img_delete;
    private Gson gson = new Gson();
    private CustomDialog customDialog;
    private LocationGDUtil lgdu;
    private TextView submit, name_top;
    /**
     * Shared body for the loading and unloading requests; typeRequest refills it on each submit.
     */
    private LUInputBean lub = new LUInputBean();

    private UploadReceiptInputBean urib = new UploadReceiptInputBean();
    private HuoYuanRequset hyr;
    /**
     * Waybill id from the intent. It is also matched against way-child ids when building goods for
     * the MDP signature.
     */
    private String wid;

    /**
     * Ids of images the server accepted, filled by upload results and reset by the delete button;
     * submission needs it non-empty.
     */
    private List<Integer> imgIds = new ArrayList<>();
    private GetCarImageAlert gia = new GetCarImageAlert();
    /**
     * Last upload response, whose URL backs the image viewer. The delete button replaces it with
     * an empty bean.
     */
    private UploadBean ub;
    private int id = 0;
    private TextView tvDate, tvLocation; // 时间、地址
    private LatLng latLng; // 经纬度
    private EditText etAddress; // 地址

    /**
     * True while no uploaded photo is shown. It decides whether tapping the image area opens the
     * picker or the viewer.
     */
    private boolean noImage = true;
    /**
     * From the keys extra. When true, steps are also reported through MDP, and in some cases the
     * page closes on an MDP photo callback instead of on the platform result.
     */
    private boolean keys = false;
    /**
     * Set only by the location result messages. All three submission branches refuse to proceed
     * while it is false.
     */
    private boolean locationKey = false;
    /**
     * Both start with zero coordinates and a null address and time until a tip is picked in
     * onGetInputtips.
     */
    private TempLoca tempLoca = new TempLoca();
    private TempLoca tempLocaBd = new TempLoca();
    private GeocodeSearch geocoderSearch; // 逆地址解析：地图坐标转地址

    /**
     * Set only by the date picker; btnOk will not query tips until it is non-empty.
     */
    private String selDate; // 选定时间

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        // Messages arrive on the handler hd, which LocationGDUtil, the image compressor, the OCR
        // request and HuoYuanRequset are all given.
        switch (m.what) {
            case LocationGDUtil.MSG_LOCATION_OK:
                // Success marks location as usable, closes the waiting dialog and shows the
                // LocationGDUtil address. That address is not the one used in load and unload
                // reports.
                locationKey = true;
                customDialog.dismiss();
                tv_loaction.setText("定位成功");
                tv_loaction.setTextColor(getResources().getColor(R.color.theme_color, null));
                // 转换为百度坐标
                latLng = convertGPSToBaidu(new LatLng(lgdu.getLatitude(), lgdu.getLongitude()));
                initLocation();

                break;
            case LocationGDUtil.MSG_LOCATION_FAIL:
                // On failure the label invites a tap, and the tap restarts location because
                // locationKey is now false.
                locationKey = false;
                customDialog.dismiss();
                tv_loaction.setText("定位失败，点击重试");
                tv_loaction.setTextColor(getResources().getColor(R.color.loaction_no_color, null));
                Toast.makeText(con, "定位失败，请确认开启定位后重试！", Toast.LENGTH_LONG).show();

                break;
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                // obj carries the compressed file's path, which replaces the path set in
                // onActivityResult. Later uploads and the MDP images read this path.
                path = (String) m.obj;
                Log.e("res:", "选定图片结果");
                Log.e("res:", path);
                // 装货、卸货照片先做车牌识别
                if (index == 0 || index == 1) {
                    // For loading and unloading, the file waits for the plate result under the
                    // carNum key before it is uploaded; receipts skip OCR.
                    new OCRRequest().OCRCarPlateLicense(con, hd, new File(path));
                } else {
                    hyr.uploadFile(new File(path));  // 上传图片
                }
                break;
            // 200 is treated as a general signal: each known cache key is checked, handled and
            // removed. One message may therefore process several results, and no result is
            // processed twice.
            case 200:

                if (CacheGroup.cacheList.get("upload") != null) {
                    Log.e("upload", CacheGroup.cacheList.get("upload"));
                    // remove returns the JSON and drops the key in one step.
                    ub = gson.fromJson(CacheGroup.cacheList.remove("upload"), UploadBean.class);
                    if (ub.getCode() == 200) {
                        // Ids are appended, so each accepted upload adds one; only the delete
                        // button clears the list.
                        imgIds.add(ub.getData().getId());

                        Glide.with(con).load(ub.getData().getUrl()).into(res_img);
                        res_img.setVisibility(View.VISIBLE);
                        img_delete.setVisibility(View.VISIBLE);
                        img_icon.setVisibility(View.GONE);
                        noImage = false;
                    } else {
                        Toast.makeText(con, ub.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("upload");
                }

                // Because of the break, only the first report key found is handled per message.
                for (int i = 0; i < TYPE_NAME.length; i++) {
                    if (CacheGroup.cacheList.get(TYPE_NAME[i]) != null) {
                        BaseBean bb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME[i]), BaseBean.class);
                        if (bb.getCode() == 200) {
                            // 上传电子面单照片时由照片结果关闭页面（装卸货只在 reportAlct 为 1 时上传）
                            if (!keys || (index != 2 && sob.getData().getReportAlct() != 1)) {
                                Toast.makeText(con, "上传成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } else {
                            Toast.makeText(con, bb.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        CacheGroup.cacheList.remove(TYPE_NAME[i]);
                        break;
                    }
                }

                if (CacheGroup.cacheList.get("carName") != null) {
                    BaseBean bb = gson.fromJson(CacheGroup.cacheList.get("carName"), BaseBean.class);
                    bb.getCode();
                    CacheGroup.cacheList.remove("carName");
                }

                if (CacheGroup.cacheList.get("carNum") != null) {
                    Log.e("upload", CacheGroup.cacheList.get("carNum"));
                    // The plate is taken from the first key-value entry of the OCR data. A non-200
                    // code or an empty list counts as not recognised.
                    CarInfoBean cb = gson.fromJson(CacheGroup.cacheList.remove("carNum"), CarInfoBean.class);
                    if (cb.getCode() == 200 && cb.getData().getData().getPrism_keyValueInfo().size() > 0) {
                        String carCard = cb.getData().getData().getPrism_keyValueInfo().get(0).getValue();
                        //使用forceMatching判断是否需要匹配
                        if ("1".equals(cb.getData().getForceMatching())) {

                            if (sob.getData().getCarNumber().equals(carCard)) {
                                hyr.uploadFile(new File(path));  // 上传图片
                            } else {
                                new MessageUtils().showCenMessage(this, "车牌号不匹配!", "请重新拍照或联系管理员");
                            }
                        } else {
                            hyr.uploadFile(new File(path));  // 上传图片
                        }

                    } else {
                        // Receipts never send OCR, so only loading and unloading get a hint here.
                        if (index == 0) {
                            Toast.makeText(con, "装货照片包含车牌号、三分之二车身或者装卸货场景。", Toast.LENGTH_SHORT).show();

                        } else if (index == 1) {
                            Toast.makeText(con, "卸货照片包含车牌号、三分之二车身或者装卸货场景。", Toast.LENGTH_SHORT).show();

                        }
                    }
                    CacheGroup.cacheList.remove("carNum");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Converts from the SDK's COMMON coordinate type to Baidu coordinates and returns a new
     * LatLng. It is used both for the LocationGDUtil position and for picked tips.
     */
    public LatLng convertGPSToBaidu(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng需要转换的值
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_shangchuan_bc);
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
        btnOk = findViewById(R.id.btnOk); // 按钮：地址查询
        etAddress = findViewById(R.id.etAddress); // text：地图地址
        tvDate = findViewById(R.id.tvDate); // 地址选择：日期选择器
        tvLocation = findViewById(R.id.tvLocation); // 地址选择：定位
        tips = findViewById(R.id.tips);
        tips_x = findViewById(R.id.tips_x);

        // getExtras must be non-null. A missing int or boolean extra reads as 0 or false, which
        // turns the page into a loading page without MDP.
        Bundle bundle = getIntent().getExtras();
        index = bundle.getInt("type");
        wid = bundle.getString("wid");
        h_type = bundle.getInt("h_type");
        keys = bundle.getBoolean("keys");

        sobStr = getIntent().getExtras().getString("sob");
        // Later steps call sob.getData() directly, so the extra must parse to a bean that has
        // data.
        sob = new Gson().fromJson(sobStr, StartOrderBean.class);

        // Runs after index is read, because the titles and hints depend on it.
        initView(null);

        // 定位中提示框
        customDialog = new CustomDialog(con, "正在定位当前位置...");
        // The dialog stays up until a location result message dismisses it.
        customDialog.show();

        lgdu = new LocationGDUtil(con, hd);
        lgdu.onCreate();

        // 点击定位
        tv_loaction.setOnClickListener(v -> {
            if (!locationKey) {
                customDialog.show();
                lgdu.onCreate();
            }
        });

        // 地址查询：按钮
        btnOk.setOnClickListener(v -> {
            String cityName = ""; // 城市名称
            String address = etAddress.getText().toString();

            // The time is checked first because picking a tip copies tvDate's text into the report
            // time.
            if (TextUtils.isEmpty(selDate)) {
                ToastUtils.showToast(this, "请先选择时间");
                return;
            }

            // At least four characters are needed. cityName is empty, so the query is not limited
            // to a city.
            if (TextUtils.isEmpty(address) || address.length() < 4) {
                ToastUtils.showToast(this, "请输入地址且长度大于4");
                return;
            }

            // 关键词输入提示类
            InputtipsQuery inputtipsQuery = new InputtipsQuery(
                    address, // 输入文字
                    cityName); // 输入城市

            // 实例化：需要上下文和 InputtipsQuery 对象
            Inputtips inputtips = new Inputtips(this, inputtipsQuery);
            // 设置数据回调：实现 onGetInputtips()方法，处理回调后的地址集合
            inputtips.setInputtipsListener(ShangChuangImgActivityBC.this);
            // 开始请求：发起异步查询地址关键字输入提示的请求。
            inputtips.requestInputtipsAsyn();
        });

        // 时间选择
        tvDate.setOnClickListener(v -> {
            // A new picker is built on each tap. Its range runs from one year back to ten years
            // ahead, with the current time selected.
            DatimePicker datimePicker = new DatimePicker(this);

            datimePicker.setBodyWidth(300);
            // 设置可滚动时间范围 向后10年
            datimePicker.getWheelLayout().setRange(
                    DatimeEntity.yearOnFuture(-1), // 当前年 前一年算作起始年
                    DatimeEntity.yearOnFuture(10), // 当前年 后10年
                    DatimeEntity.now()); // 默认选中当前时间
            // 设置时间选择listener
            datimePicker.setOnDatimePickedListener((year, month, day,
                                                    hour, minute, second) -> {
                // Parts are joined without zero padding, so month 3, hour 9 and minute 5 appear as
                // 3 and 9:5, and seconds are dropped. This text becomes the report time of
                // tempLoca and tempLocaBd.
                selDate = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                tvDate.setText(selDate);
            });
            // 增加时间滚轮单位
            datimePicker.getWheelLayout().setDateLabel("年", "月", "日");
            datimePicker.getWheelLayout().setTimeLabel("时", "分", "");// 秒不显示单位
            datimePicker.getWheelLayout().setTimeMode(0);
            datimePicker.show();

        });

        // Created last; its results arrive as 200 messages on hd and are read in msgMethod.
        hyr = new HuoYuanRequset(con, hd);
    }

    public void initData() {
        new NfcUtils(this);

    }

    @Override
    public void initView(Object data) {
        super.initView(data);
        // names[index] needs index from 0 to 2; any other type extra goes out of range.
        name_top.setText("上传" + names[index] + "照片");
        name_body.setText(names[index] + "照片");
        // Only the unloading page shows the two hint views.
        if(index == 1){
            tips.setVisibility(View.VISIBLE);
            tips_x.setVisibility(View.VISIBLE);
        }
        submit.setOnClickListener(v -> {
            // imgIds is filled only by accepted uploads, so this blocks submitting before a photo
            // is on the server.
            if (imgIds.size() != 0) {
                typeRequest();
            } else {
                Toast.makeText(con, "请先上传一张图片", Toast.LENGTH_SHORT).show();
            }
        });
        getImg.setOnClickListener(v -> {
            // noImage is true while no photo is uploaded, and a tap opens the picker. After an upload,
            // a tap opens the uploaded image instead.
            if (noImage) {
                Log.e("--imgIds.size()--", imgIds.size() + "");
                gia.showPopueWindow(this, true);
            } else {
                // ub still holds the last accepted upload here, because noImage turns false only
                // alongside it.
                new XPopup.Builder(con)
                        .asImageViewer(res_img, ub.getData().getUrl(), new SmartGlideImageLoader(R.mipmap.ic_launcher))
                        .show();
                Toast.makeText(con, "查看了照片", Toast.LENGTH_SHORT).show();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the ids and the upload bean so the next photo starts a fresh set, then
                // restores the empty-image view.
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
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results read the file GetCarImageAlert prepared, while gallery results come from
        // PictureSelector. Both paths end in compression, whose message continues the flow in
        // msgMethod.
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {

            File file = gia.getFile();

            // Without a file there is nothing to compress, so a toast is shown and the flow stops.
            if (file == null) {
                new ToastUtil(con, Gravity.CENTER, "图片选择失败").show(Toast.LENGTH_SHORT);
                return;
            }

            path = file.getPath();
            Log.e("图片地址:", path);
            gia.dis();
            // 压缩图片工具类
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used; a null or empty selection is ignored.
            if (localMedias == null || localMedias.size() <= 0)
                return;
            LocalMedia localMedia = localMedias.get(0);
            // The Android Q path is preferred, falling back to the plain path when it is empty.
            String path = localMedia.getAndroidQToPath();
            if (TextUtils.isEmpty(path)) {
                path = localMedia.getPath();
            }

            this.path = path;

            Log.e("图片地址:", path);
            gia.dis();
            // 压缩图片工具类
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        }
    }

    public void initLocation() {
        // Shows the LocationGDUtil address; load and unload reports use the picked tip instead.
        address.setText(lgdu.getAddress());


    }


    public void typeRequest() {
        // Dispatches on index. Each branch checks the images again, then the location, then sends
        // the platform request and, with keys, the MDP reports.
        switch (index) {
            case 0:
                if (imgIds != null && imgIds.size() > 0) {
                    // Coordinates are sent as strings built from doubles, taken from the picked
                    // tip in AMap form. Before a pick they would be 0.0, but the address check
                    // below stops that case.
                    lub.setLatitude("" + tempLoca.getLatitude());
                    lub.setLongitude("" + tempLoca.getLongitude());
                    lub.setLocationAddress(tempLoca.getAddress());
                    lub.setImageId(imgIds);
                    lub.setWaybillId(wid);
                    Log.e("--装货信息", gson.toJson(lub));
                    // Loading needs the location and a picked address, as unloading does. With
                    // keys it also goes to MDP; without keys only the platform request is sent.
                    if (locationKey && !TextUtils.isEmpty(tempLoca.address)) {
                        if(keys){
                            // nfc runs its check asynchronously, and its result does not hold back
                            // loadInfo.
                            nfc();
                            loadInfo();
                        } else {
                            hyr.loading(lub);
                        }

                    } else {
                        Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (imgIds != null && imgIds.size() > 0) {
                    lub.setLatitude("" + tempLoca.getLatitude());
                    lub.setLongitude("" + tempLoca.getLongitude());
                    lub.setLocationAddress(tempLoca.getAddress());
                    lub.setImageId(imgIds);
                    lub.setWaybillId(wid);
                    // Unloading also sends the picked time, read from tempLoca, as the real load
                    // time.
                    lub.setRealLoadTime(tempLoca.getTime());
                    Log.e("--卸货信息", gson.toJson(lub));
                    if (locationKey && !TextUtils.isEmpty(tempLoca.address)) {
                        if(keys) {
                            nfc();
                            uploadInfo();
                        } else {
                            hyr.dischargeCargo4(lub);
                        }
                    } else {
                        Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (imgIds != null && imgIds.size() > 0) {
                    // Receipts take their coordinates and address from LocationGDUtil, not from
                    // the picked tip.
                    urib.setLatitude("" + lgdu.getLatitude());
                    urib.setLongitude("" + lgdu.getLongitude());
                    urib.setLocationAddress(lgdu.getAddress());

                    // The type sent is h_type plus one, so h_type 1 is sent as 2.
                    urib.setType(h_type + 1);
                    urib.setReceiptId(imgIds);
                    urib.setWaybillId(wid);
                    Log.e("--回单信息", gson.toJson(urib));
                    if (locationKey) {
                        // With keys, the MDP sign, POD and POD photo go out only when a tip was
                        // picked. The platform receipt below is sent either way, as long as
                        // location succeeded.
                        if (index == 2 && keys) {
                            if(!TextUtils.isEmpty(tempLoca.address)) {
                                up_trafficSign(); // 上传电子面单 签收
                                up_trafficReceipt(); // 上传电子面单 回单上传
                                receipt_image(); // 上传电子面单 回单照片上传
                            }
                        }
                        hyr.receipt(urib);
                    } else {
                        Toast.makeText(con, "定位异常，请重新定位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(con, "图片上传异常，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Raw sob JSON from the intent, parsed into sob in onCreate.
     */
    String sobStr = "";
    /**
     * Last NFC id read in onNewIntent.
     */
    String nfcStr="";
    public void nfc(){
        // The check is skipped when the waybill's NFC id is empty or null.
        if(!"".equals(sob.getData().getNfcId())&& sob.getData().getNfcId()!=null) {

            // Success only shows a toast and failure is only logged, so a mismatch does not stop
            // the report that follows.
            MDPLocationCollectionManager.checkNfc(con, sob.getData().getShippingNoteNumber(), sob.getData().getNfcId(), new OnResultListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(con,"nfcId匹配成功",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    Log.e("不匹配", errCode + errMessage);
                }
            });

        }

    }

    // 上传电子面单 签收
    public void up_trafficSign(){
        // The location is the Baidu form of the picked tip, and its time is the picked date text.
        com.alct.mdp.model.Location location = new com.alct.mdp.model.Location();
        location.setBaiduLongitude(tempLocaBd.longitude);
        location.setBaiduLatitude(tempLocaBd.latitude);
        location.setLocation(tempLocaBd.getAddress());
        location.setTime(tempLocaBd.getTime());
        ArrayList<Goods> goodsList = new ArrayList<Goods>();
        // Only goods of the way child whose id, as a string, equals wid are signed; if none
        // matches, an empty list is sent.
        for(StartOrderBean.DataDTO.WayChildrenDTO wcd:sob.getData().getWayChildren()){
            if(wid.equals(wcd.getId()+"")){
                for(StartOrderBean.DataDTO.WayChildrenDTO.GoodsDTO gd :wcd.getGoods()){
                    Goods goods = new Goods();
                    goods.setGoodsName(gd.getGoodName());
                    goods.setUnit(gd.getGoodUnit());
                    goods.setItemNo(gd.getId());
                    // Every goods item is signed with its waybill quantity, all received and none
                    // damaged.
                    int num = (int) Double.parseDouble(gd.getGoodNum());
                    // getGoodNum is parsed as a double and cast, which truncates, so "12.7"
                    // becomes 12. A null or non-numeric value makes parseDouble throw.
                    goods.setQuantity(num); // 签收数量
                    goods.setReceivedQuantity(num); // 实收数量（自营可选）
                    goods.setDamageQuantity(0); // 破损数量（自营可选）
                    goods.setQuantity(num);
                    goodsList.add(goods);
                }
            }
        }
        // The result is only logged; a signing failure does not stop the POD and photo calls
        // typeRequest makes next.
        MDPLocationCollectionManager.sign(con,
                sob.getData().getShippingNoteNumber(),
                location,
                goodsList,
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("上报安联", "签收成功");
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.e("上报安联失败(签收):", errCode + errMessage);
                    }
                });

    }

    // 上传电子面单 回单
    public void up_trafficReceipt(){
        // Uses the same tempLocaBd place and time as the signature, and only logs the outcome.
        com.alct.mdp.model.Location location = new com.alct.mdp.model.Location();
        location.setBaiduLongitude(tempLocaBd.longitude);
        location.setBaiduLatitude(tempLocaBd.latitude);
        location.setLocation(tempLocaBd.getAddress());
        location.setTime(tempLocaBd.getTime());
        MDPLocationCollectionManager.pod(con,
                sob.getData().getShippingNoteNumber(),
                location,
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("上报安联", "回单上传成功");
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.e("上报安联失败(回单):", errCode + errMessage);
                    }
                });

    }

    // 上传电子面单 装货照片
    public void up_image_z(){
        // The image is sent inline: the file at path is Base64 encoded and wrapped in a data URL.
        // Its subtype is whatever FileUtil.lastName returns for the file.
        File f = new File(path);

        Image image = new Image();
        String imgStr = BitmapUtil.imageToBase64(path);
        String dataUrl = "data:image/"+FileUtil.lastName(f)+";base64,"+imgStr;
        image.setFileData(dataUrl);
        image.setFileExt(FileUtil.lastName(f));
        image.setFileName(FileUtil.fileName(f));
        // Unlike the unload and receipt images, the taken date comes from Timer.getTimerT rather
        // than the picked time.
        image.setImageTakenDate(Timer.getTimerT());
        image.setBaiduLongitude(tempLocaBd.longitude);
        image.setBaiduLatitude(tempLocaBd.latitude);
        image.setLocation(tempLocaBd.getAddress());
        MDPLocationCollectionManager.uploadPickupImage(con,
                sob.getData().getShippingNoteNumber(),
                image,
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("上报安联", "装货照片上传成功");
                        Toast.makeText(con,"上传成功",Toast.LENGTH_SHORT).show();
                        // This is the close that msgMethod skips for a keyed load with reportAlct
                        // 1.
                        finish();
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.e("上报安联失败(装货照片):", errCode + errMessage);
                        // On failure the image is queued for MakeUpAlService under the 装货 type.
                        makeUp("装货", image);
                    }
                });
    }

    // 上传电子面单 卸货图片
    public void up_image(){
        // Built like the loading image but with the picked time as the taken date; it is called
        // only after the MDP unload succeeds.
        File f = new File(path);

        Image image = new Image();
        String imgStr = BitmapUtil.imageToBase64(path);
        String dataUrl = "data:image/"+FileUtil.lastName(f)+";base64,"+imgStr;
        image.setFileData(dataUrl);
        image.setFileExt(FileUtil.lastName(f));
        image.setFileName(FileUtil.fileName(f));
        image.setImageTakenDate(tempLocaBd.getTime());
        image.setBaiduLongitude(tempLocaBd.longitude);
        image.setBaiduLatitude(tempLocaBd.latitude);
        image.setLocation(tempLocaBd.getAddress());
        MDPLocationCollectionManager.uploadUnloadImage(con,
                sob.getData().getShippingNoteNumber(),
                image,
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("上报安联", "卸货照片上传成功");
                        Toast.makeText(con,"上传成功",Toast.LENGTH_SHORT).show();
                        // Closes the unloading page in the case msgMethod left open.
                        finish();
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.e("上报安联失败(卸货照片):", errCode + errMessage);
                        makeUp("卸货", image);
                    }
                });
    }

    // 上传电子面单 回单照片
    public void receipt_image(){
        // Same encoding again. It is called only from the receipt branch with keys and a picked
        // tip, and its success is what closes the receipt page in that case.
        File f = new File(path);

        Image image = new Image();
        String imgStr = BitmapUtil.imageToBase64(path);
        String dataUrl = "data:image/"+FileUtil.lastName(f)+";base64,"+imgStr;
        image.setFileData(dataUrl);
        image.setFileExt(FileUtil.lastName(f));
        image.setFileName(FileUtil.fileName(f));
        image.setImageTakenDate(tempLocaBd.getTime());
        image.setBaiduLongitude(tempLocaBd.longitude);
        image.setBaiduLatitude(tempLocaBd.latitude);
        image.setLocation(tempLocaBd.getAddress());
        MDPLocationCollectionManager.uploadPODImage(con,
                sob.getData().getShippingNoteNumber(),
                image,
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("上报安联", "回单照片上传成功");
                        Toast.makeText(con,"上传成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.e("上报安联失败(回单照片):", errCode + errMessage);
                        // Failure queues the image under the 回单 type for a later retry.
                        makeUp("回单", image);
                    }
                });
    }

    // 安联照片上传失败：按 MakeUpAlService.up() 读取的键存入 "make"，由它补传
    private void makeUp(String type, Image image) {
        // For example, type 卸货 and number N store N under 卸货 and the image JSON under 卸货-N in the
        // make store, then start the service.
        String number = sob.getData().getShippingNoteNumber();
        SPUtil.insSP(con, "make", type, number);
        SPUtil.insSP(con, "make", type + "-" + number, gson.toJson(image));
        startService(new Intent(con, MakeUpAlService.class));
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
            // The id is only stored and logged here. On an encoding error a trace is printed and
            // the previous value is logged.
            nfcStr = NfcUtils.readNFCId(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("nfc", nfcStr);
    }

    /**
     * Plain holder for a picked place and its time, whose fields the outer class also reads
     * directly. The no-argument form starts with 0.0 coordinates and null strings, which
     * typeRequest's address check detects.
     */
    class TempLoca {
        private double latitude;
        private double longitude;
        private String address;
        private String time;

        public TempLoca(){

        }

        public TempLoca(double latitude, double longitude, String address, String time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.time = time;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    private void loadInfo() {
        // Loading is reported to MDP only when reportAlct is 1; then the platform loading call and
        // the photo upload run only after MDP pickup succeeds. Otherwise it goes to the platform
        // at once.
        if (sob.getData().getReportAlct() == 1) {
            // The MDP place is the Baidu form of the picked tip with the picked time.
            com.alct.mdp.model.Location location = new com.alct.mdp.model.Location();
            location.setBaiduLongitude(tempLocaBd.longitude);
            location.setBaiduLatitude(tempLocaBd.latitude);
            location.setLocation(tempLocaBd.getAddress());
            location.setTime(tempLocaBd.getTime());
            MDPLocationCollectionManager.pickup(con,
                    sob.getData().getShippingNoteNumber(),
                    location,
                    new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("上报安联", "装货上传成功");
                            // The JTT process starts only for waybills with report set to 1, and
                            // here only after the MDP pickup succeeds.
                            if (sob.getData().getReport() == 1) {
                                JTTProcess.start(con, sob, "");
                            }
                            // Closing the page is left to up_image_z here, since msgMethod does
                            // not close a keyed load with reportAlct 1.
                            hyr.loading(lub);
                            up_image_z();
                        }

                        @Override
                        public void onFailure(String errCode, String errMessage) {
                            Log.e("上报安联失败(装货):", errCode + errMessage);
                            // On pickup failure nothing goes to the platform, and the page stays
                            // open with the MDP message shown.
                            new MessageUtils().showCenMessage(con, errMessage);
                        }
                    });
        } else {
            // Without MDP, the JTT rule still runs before the platform call.
            if (sob.getData().getReport() == 1) {
                JTTProcess.start(con, sob, "");
            }
            hyr.loading(lub);
        }
    }

    private void uploadInfo() {


        // The MDP unload report needs reportAlct to be 1. Unlike loading, the platform unload call
        // runs on both MDP success and failure, and without MDP at once.
        if (sob.getData().getReportAlct() == 1) {
            com.alct.mdp.model.Location location = new com.alct.mdp.model.Location();
            location.setBaiduLongitude(tempLocaBd.longitude);
            location.setBaiduLatitude(tempLocaBd.latitude);
            location.setLocation(tempLocaBd.getAddress());
            location.setTime(tempLocaBd.getTime());
            Log.e("-安联卸货信息-", gson.toJson(location));
            MDPLocationCollectionManager.unload(con,
                    sob.getData().getShippingNoteNumber(),
                    location,
                    new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("上报安联", "卸货上传成功");
                            // JTT is stopped only on MDP success with report 1. On MDP failure it
                            // is not stopped, though the platform call is still made.
                            if (sob.getData().getReport() == 1) {
                                JTTProcess.stop(con, sob, "");
                            }

                            hyr.dischargeCargo4(lub);
                            // Success of up_image is what closes the page in this path.
                            up_image();

                        }

                        @Override
                        public void onFailure(String errCode, String errMessage) {
                            Log.e("上报安联失败(卸货):", errCode + errMessage);
                            hyr.dischargeCargo4(lub);
                        }
                    });
        } else {
            // Without MDP, the JTT stop comes before the platform unload.
            if (sob.getData().getReport() == 1) {
                JTTProcess.stop(con, sob, "");
            }
            hyr.dischargeCargo4(lub);
        }
    }

}
