/*
 * Runs a four-step credential form for a driver: identity card (index 0), driver's license (1),
 * vehicle license (2) and trailer vehicle license (3), chosen by the "index" intent extra. A
 * captured or picked photo is compressed, uploaded, and sent to the OCR request that matches index
 * and the photo slot marked in keys. The recognised text fills the form, and a recognised back
 * page calls subimt, which posts the save request. Network results reach msgMethod, which reads
 * the response JSON from CacheGroup.cacheList under a per-request key, acts on it and removes that
 * key. Save results open the next screen, while EventBus carries vehicle events and the e-sign
 * result.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvalor.hndahesudintocctmsdriver.H5Activity;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarDelBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarInfoBean2;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarZhengBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DicBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverUpBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.IsAuthCardBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.IsAuthDriverAuthLicenseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRCardBackBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRCardBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRDrivingLicenseBackBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRDrivingLicenseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRVehicleBackLicenseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRVehicleLicenseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.event.PersonEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.VehicleEvent;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.OCRRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.IDInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LicenseInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.UpBankActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.PickerUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.lanvalor.hndahesudintocctmsdriver.weight.OnLimitClickHelper;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.galvedex.mylibrary.utils.TimeUtil;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.data.AuthEvent;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CertificatesActivity extends BaseAppCompatActivity {
    /**
     * Screen titles for the four index values: identity card, driver's license, vehicle license,
     * trailer vehicle license. Every per-index array here needs four entries, because index is
     * used directly as the array position.
     */
    private String[] names = new String[]{"身份证信息", "驾驶证信息", "行驶证信息", "挂车行驶证信息"};
    /**
     * Captions of the first photo slot per index; initView shows the one for the current index.
     */
    private String[] names_img1 = new String[]{"身份证人像页照片", "驾驶证正页照片", "行驶证主页照片", "挂车行驶证主页照片"};
    private String[] names_img2 = new String[]{"身份证国徽页照片", "驾驶证副页照片", "行驶证副页正面照片", "挂车行驶证副页正面照片"};
    /**
     * Captions of the third photo slot; only the vehicle and trailer screens (2 and 3) have a
     * third page, so the first two entries are blank.
     */
    private String[] names_img3 = new String[]{"", "", "行驶证副页背面照片", "挂车行驶证副页背面照片"};
    private TextView zj_name, zj_name2, zjimg_name, zjimg2_name;
    /**
     * Labels for value1 to value4 per index. pathOrcRes, initData and subimt all write and read
     * value1 to value4 in this order, so a row must match their use: for the identity card, value1
     * is the name and value2 the ID number.
     */
    private String[][] name = {{"姓名", "身份证号", "地址", "有效期至"}, {"驾驶证号", "初次领证日期", "准驾车型", "有效期限(止)"}, {"车牌号码", "车辆类型", "所有人", "车辆识别代码"}, {"车牌号码", "车辆类型", "所有人", "车辆识别代码"}};
    private TextView name1, name2, name3, name4, value5, value6;
    private EditText value1, value2, value3, value4, value7;
    private TextView u_img, u_img2, u_img3;
    private Button submit;
    private CardView there_div;
    private ImageView img1, img2, img3;
    private BaseRecyclerView brv;
    private ImageView type_img;
    private LinearLayout llColor, llCarName, llType;
    /**
     * Cache keys of front-page OCR results, by index; pathOrcRes reads entry 2 for both the
     * vehicle and the trailer screen.
     */
    public static final String[] TYPE_NAME = {"card", "jiashi", "xingshi", "xingshi_g"};
    /**
     * Cache keys of back-page OCR results, parallel to TYPE_NAME; msgMethod also checks entries 2
     * and 3 before it decides to call initData.
     */
    public static final String[] TYPE_NAME_BANK = {"card1", "jiashi2", "xingshi3", "xingshi3_g"};
    public static final String[] TYPE_NAME_BANK_FU = {"", "", "fuye3", "fuye3_g"};
    /**
     * Placeholder images for the first and second slot; initView sets them first and passes them
     * to the loader as the placeholder while a URL loads. The trailer screen reuses the vehicle
     * license images.
     */
    private int[] typeImgOne = {R.mipmap.id, R.mipmap.license, R.mipmap.vehicle_license, R.mipmap.vehicle_license};
    private int[] typeImgTwo = {R.mipmap.id_back, R.mipmap.license_back, R.mipmap.vehicle_license_back, R.mipmap.vehicle_license_back};
    /**
     * Current screen, 0 to 3, read once in onCreate. Every switch in the class branches on it and
     * the arrays use it as a position, so a value outside 0..3 would throw in initView.
     */
    private int index = 0;
    /**
     * Server ids returned by the upload for the front page (fontId) and the back page (backId);
     * subimt sends them as the photo ids of the identity and driver's license forms.
     */
    int backId, fid, fontId;
    /**
     * Id of a car the server already holds for the recognised plate. While it is not empty, subimt
     * binds that car instead of saving a new license; a new front-page OCR clears it.
     */
    private String carExistCarId = "";
    /**
     * Trailer id of that existing car. After binding, an empty value or "0", together with a
     * tractor type in value2, sends the user on to the trailer screen.
     */
    private String trailerId = "";
    private Gson gson = new Gson();
    /**
     * Existing authentication records parsed by initData for index 0 and 1; a record with data is
     * what switches the screen to read-only.
     */
    private IsAuthCardBean iacb;
    private IsAuthDriverAuthLicenseBean iadalb;
    /**
     * Latest parsed OCR results: ocb and ocbb for the identity card front and back, odl and odlb
     * for the driver's license, olb and oblb for the vehicle license. subimt needs the relevant
     * pair before it saves, so a failed recognition is retried by uploading the page again.
     */
    private OCRCardBean ocb;
    private OCRCardBackBean ocbb;
    private OCRDrivingLicenseBean odl;
    private OCRDrivingLicenseBackBean odlb;
    private OCRVehicleLicenseBean olb;
    private OCRVehicleBackLicenseBean oblb;
    /**
     * Car record passed in as the "cheData" extra for index 2 and 3. On the trailer screen, getRes
     * value 1 marks a record that is shown but stays editable.
     */
    private CarDelBean cdb;
    /**
     * Start of identity card validity taken from back-page OCR; subimt sends it as the validity
     * start.
     */
    private String startTime;
    /**
     * Car id from the "carId" extra. The trailer save and the screens opened after it use this id,
     * so the trailer is stored against that car.
     */
    private String carId = "";
    /**
     * Server URLs of the photos in the three slots, from an upload or an existing record. An empty
     * string means the slot has no photo; initView, the click handlers and the subimt checks all
     * test for "" this way.
     */
    private String url1 = "";
    private String url2 = "";
    private String url3 = "";
    /**
     * Which slot the current pick is for: front (0), back (1) or third page (2). The flag must
     * stay unchanged until the upload result arrives, because pathOrc and msgMethod read it then
     * to choose the plate check and the OCR call.
     */
    private boolean[] keys = new boolean[]{false, false, false};
    /**
     * Throttle for face-auth URL requests: set false when a request goes out and true again 3000
     * ms later, so two taps one second apart send one request.
     */
    private boolean requestEnabled = true;

    /**
     * Clears every slot flag; each click handler calls this before setting its own flag, so at
     * most one flag is true and a flag from an earlier pick cannot remain.
     */
    public void FalseKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    /**
     * Car id from front-page OCR, or on the trailer screen the trailer license id from cheData.
     */
    private String ocrCarId = "";

    /**
     * Photo source popup. onActivityResult takes the camera file path from its getFile and closes
     * it with dis once a result arrives.
     */
    GetImageAlert gia = new GetImageAlert();

    @Override
    public void msgMethod(Message msg) {
        switch (msg.what) {
            case -1://错误或网络不佳
                // Only the toast and dialog are handled here; slot flags and cached entries stay
                // as they are, so the user can simply pick the photo again.
                Toast.makeText(con, "请求错误或网络不佳，请稍后重试", Toast.LENGTH_SHORT).show();
                if (customDialog != null)
                    customDialog.dismiss();
                break;
            case 200://获取网络数据成功
                // When none of the five save and auth results is cached, the else-if chain below
                // handles exactly one lighter result per message. Otherwise the later block checks
                // each of those five keys in turn, so a single message can process several of
                // them.
                if (CacheGroup.cacheList.get("driverAuthIdCard") == null && CacheGroup.cacheList.get("driverAuthLicense") == null && CacheGroup.cacheList.get("saveVehicleLicense") == null && CacheGroup.cacheList.get("authUrl") == null && CacheGroup.cacheList.get("saveDrawCar") == null) {
                    if (CacheGroup.cacheList.get(CAR_COLOR) != null) {
                        // Plate colour dictionary for value5. The picked item is kept in curColor
                        // and its text is shown; the key is removed even when the code is not 200.
                        DicBean dicBean = gson.fromJson(CacheGroup.cacheList.get(CAR_COLOR), DicBean.class);
                        if (dicBean.getCode() == 200)
                            PickerUtils.getInstance().pickSingle(CertificatesActivity.this, "车牌颜色", dicBean.getData(), new OnOptionPickedListener() {
                                @Override
                                public void onOptionPicked(int position, Object item) {
                                    if (item instanceof DicBean.DataDTO) {
                                        curColor = (DicBean.DataDTO) item;
                                        value5.setText(((DicBean.DataDTO) item).provideText());
                                    }
                                }
                            });
                        CacheGroup.cacheList.remove(CAR_COLOR);
                    } else if (CacheGroup.cacheList.get("upload") != null) {
                        // Upload result. The next OCR call depends on index and on the slot marked
                        // in keys, and fontId with url1, or backId with url2, is recorded first so
                        // subimt can send them later.
                        uploadBean = gson.fromJson(CacheGroup.cacheList.get("upload"), UploadBean.class);
                        if (uploadBean.getCode() == 200) {
                            String fileUrl = uploadBean.getData().getUrl();
                            switch (index) {
                                case 0: //上传/识别身份证(国徽页和人像页)
                                    // keys[0] means the front page; on the identity card screen
                                    // any other slot is handled as the back page.
                                    if (keys[0]) {
                                        fontId = uploadBean.getData().getId();
                                        url1 = fileUrl;
                                        new OCRRequest().OCRZjCard(con, hd, fileUrl);
                                    } else {
                                        Log.e("res" + new File(path).getName(), new File(path).getPath());
                                        backId = uploadBean.getData().getId();
                                        url2 = fileUrl;
                                        new OCRRequest().OCRZjCardBack(con, hd, fileUrl);
                                    }
                                    break;
                                case 1: // 上传/识别 驾驶证，(副页正页)
                                    if (keys[0]) {
                                        fontId = uploadBean.getData().getId();
                                        url1 = fileUrl;
                                        new OCRRequest().OCRDrivingLicenseZj(con, hd, fileUrl);
                                    } else {
                                        backId = uploadBean.getData().getId();
                                        url2 = fileUrl;
                                        new OCRRequest().OCRDrivingLicenseBackZj(con, hd, fileUrl);
                                    }
                                    break;
                                case 2:
                                    //行驶证
                                    if (keys[0]) {
                                        fontId = uploadBean.getData().getId();
                                        url1 = fileUrl;
                                        new OCRRequest().OCRVehicleLicenseZj(con, hd, fileUrl);
                                    } else if (keys[1]) {
                                        if ("".equals(carNum)) {
                                            Toast.makeText(con, "车牌号不能为空", Toast.LENGTH_LONG).show();
                                            customDialog.dismiss();
                                            return;
                                        }
                                        backId = uploadBean.getData().getId();
                                        url2 = fileUrl;
                                        new OCRRequest().OCRVehicleLicenseBackZj(con, hd, fileUrl);
                                    } else {
                                        // When keys[2] is set (third image), the uploaded file is
                                        // kept as url3 and shown; it is not sent to OCR.
                                        url3 = fileUrl;
                                        ImageLoader.getInstance().loadImage(con, url3, img3);
                                        customDialog.dismiss();
                                    }
                                    break;
                                // Trailer uploads follow the vehicle case and use the same
                                // vehicle-license OCR calls; pathOrcRes later checks that the
                                // plate is a trailer plate.
                                case 3:
                                    //挂车行驶证
                                    Log.e("添加挂车", "挂车" + ocrCarId);
                                    if (keys[0]) {
                                        fontId = uploadBean.getData().getId();
                                        url1 = fileUrl;
                                        new OCRRequest().OCRVehicleLicenseZj(con, hd, fileUrl);
                                    } else if (keys[1]) {
                                        if ("".equals(carNum)) {
                                            Toast.makeText(con, "车牌号不能为空", Toast.LENGTH_LONG).show();
                                            customDialog.dismiss();
                                            return;
                                        }
                                        if (olb != null && olb.getData() != null) {
                                            olb.getData().isCarExist();
                                        } else if (cdb != null && cdb.getData().getTrailerResVo() != null) {
                                            cdb.getRes();
                                        }
                                        backId = uploadBean.getData().getId();
                                        url2 = fileUrl;
                                        new OCRRequest().OCRVehicleLicenseBackZj(con, hd, fileUrl);
                                    } else {
                                        url3 = fileUrl;
                                        ImageLoader.getInstance().loadImage(con, url3, img3);
                                        customDialog.dismiss();
                                    }
                                    break;
                            }
                        } else {
                            // On a failed upload the server message is shown, and no OCR call is
                            // made.
                            Toast.makeText(con, uploadBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        CacheGroup.cacheList.remove("upload");
                    } else if (CacheGroup.cacheList.get(CAR_ENERGY_TYPE) != null) {//燃油类型
                        DicBean dicBean = gson.fromJson(CacheGroup.cacheList.get(CAR_ENERGY_TYPE), DicBean.class);
                        if (dicBean.getCode() == 200)
                            PickerUtils.getInstance().pickSingle(CertificatesActivity.this, "燃油类型", dicBean.getData(), new OnOptionPickedListener() {
                                @Override
                                public void onOptionPicked(int position, Object item) {
                                    if (item instanceof DicBean.DataDTO) {
                                        curEnergy = (DicBean.DataDTO) item;
                                        value6.setText(((DicBean.DataDTO) item).provideText());
                                    }
                                }
                            });
                        CacheGroup.cacheList.remove(CAR_ENERGY_TYPE);
                    } else if (CacheGroup.cacheList.get("authUrl") != null) {
                        Log.e("url", CacheGroup.cacheList.get("authUrl"));
                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("authUrl"), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            PermissionX.init(this)
                                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted) {
                                            Intent intent = new Intent(this, H5Activity.class);
                                            intent.putExtra("url", (String) baseBean.getData());
                                            intent.putExtra("view_file", false);
                                            intent.putExtra("title", "人脸识别");
                                            intent.putExtra("isGoCar", true);
                                            startActivity(intent);
                                        } else {
                                            new MessageUtils().showSimCenPop(act, "缺少相机,媒体权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                                                //用户点击确定后打开应用设置页
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                act.startActivity(intent);
                                            });
                                        }
                                    });
                        } else
                            Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_LONG).show();

                        CacheGroup.cacheList.remove("authUrl");
                    } //getCarInfo 车牌是否存在
                    else if (CacheGroup.cacheList.get("getCarInfo") != null) {
                        Log.e("url", CacheGroup.cacheList.get("getCarInfo"));
                        CarInfoBean2 carInfoBean = gson.fromJson(CacheGroup.cacheList.get("getCarInfo"), CarInfoBean2.class);
                        if (carInfoBean.getCode() == 200) {
                            // A response without data or with an empty car id means a new vehicle,
                            // and the form stays editable.
                            if (carInfoBean.getData() != null && !TextUtils.isEmpty(carInfoBean.getData().getCarId())) {
                                carExistCarId = carInfoBean.getData().getCarId();
                                trailerId = carInfoBean.getData().getTrailerId();
                                value1.setEnabled(false);
                                value2.setEnabled(false);
                                value3.setEnabled(false);
                                value4.setEnabled(false);
                                u_img2.setEnabled(false);
                                url2 = carInfoBean.getData().getBackImage();
                                ImageLoader.getInstance().loadImage(con, carInfoBean.getData().getBackImage(), img2);
                                ToastUtils.showLongToast(con, "该车辆已存在,请仔细核对相关信息");
                            }
                        }
                        CacheGroup.cacheList.remove("getCarInfo");
                    } else if (CacheGroup.cacheList.get("bindCarInfo") != null) {
                        if (customDialog != null && customDialog.isShowing())
                            customDialog.dismiss();
                        Log.e("url", CacheGroup.cacheList.get("bindCarInfo"));
                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("bindCarInfo"), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            VehicleEvent vehicleEvent = new VehicleEvent(String.valueOf(carExistCarId));
                            EventBus.getDefault().postSticky(vehicleEvent);
                            if (("0".equals(trailerId) || TextUtils.isEmpty(trailerId)) && value2.getText().toString().contains("牵")) {
                                Intent intent = new Intent(con, CertificatesActivity.class);
                                intent.putExtra("index", 3);
                                intent.putExtra("carId", carExistCarId);
                                startActivity(intent);
                                finish();
                            } else
                                finish();
                            ToastUtils.showToast(con, baseBean.getMsg());
                        } else
                            ToastUtils.showToast(con, baseBean.getMsg());
                        CacheGroup.cacheList.remove("bindCarInfo");
                    } else {
                        pathOrcRes();
                        if (CacheGroup.cacheList.get(TYPE_NAME_BANK[2]) == null && CacheGroup.cacheList.get(TYPE_NAME_BANK[3]) == null)
                            initData();
                    }

                } else {
                    // Identity card save result: on success this screen closes and the bank card
                    // screen opens with type 1.
                    if (CacheGroup.cacheList.get("driverAuthIdCard") != null) {//身份证认证
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }

                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("driverAuthIdCard"), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            Toast.makeText(con, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(con, UpBankActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else
                            Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        CacheGroup.cacheList.remove("driverAuthIdCard");
                    }
                    // Driver's license save result: on success the face-auth URL is requested,
                    // throttled by requestEnabled in the same way as the submit handler.
                    if (CacheGroup.cacheList.get("driverAuthLicense") != null) {//驾驶证认证
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("driverAuthLicense"), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            Toast.makeText(con, "保存成功", Toast.LENGTH_SHORT).show();
                            //获取认证链接
                            if (requestEnabled) {
                                requestEnabled = false;
                                new AuthRequest().getAuthUrl(con, hd);
                                // The Handler without a looper argument posts to the current
                                // thread's looper, so the flag reset runs on the thread that sent
                                // the request.
                                new Handler().postDelayed(() -> requestEnabled = true, 3000);
                            }
                        } else
                            Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        CacheGroup.cacheList.remove("driverAuthLicense");
                    }
                    // Face-auth URL result. The URL in data opens in H5Activity once the storage
                    // and camera permissions are all granted; if any is denied, a dialog offers
                    // the app settings page.
                    if (CacheGroup.cacheList.get("authUrl") != null) {//人脸识别链接
                        Log.e("url", CacheGroup.cacheList.get("authUrl"));
                        BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("authUrl"), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            PermissionX.init(this)
                                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted) {
                                            Intent intent = new Intent(this, H5Activity.class);
                                            intent.putExtra("url", (String) baseBean.getData());
                                            intent.putExtra("view_file", false);
                                            intent.putExtra("title", "人脸识别");
                                            intent.putExtra("isGoCar", true);
                                            startActivity(intent);
                                        } else {
                                            new MessageUtils().showSimCenPop(act, "缺少相机,媒体权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                                                //用户点击确定后打开应用设置页
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                act.startActivity(intent);
                                            });
                                        }
                                    });
                        } else
                            Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                        CacheGroup.cacheList.remove("authUrl");
                    }
                    // Vehicle license save result. The car id is posted as a sticky VehicleEvent,
                    // so a subscriber that registers later still receives it. The next screen is
                    // chosen in this order: trailer license when isTrailer is "1", then the two
                    // certificate photo screens when their flags are "1", then the success page;
                    // this screen finishes in every success case.
                    if (CacheGroup.cacheList.get("saveVehicleLicense") != null) {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        CarZhengBean carZhengBean = gson.fromJson(CacheGroup.cacheList.get("saveVehicleLicense"), CarZhengBean.class);
                        if (carZhengBean.getCode() == 200) {
                            String needUpQCPhoto = carZhengBean.getData().getNeedUpQCPhoto();//质监证是否需要上传
                            String isTrailer = carZhengBean.getData().getIsTrailer();//是否挂车
                            String needUpRLPhoto = carZhengBean.getData().getNeedUpRLPhoto();//运营证是否需要上传
                            Toast.makeText(con, "车辆行驶证保存成功", Toast.LENGTH_SHORT).show();
                            VehicleEvent vehicleEvent = new VehicleEvent(String.valueOf(carZhengBean.getData().getCarId()));
                            EventBus.getDefault().postSticky(vehicleEvent);

                            if ("1".equals(isTrailer)) {//挂车跳转
                                Intent intent = new Intent(con, CertificatesActivity.class);
                                intent.putExtra("index", 3);
                                intent.putExtra("carId", String.valueOf(carZhengBean.getData().getCarId()));
                                // When OCR reported the car as already registered, its existing
                                // info is passed on as cheData with res 1, so the trailer screen
                                // fills itself and stays editable.
                                if (olb != null) {
                                    if (olb.getData() != null)
                                        if (olb.getData().isCarExist()) {
                                            CarDelBean carDelBean = new CarDelBean();
                                            carDelBean.setRes(1);//车辆存在
                                            carDelBean.setData(gson.fromJson(gson.toJson(olb.getData().getExistCarInfo()), CarDelBean.DataDTO.class));
                                            intent.putExtra("cheData", gson.toJson(carDelBean));
                                        }
                                }
                                startActivity(intent);

                            } else if ("1".equals(needUpQCPhoto)) {
                                Intent intent = new Intent(con, AuthQualificationActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("isOverCar", true);
                                intent.putExtra("carId", String.valueOf(carZhengBean.getData().getCarId()));
                                startActivity(intent);
                            } else if ("1".equals(needUpRLPhoto)) {
                                Intent intent = new Intent(con, PhotoCarActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("carExist", true);
                                intent.putExtra("carId", String.valueOf(carZhengBean.getData().getCarId()));
                                startActivity(intent);
                            } else {
                                //跳转车添加成功页面
                                Intent intent = new Intent(con, AddCarSuccActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("carId", String.valueOf(carZhengBean.getData().getCarId()));
                                con.startActivity(intent);
                            }
                            finish();
                        } else
                            Toast.makeText(con, carZhengBean.getMsg(), Toast.LENGTH_SHORT).show();
                        CacheGroup.cacheList.remove("saveVehicleLicense");
                    }
                    // Trailer save result. Unlike the vehicle case, the VehicleEvent is posted
                    // without sticky and carries a fixed text, and the follow-up screens use the
                    // carId extra this screen was opened with.
                    if (CacheGroup.cacheList.get("saveDrawCar") != null) {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        Log.e("-saveDrawCar-", CacheGroup.cacheList.get("saveDrawCar"));
                        CarZhengBean carZhengBean = gson.fromJson(CacheGroup.cacheList.get("saveDrawCar"), CarZhengBean.class);
                        if (carZhengBean.getCode() == 200) {
                            String needUpQCPhoto = carZhengBean.getData().getNeedUpQCPhoto();
                            String needUpRLPhoto = carZhengBean.getData().getNeedUpRLPhoto();

                            Toast.makeText(con, "挂车信息保存成功", Toast.LENGTH_SHORT).show();
                            VehicleEvent vehicleEvent = new VehicleEvent("挂");
                            EventBus.getDefault().post(vehicleEvent);

                            if ("1".equals(needUpQCPhoto)) {
                                Intent intent = new Intent(con, AuthQualificationActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("carId", carId);
                                intent.putExtra("isOverCar", true);
                                startActivity(intent);
                            } else if ("1".equals(needUpRLPhoto)) {
                                Intent intent = new Intent(con, PhotoCarActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("carExist", true);
                                intent.putExtra("carId", carId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(con, AddCarSuccActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("carId", carId);
                                con.startActivity(intent);
                            }
                            finish();
                        } else
                            Toast.makeText(con, "挂车信息保存失败", Toast.LENGTH_SHORT).show();
                        CacheGroup.cacheList.remove("saveDrawCar");
                    }
                }
                break;
            case ImageFileCompressUtil.MSG_COMPRESS_DONE://图片压缩完成
                // Compression is done: path now points at the compressed copy, which is uploaded
                // and later shown in its slot by pathOrcRes.
                path = (String) msg.obj;
                pathOrc();//上传压缩后的图片
                break;
        }

    }

    /**
     * Progress dialog shown during an upload or a save; the result branches in msgMethod dismiss
     * it.
     */
    private CustomDialog customDialog;
    private UploadBean uploadBean;
    /**
     * Local path of the image being processed: first the captured or picked file, then the
     * compressed copy. pathOrcRes loads it into the slot, so the photo appears locally.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏样式
        StateStyleUtil.stateTextColor(this);

        setContentView(R.layout.activity_shangchuan_xsz);
        EventBus.getDefault().register(this);
        llColor = findViewById(R.id.llColor);
        llCarName = findViewById(R.id.llCarName);
        llType = findViewById(R.id.llType);

        value5 = findViewById(R.id.value5);
        value6 = findViewById(R.id.value6);

        zj_name = findViewById(R.id.zj_name);
        zj_name2 = findViewById(R.id.zj_name2);
        zjimg_name = findViewById(R.id.zjimg_name);
        zjimg2_name = findViewById(R.id.zjimg_name2);
        type_img = findViewById(R.id.type_img);
        u_img = findViewById(R.id.upload_img);
        u_img2 = findViewById(R.id.upload_img2);
        u_img3 = findViewById(R.id.upload_img3);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        brv = findViewById(R.id.brv);
        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);
        name4 = findViewById(R.id.name4);
        value1 = findViewById(R.id.value1);
        value2 = findViewById(R.id.value2);
        value3 = findViewById(R.id.value3);
        value4 = findViewById(R.id.value4);
        value7 = findViewById(R.id.value7);
        submit = findViewById(R.id.submit);
        there_div = findViewById(R.id.there_div);
        //获得上下文和活动本身
        con = this;
        act = this;
        Intent intent = getIntent();
        // getExtras() returns null for an intent without extras, so callers must always pass at
        // least "index"; when extras exist but index is absent, getInt gives 0, the identity card
        // screen.
        index = intent.getExtras().getInt("index");
        String cheData = intent.getExtras().getString("cheData");
        carId = intent.getExtras().getString("carId");

        switch (index) {
            case 0:
                //身份证信息认证
                llColor.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                // Date fields take their text from OCR or from the stored record and are not typed
                // in.
                value4.setFocusable(false);
                type_img.setImageResource(R.mipmap.auth_icon_1);
                new AuthRequest().getCard(con, hd);
                break;
            case 1:
                //驾驶证认证
                llCarName.setVisibility(View.VISIBLE);
                llColor.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                value2.setFocusable(false);
                value4.setFocusable(false);
                type_img.setImageResource(R.mipmap.auth_icon_2);
                new AuthRequest().getDriverAuthLicense(con, hd);
                break;
            case 2:
                //行驶证
                llCarName.setVisibility(View.GONE);
                type_img.setImageResource(R.mipmap.auth_icon_3);
                // A passed car record is shown; initData sets read-only mode (isAuth) when the
                // record has data.
                if (cheData != null && !cheData.equals("")) {
                    cdb = gson.fromJson(cheData, CarDelBean.class);
                    initView(null);
                    initData();
                } else
                    initView(null);
                break;
            case 3:
                //挂车行驶证
                llCarName.setVisibility(View.GONE);
                llColor.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                type_img.setImageResource(R.mipmap.auth_icon_3);
                if (cheData != null && !cheData.equals("")) {
                    cdb = gson.fromJson(cheData, CarDelBean.class);
                    // An existing tractor without a trailer record has no trailerResVo.
                    if (cdb.getData().getTrailerResVo() != null)
                        ocrCarId = cdb.getData().getTrailerResVo().getTrailerLicenseId() + "";
                    initView(null);
                    initData();
                } else
                    initView(null);
                break;
        }
        // Runs for every index. Calling initView again replaces each view's listener, because
        // setOnClickListener keeps only one.
        initView(null);
    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);

        zj_name.setText(names[index]);
        zj_name2.setText(names[index]);
        zjimg_name.setText(names_img1[index]);
        zjimg2_name.setText(names_img2[index]);
        name1.setText(name[index][0]);
        name2.setText(name[index][1]);
        name3.setText(name[index][2]);
        name4.setText(name[index][3]);
        img1.setImageResource(typeImgOne[index]);
        img2.setImageResource(typeImgTwo[index]);


        // Shows a photo that is already known, from a record or an earlier upload, with the
        // placeholder while it loads.
        if (!url1.equals("")) {
            ImageLoader.getInstance().loadImage(con, url1, img1, typeImgOne[index]);
        }

        if (!url2.equals("")) {
            ImageLoader.getInstance().loadImage(con, url2, img2, typeImgTwo[index]);
        }

        img1.setOnClickListener(v -> {
            if (!url1.equals("")) {
                new XPopup.Builder(con)
                        .asImageViewer(img1, url1, new SmartGlideImageLoader(R.mipmap.ic_launcher_round))
                        .show();
                return;
            }
            if (!isAuth) {
                FalseKeys();
                keys[0] = true;
                gia.showPopueWindow(this);
            }
        });
        img2.setOnClickListener(v -> {
            if (!url2.equals("")) {
                new XPopup.Builder(con)
                        .asImageViewer(img2, url2, new SmartGlideImageLoader(R.mipmap.ic_launcher_round))
                        .show();
                return;
            }
            if (!isAuth) {
                FalseKeys();
                keys[1] = true;
                gia.showPopueWindow(this);
            }
        });
        u_img.setOnClickListener(v -> {
            if (!isAuth) {
                FalseKeys();
                keys[0] = true;
                gia.showPopueWindow(this);
            }
        });
        u_img2.setOnClickListener(v -> {
            if (!isAuth) {
                FalseKeys();
                keys[1] = true;
                gia.showPopueWindow(this);
            }
        });

        // While editing, the third-page button picks a photo; in read-only mode it opens url3 in
        // the viewer instead, if one is set.
        u_img3.setOnClickListener(v -> {
            if (!isAuth) {
                FalseKeys();
                keys[2] = true;
                gia.showPopueWindow(this);
            } else {
                if (!url3.equals("")) {
                    new XPopup.Builder(con)
                            .asImageViewer(img3, url3, new SmartGlideImageLoader(R.mipmap.ic_launcher_round))
                            .show();
                }
            }
        });

        // The colour and energy pickers fetch their dictionaries from the server on each tap; the
        // list opens when the CAR_COLOR or CAR_ENERGY_TYPE result reaches msgMethod.
        value5.setOnClickListener(v -> {//车辆颜色
            if (!isAuth)
                new AuthRequest().getCarColor(con, hd);
        });
        value6.setOnClickListener(v -> {//燃油类型
            if (!isAuth)
                new AuthRequest().getCarEnergyType(con, hd);
        });
        // In read-only mode submit moves on instead of saving: bank card screen for 0, face-auth
        // URL for 1, vehicle photo screen for 2; index 3 has no branch, so nothing happens.
        // Otherwise subimt validates the form and saves it.
        submit.setOnClickListener(new OnLimitClickHelper(view -> {
            if (isAuth) {
                switch (index) {
                    case 0:
                        finish();
                        Intent intent = new Intent(con, UpBankActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case 1://获取认证链接
                        if (requestEnabled) {
                            requestEnabled = false;
                            new AuthRequest().getAuthUrl(con, hd);
                            new Handler().postDelayed(() -> requestEnabled = true, 3000);
                        }
                        break;
                    case 2:
                        finish();
                        Intent intent2 = new Intent(con, PhotoCarActivity.class);
                        intent2.putExtra("type", 0);
                        intent2.putExtra("carId", carId);
                        con.startActivity(intent2);
                        break;
                }
            } else {
                subimt();
            }

        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus keeps no reference to this closed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * True once an existing record has been loaded. It blocks photo picking and the dictionary
     * pickers, and turns submit into navigation.
     */
    boolean isAuth = false;

    /**
     * Fills the form from an existing record: the cached ISAUTH response for 0 and 1, or the
     * passed cdb for 2 and 3. A record with data sets isAuth and greys the submit button, except a
     * trailer record with res 1, which is shown but stays editable.
     */
    public void initData() {
        switch (index) {
            case 0:
                // Only a response whose data is not null counts as an existing record; without
                // data the form stays empty and editable.
                if (CacheGroup.cacheList.get(ISAUTH) != null) {//身份证认证
                    iacb = gson.fromJson(CacheGroup.cacheList.get(ISAUTH), IsAuthCardBean.class);
                    if (iacb.getData() != null) {
                        url1 = iacb.getData().getIdcardPhotoUrl();
                        url2 = iacb.getData().getIdcardPhotoBackUrl();
                        value1.setText(iacb.getData().getIdcardName());
                        value2.setText(iacb.getData().getIdcard());
                        value3.setText(iacb.getData().getIdcardAddress());
                        value4.setText(iacb.getData().getIdcardValidity());

                        ImageLoader.getInstance().loadImage(con, url1, img1);
                        ImageLoader.getInstance().loadImage(con, url2, img2);
                        submit.setBackgroundResource(R.drawable.bg_btn_grey);
                        u_img.setText("已上传");
                        u_img2.setText("已上传");
                        isAuth = true;
                    }
                }
                break;
            case 1:
                if (CacheGroup.cacheList.get(ISAUTH) != null) {//驾驶证认证
                    iadalb = gson.fromJson(CacheGroup.cacheList.get(ISAUTH), IsAuthDriverAuthLicenseBean.class);
                    if (iadalb.getData() != null) {
                        url1 = iadalb.getData().getDriverLicensePhotoUrl();
                        url2 = iadalb.getData().getDriverLicenseBackPhotoUrl();
                        value1.setText(iadalb.getData().getArchivesName());
                        value7.setText(iadalb.getData().getDriverLicenseName());
                        value2.setText(iadalb.getData().getDriverLicenseFirstTime());
                        value3.setText(iadalb.getData().getAllowType());
                        value4.setText(iadalb.getData().getDriverLicenseValidity());

                        ImageLoader.getInstance().loadImage(con, url1, img1);
                        ImageLoader.getInstance().loadImage(con, url2, img2);

                        submit.setBackgroundResource(R.drawable.bg_btn_grey);
                        u_img.setText("已上传");
                        u_img2.setText("已上传");
                        isAuth = true;
                    }
                }
                break;
            case 2://行驶证
                if (cdb != null && cdb.getData() != null) {
                    // URLs get "" as the fallback given to StringUtil.isNull and text fields get
                    // 空数据, so url1 to url3 can be compared with "" by the click handlers and
                    // subimt.
                    url1 = StringUtil.isNull(cdb.getData().getFrontImage(), "");
                    url2 = StringUtil.isNull(cdb.getData().getBackImage(), "");
                    url3 = StringUtil.isNull(cdb.getData().getThreeImage(), "");
                    value1.setText(StringUtil.isNull(cdb.getData().getCarNumber(), "空数据"));
                    value2.setText(StringUtil.isNull(cdb.getData().getType(), "空数据"));
                    value3.setText(StringUtil.isNull(cdb.getData().getOwner(), "空数据"));
                    value4.setText(StringUtil.isNull(cdb.getData().getVehicleNumber(), "空数据"));
                    value5.setText(StringUtil.isNull(cdb.getData().getCarPlateColorValue(), "空数据"));
                    value6.setText(StringUtil.isNull(cdb.getData().getCarEnergyTypValue(), "空数据"));
                    submit.setBackgroundResource(R.drawable.bg_btn_grey);
                    ImageLoader.getInstance().loadImage(con, url1, img1);
                    ImageLoader.getInstance().loadImage(con, url2, img2);
                    ImageLoader.getInstance().loadImage(con, url3, img3);
                    u_img.setText("已上传");
                    u_img2.setText("已上传");
                    u_img3.setText("点击查看");

                    isAuth = true;
                }

                break;
            case 3://挂车行驶证
                Log.e("挂车信息", gson.toJson(cdb));
                if (cdb != null && cdb.getData().getTrailerResVo() != null) {
                    // A trailer record is shown only when both its front and back images are
                    // present; otherwise the form stays empty for a new trailer.
                    if (!TextUtils.isEmpty(cdb.getData().getTrailerResVo().getFrontImage()) && !TextUtils.isEmpty(cdb.getData().getTrailerResVo().getBackImage())) {
                        url1 = StringUtil.isNull(cdb.getData().getTrailerResVo().getFrontImage(), "");
                        url2 = StringUtil.isNull(cdb.getData().getTrailerResVo().getBackImage(), "");
                        url3 = StringUtil.isNull(cdb.getData().getTrailerResVo().getThreeImage(), "");
                        value1.setText(StringUtil.isNull(cdb.getData().getTrailerResVo().getCarNumber(), "空数据"));
                        value2.setText(StringUtil.isNull(cdb.getData().getTrailerResVo().getType(), "空数据"));
                        value3.setText(StringUtil.isNull(cdb.getData().getTrailerResVo().getOwner(), "空数据"));
                        value4.setText(StringUtil.isNull(cdb.getData().getTrailerResVo().getVehicleNumber(), "空数据"));
                        value6.setText(StringUtil.isNull(cdb.getData().getCarEnergyTypValue(), "空数据"));

                        ImageLoader.getInstance().loadImage(con, url1, img1);
                        ImageLoader.getInstance().loadImage(con, url2, img2);
                        ImageLoader.getInstance().loadImage(con, url3, img3);

                        // res 1 is the value this class sets when it passes on an already
                        // registered car; such a trailer keeps its photo buttons and submit active
                        // so it can be saved again.
                        if (cdb.getRes() != 1) {
                            submit.setBackgroundResource(R.drawable.bg_btn_grey);
                            u_img.setText("已上传");
                            u_img2.setText("已上传");
                            u_img3.setText("点击查看");
                            isAuth = true;
                        }
                    }
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImageGetUtil.CAMERA_CODE://拍照
                if (resultCode == RESULT_OK) {
                    path = gia.getFile().getPath();
                    Log.e("图片地址:", path);
                    //移除弹窗
                    gia.dis();
                    ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST: {//相册选择
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        // The selector's getAndroidQToPath is used when set, and getPath when it
                        // is empty.
                        String corpPath = media.getAndroidQToPath();
                        if (TextUtils.isEmpty(corpPath)) {
                            corpPath = media.getPath();
                        }
                        path = corpPath;
                        Log.e("图片地址:", path);
                        //移除弹窗
                        gia.dis();
                        //压缩图片
                        ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads OCR results cached under the TYPE_NAME (front) and TYPE_NAME_BANK (back) keys for
     * index, writes the recognised text into the fields and shows the local image. A recognised
     * back page calls subimt at once, so the save starts without a submit tap once both pages are
     * done. A failure shows a retry toast, and each entry is removed after use.
     */
    private void pathOrcRes() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        switch (index) {
            case 0:
                if (CacheGroup.cacheList.get(TYPE_NAME[0]) != null) {
                    ocb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME[0]), OCRCardBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img1, typeImgOne[index]);
                    //取出接口的识别结果
                    if (ocb.getCode() == 200 && ocb.getData() != null) {
                        value1.setText(ocb.getData().getName());
                        value2.setText(ocb.getData().getIdcard());
                        value3.setText(ocb.getData().getAddress());
                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME[0]);//删除缓存
                }

                if (CacheGroup.cacheList.get(TYPE_NAME_BANK[0]) != null) {
                    ocbb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME_BANK[0]), OCRCardBackBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img2, typeImgTwo[index]);
                    if (ocbb.getCode() == 200 && ocbb.getData() != null) {
                        // Back-page OCR gives the validity range: the end goes into value4 and the
                        // start into startTime.
                        value4.setText(ocbb.getData().getValidTo());
                        startTime = ocbb.getData().getValidFrom();
                        subimt();
                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME_BANK[0]);
                }
                break;
            case 1:
                if (CacheGroup.cacheList.get(TYPE_NAME[1]) != null) {
                    odl = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME[1]), OCRDrivingLicenseBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img1, typeImgOne[index]);
                    //取出接口的识别结果
                    if (odl.getCode() == 200 && odl.getData() != null) {
                        OCRDrivingLicenseBean.DataDTO data = odl.getData();
                        // The driver's license front fills five fields: value7 name, value1 the ID
                        // number used as the license number, value2 first issue date, value3
                        // allowed vehicle type, value4 end date; each gets 識別異常-style fallback
                        // text 识别异常 through StringUtil.isNull.
                        value7.setText(StringUtil.isNull(data.getName(), "识别异常"));
                        value1.setText(StringUtil.isNull(data.getIdcard(), "识别异常"));
                        value2.setText(StringUtil.isNull(data.getFirstGetDocDate(), "识别异常"));
                        value3.setText(StringUtil.isNull(data.getQuasiDriveType(), "识别异常"));
                        value4.setText(StringUtil.isNull(data.getEndDate(), "识别异常"));
                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME[1]);
                }

                if (CacheGroup.cacheList.get(TYPE_NAME_BANK[1]) != null) {
                    odlb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME_BANK[1]), OCRDrivingLicenseBackBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img2, typeImgTwo[index]);
                    //取出接口的识别结果
                    if (odlb.getCode() == 200 && odlb.getData() != null) {
                        subimt();
                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME_BANK[1]);
                }
                break;
            case 2:
            // The vehicle and trailer screens share the vehicle license keys TYPE_NAME[2] and
            // TYPE_NAME_BANK[2].
            case 3:
                if (CacheGroup.cacheList.get(TYPE_NAME[2]) != null) {//行驶证识别一
                    Log.e("olb", CacheGroup.cacheList.get(TYPE_NAME[2]));
                    olb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME[2]), OCRVehicleLicenseBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img1, typeImgOne[index]);
                    if (olb.getCode() == 200 && olb.getData() != null) {

                        // The text "挂" in the plate number marks a trailer. The vehicle screen
                        // rejects trailer licenses and the trailer screen rejects others. A
                        // rejected result is dropped, so the front page has to be uploaded again.
                        if (2 == index && olb.getData().getVclN().contains("挂")) {
                            Toast.makeText(con, "该证件为挂车,请上传行驶证证件", Toast.LENGTH_SHORT).show();
                            olb = null;
                            CacheGroup.cacheList.remove(TYPE_NAME[2]);
                            return;
                        }
                        if (3 == index && !olb.getData().getVclN().contains("挂")) {
                            Toast.makeText(con, "未识别到挂车相关信息,请上传挂车行驶证证件", Toast.LENGTH_SHORT).show();
                            olb = null;
                            CacheGroup.cacheList.remove(TYPE_NAME[2]);
                            return;
                        }

                        //重新拍照则重置车辆id
                        carExistCarId = "";
                        // Fields and back-page controls locked by an earlier getCarInfo result are
                        // unlocked before the new text is written.
                        value1.setEnabled(true);
                        value2.setEnabled(true);
                        value3.setEnabled(true);
                        value4.setEnabled(true);
                        img2.setEnabled(true);
                        u_img2.setEnabled(true);
                        value1.setText(olb.getData().getVclN());
                        value2.setText(olb.getData().getVcltype());
                        value3.setText(olb.getData().getOwnerName());
                        value4.setText(olb.getData().getVin());
                        ocrCarId = olb.getData().getCarId() + "";//获取OCR返回的
                        //查询该车牌是否已存在
                        if (!TextUtils.isEmpty(olb.getData().getVclN()) && !olb.getData().getVclN().contains("挂"))
                            new AuthRequest().getCarInfo(con, hd, olb.getData().getVclN());

                        Log.e("-cardId-", ocrCarId);
                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME[2]);
                }

                if (CacheGroup.cacheList.get(TYPE_NAME_BANK[2]) != null) {//行驶证识别二
                    oblb = gson.fromJson(CacheGroup.cacheList.get(TYPE_NAME_BANK[2]), OCRVehicleBackLicenseBean.class);
                    ImageLoader.getInstance().loadImage(con, path, img2, typeImgTwo[index]);
                    //取出接口的识别结果
                    if (oblb.getCode() == 200 && oblb.getData() != null) {
                        subimt();

                    } else {
                        Toast.makeText(con, "识别失败请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(TYPE_NAME_BANK[2]);
                }
                break;
        }
    }


    /**
     * Shows the progress dialog, copies value1 into carNum and uploads the file at path. Every
     * branch sends the same upload. Only the back page of the vehicle and trailer screens first
     * needs a plate number, which front-page OCR writes into value1, so there the back page has to
     * follow the front.
     */
    private void pathOrc() {
        //图片上传
        customDialog = new CustomDialog(con, "上传识别中...");
        customDialog.show();
        carNum = value1.getText().toString().trim();
        switch (index) {
            case 0:
                if (keys[0]) {
                    new AuthRequest().upload(con, hd, new File(path));
                } else {
                    new AuthRequest().upload(con, hd, new File(path));
                    Log.e("res" + new File(path).getName(), new File(path).getPath());
                }
                break;
            case 1://驾驶证
                if (keys[0]) {
                    new AuthRequest().upload(con, hd, new File(path));
                } else {
                    new AuthRequest().upload(con, hd, new File(path));
                }
                break;
            case 2: //行驶证
                if (keys[0]) {
                    new AuthRequest().upload(con, hd, new File(path));
                } else if (keys[1]) {
                    if ("".equals(carNum)) {
                        Toast.makeText(con, "车牌号不能为空", Toast.LENGTH_LONG).show();
                        customDialog.dismiss();
                        return;
                    }
                    new AuthRequest().upload(con, hd, new File(path));
                } else {
                    new AuthRequest().upload(con, hd, new File(path));
                }
                break;
            case 3://挂车行驶证
                Log.e("添加挂车", "挂车" + ocrCarId);
                if (keys[0]) {
                    new AuthRequest().upload(con, hd, new File(path));
                } else if (keys[1]) {
                    if ("".equals(carNum)) {
                        Toast.makeText(con, "车牌号不能为空", Toast.LENGTH_LONG).show();
                        customDialog.dismiss();
                        return;
                    }
                    if (olb != null && olb.getData() != null) {
                        olb.getData().isCarExist();
                    } else if (cdb != null && cdb.getData().getTrailerResVo() != null) {
                        cdb.getRes();
                    }
                    new AuthRequest().upload(con, hd, new File(path));
                } else {
                    new AuthRequest().upload(con, hd, new File(path));
                }
                break;
        }
    }

    /**
     * Plate number as it was when the last upload began; it is checked in pathOrc and again when
     * the upload result arrives.
     */
    private String carNum = "";

    /**
     * Validates the form for index and posts the save request; the result comes back to msgMethod
     * under that request's cache key. value1 to value4 are read in label order, so on the identity
     * card screen idCarNumString holds the name and typeString the ID number.
     */
    public void subimt() {
        String idCarNumString = value1.getText().toString().trim();  //得到键入值
        String typeString = value2.getText().toString().trim();  //得到键入值
        String ownerString = value3.getText().toString().trim();  //得到键入值
        String vinString = value4.getText().toString().trim();  //得到键入值
        String validity = "2999-12-31";
        String sLong = "", sWidth = "", sHeight = "";
        String inspection = "";
        switch (index) {
            case 0:
                // An empty field or a missing front or back URL stops the save with a request to
                // complete the form.
                if ("".equals(idCarNumString) || "".equals(typeString) || "".equals(ownerString) || "".equals(vinString) || "".equals(url1) || "".equals(url2)) {
                    Toast.makeText(con, "请补充完整的信息", Toast.LENGTH_LONG).show();
                    return;
                }

                // The OCR beans are needed as well, because sex and validity are taken from them
                // rather than from the fields.
                if (ocb == null || ocbb == null) {
                    Toast.makeText(con, "请先上传资料", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ocb.getData() == null) {
                    ToastUtils.showToast(con, "主页照片识别失败,请重新上传");
                    return;
                } else if (ocbb == null || ocbb.getData() == null) {
                    ToastUtils.showToast(con, "副页照片识别失败,请重新上传");
                    return;
                } else {
                    customDialog = new CustomDialog(con, "网络请求中...");
                    customDialog.show();

                    IDInputBean idInputBean = new IDInputBean();
                    idInputBean.setIdcarName(idCarNumString);
                    idInputBean.setIdcard(typeString);
                    idInputBean.setIdcardAddress(ownerString);
                    idInputBean.setIdcardPhoto(fontId);
                    idInputBean.setIdcardPhotoBack(backId);
                    idInputBean.setIdcardValidityStart(startTime);
                    // Sex is coded 1 for 男 and 2 for any other value.
                    if (ocb.getData().getSex().equals("男"))
                        idInputBean.setIdcardSex(1);
                    else idInputBean.setIdcardSex(2);

                    // 长期 marks a document without an end date, which is sent as 2999-12-31; any
                    // other validTo is sent as it is.
                    idInputBean.setIdcardValidity("长期".equals((ocbb.getData().getValidTo())) ? validity : (ocbb.getData().getValidTo()));
                    new AuthRequest().driverAuthIdCard(con, hd, idInputBean);
                }

                break;
            case 1:
                //驾驶证认证
                if ("".equals(idCarNumString) || "".equals(typeString) || "".equals(ownerString) || "".equals(vinString) || "".equals(url1) || "".equals(url2)) {
                    Toast.makeText(con, "请补充完整的信息", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both driver's license OCR results are needed, since the archive number, dates,
                // authority, address, sex, birthday and nationality come only from them.
                if (odl != null && odlb != null) {
                    if (odl.getData() == null) {
                        ToastUtils.showToast(con, "主页照片识别失败,请重新上传");
                        return;
                    } else if (odlb == null || odlb.getData() == null) {
                        ToastUtils.showToast(con, "副页照片识别失败,请重新上传");
                        return;
                    }

                    customDialog = new CustomDialog(con, "网络请求中...");
                    customDialog.show();
                    Log.e("ocr", new Gson().toJson(odl));
                    LicenseInputBean licenseInputBean = new LicenseInputBean();
                    licenseInputBean.setArchivesName(odlb.getData().getFileNumber());
                    licenseInputBean.setDriverLicenseName(value7.getText().toString());
                    licenseInputBean.setAllowType(ownerString);
                    licenseInputBean.setDriverLicense(idCarNumString);
                    licenseInputBean.setDriverLicenseBackPhoto(backId);
                    licenseInputBean.setDriverLicensePhoto(fontId);
                    // End date: 长期 becomes 2999-12-31, a date that TimeUtil.isValidDate accepts is
                    // sent as it is, and anything else as ""; the start date follows the same rule
                    // without the 长期 case.
                    if ("长期".equals(odl.getData().getEndDate())) {
                        licenseInputBean.setEndTime("2999-12-31");
                    } else if (TimeUtil.isValidDate(odl.getData().getEndDate())) {
                        licenseInputBean.setEndTime(odl.getData().getEndDate());
                    } else
                        licenseInputBean.setEndTime("");
                    licenseInputBean.setFirstTime(odl.getData().getFirstGetDocDate());
                    licenseInputBean.setOrganizationName(odl.getData().getIssuingAuthority());
                    licenseInputBean.setAddress(odl.getData().getAddress());
                    if (TimeUtil.isValidDate(odl.getData().getBeginDate())) {
                        licenseInputBean.setStartTime(odl.getData().getBeginDate());
                    } else
                        licenseInputBean.setStartTime("");
                    licenseInputBean.setSex(odl.getData().getSex());
                    licenseInputBean.setBirthday(odl.getData().getBirthday());
                    licenseInputBean.setCountry(odl.getData().getNationality());
                    new AuthRequest().driverAuthLicense(con, hd, licenseInputBean);
                } else Toast.makeText(con, "请先上传资料", Toast.LENGTH_SHORT).show();
                break;
            case 2://行驶证
                //车辆已存在时直接绑定
                if (!TextUtils.isEmpty(carExistCarId)) {
                    customDialog = new CustomDialog(con, "网络请求中...");
                    customDialog.show();
                    new AuthRequest().bindCar(con, hd, carExistCarId);
                    return;
                }

                if ("".equals(idCarNumString) || "".equals(typeString) || "".equals(ownerString) || "".equals(vinString) || "".equals(url1) || "".equals(url2)) {
                    Toast.makeText(con, "请补充完整的信息", Toast.LENGTH_LONG).show();
                    return;
                }
                // Together with the checks below, this requires a front result with data and a
                // back result with data; a missing olb stops here with the upload prompt.
                if (olb != null && olb.getData() != null && !olb.getData().isCarExist()) {
                    if (oblb == null) {
                        Toast.makeText(con, "请先上传资料", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (olb == null || olb.getData() != null && !olb.getData().isCarExist()) {
                    Toast.makeText(con, "请先上传资料", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (olb.getData() == null) {
                    ToastUtils.showToast(con, "主页照片识别失败,请重新上传");
                    return;
                } else if (oblb == null || oblb.getData() == null) {
                    ToastUtils.showToast(con, "副页照片识别失败,请重新上传");
                    return;
                } else {
                    customDialog = new CustomDialog(con, "网络请求中...");
                    customDialog.show();
                }

                // Plate colour and energy type codes sent to the server; a vehicle shorter than
                // 4200 mm gets the second pair.
                String carPlateColor = "302003";
                String carEnergyTyp = "303002";
                HashMap<String, Object> paramsMap = new HashMap<>();
                if ("".equals(url3)) {
                    paramsMap.put("imgId", fid);
                }
                // Dimensions arrive as length×width×height followed by mm. For 4195×1780×1990mm,
                // the part before mm splits on × into 4195, 1780 and 1990, and 4195 < 4200
                // switches to the second code pair. Without exactly three parts the sizes stay "",
                // parseInt throws, and the catch keeps the first pair.
                String overallDimen = oblb.getData().getOverallDimen();
                if (overallDimen.contains("mm")) {
                    String lwh = overallDimen.split("mm")[0];
                    String[] lwhs = lwh.split("×");
                    if (lwhs.length == 3) {
                        sLong = lwhs[0];
                        sWidth = lwhs[1];
                        sHeight = lwhs[2];
                    }
                    try {
                        if (Integer.parseInt(sLong) < 4200) {
                            carPlateColor = "302002";
                            carEnergyTyp = "303001";
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Keeps only the text after a full-width colon: A：B gives B. With no colon or more
                // than one, inspection stays "", and a null note throws inside the try and is
                // ignored.
                try {
                    String note = oblb.getData().getNote();
                    if (note.contains("：")) {
                        String[] noteSp = note.split("：");
                        if (noteSp.length == 2)
                            inspection = noteSp[1];
                    }
                } catch (Exception ignored) {
                }
                // The save body has two layers: top-level fields from the form, the uploaded URLs
                // and the computed codes and sizes; and zjObj, which mixes form text with OCR
                // values from both pages. The whole bean is sent as JSON.
                DriverUpBean saveVehicleLicenseBean = new DriverUpBean();
                DriverUpBean.DataDTO zjObj = new DriverUpBean.DataDTO();

                saveVehicleLicenseBean.setFrontImageUrl(url1);
                saveVehicleLicenseBean.setBackImageUrl(url2);
                saveVehicleLicenseBean.setCarNumber(idCarNumString);
                saveVehicleLicenseBean.setType(typeString);
                saveVehicleLicenseBean.setOwner(ownerString);
                saveVehicleLicenseBean.setVehicleNumber(vinString);
                saveVehicleLicenseBean.setCarPlateColor(carPlateColor);
                saveVehicleLicenseBean.setCarEnergyTyp(carEnergyTyp);
                saveVehicleLicenseBean.setCarLong(sLong);
                saveVehicleLicenseBean.setCarWidth(sWidth);
                saveVehicleLicenseBean.setCarHeight(sHeight);
                zjObj.setNatureOfUsage(olb.getData().getNatureOfUsage());
                zjObj.setVclN(idCarNumString);
                zjObj.setVcltype(typeString);
                zjObj.setOwnerName(ownerString);
                zjObj.setVin(vinString);
                zjObj.setIssuingAuthority(olb.getData().getIssuingAuthority());
                zjObj.setRegTime(olb.getData().getRegTime());
                zjObj.setAddress(olb.getData().getAddress());
                zjObj.setEngine(olb.getData().getEngine());
                zjObj.setLicensedateOfissue(olb.getData().getLicensedateOfissue());
                zjObj.setVclBrand(olb.getData().getVclBrand());
                zjObj.setApproveTon(oblb.getData().getApproveTon());
                zjObj.setRecordId(oblb.getData().getRecordId());
                zjObj.setNote(inspection);
                zjObj.setPassengers(oblb.getData().getPassengers());
                zjObj.setVclDrwTn(oblb.getData().getVclDrwTn());
                zjObj.setOverallDimen(oblb.getData().getOverallDimen());
                zjObj.setEnTn(oblb.getData().getEnTn());
                zjObj.setLoadTon(oblb.getData().getLoadTon());
                zjObj.setInspectionRecord(oblb.getData().getInspectionRecord());
                zjObj.setBarCode(oblb.getData().getBarCode());

                saveVehicleLicenseBean.setZjObj(zjObj);


                new AuthRequest().saveVehicleLicense(con, hd, gson.toJson(saveVehicleLicenseBean));
                break;
            case 3://挂车行驶证
                // The trailer save mirrors the vehicle one but sends carId, so the trailer is
                // stored for that car, and sends no colour or energy codes.
                if ("".equals(idCarNumString) || "".equals(typeString) || "".equals(ownerString) || "".equals(vinString) || "".equals(url1) || "".equals(url2)) {
                    Toast.makeText(con, "请补充完整的信息", Toast.LENGTH_LONG).show();
                    return;
                }
                // A trailer pre-filled from an existing car (res 1) may be saved without a new
                // front page; olb is then null and the front-page OCR fields are left empty.
                if (olb == null && (cdb == null || cdb.getRes() != 1)) {
                    Toast.makeText(con, "请先上传资料", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A front result that exists must have data; when olb is absent for a res 1
                // record, this check is skipped.
                if (olb != null && olb.getData() == null) {
                    ToastUtils.showToast(con, "主页照片识别失败,请重新上传");
                    return;
                } else if (oblb == null || oblb.getData() == null) {
                    ToastUtils.showToast(con, "副页照片识别失败,请重新上传");
                    return;
                } else {
                    customDialog = new CustomDialog(con, "网络请求中...");
                    customDialog.show();
                }

                // Dimensions are parsed as in the vehicle case but only fill the size fields;
                // without exactly three parts they stay "", and there is no length threshold here.
                String overallDimenZj = oblb.getData().getOverallDimen();
                if (overallDimenZj.contains("mm")) {
                    String lwh = overallDimenZj.split("mm")[0];
                    String[] lwhs = lwh.split("×");
                    if (lwhs.length == 3) {
                        sLong = lwhs[0];
                        sWidth = lwhs[1];
                        sHeight = lwhs[2];
                    }
                }
                try {
                    String note = oblb.getData().getNote();
                    if (note.contains("：")) {
                        String[] noteSp = note.split("：");
                        if (noteSp.length == 2)
                            inspection = noteSp[1];
                    }
                } catch (Exception ignored) {
                }
                DriverUpBean saveVehicleLicenseBean3 = new DriverUpBean();
                DriverUpBean.DataDTO zjObj3 = new DriverUpBean.DataDTO();
                // With no new front-page OCR, which is allowed only for res 1 records, a new
                // DataDTO takes the place of olb's data for the front-page values.
                OCRVehicleLicenseBean.DataDTO front = olb != null ? olb.getData() : new OCRVehicleLicenseBean.DataDTO();
                saveVehicleLicenseBean3.setCarId(carId);
                saveVehicleLicenseBean3.setFrontImageUrl(url1);
                saveVehicleLicenseBean3.setBackImageUrl(url2);
                saveVehicleLicenseBean3.setCarNumber(idCarNumString);
                saveVehicleLicenseBean3.setType(typeString);
                saveVehicleLicenseBean3.setOwner(ownerString);
                saveVehicleLicenseBean3.setVehicleNumber(vinString);
                saveVehicleLicenseBean3.setCarLong(sLong);
                saveVehicleLicenseBean3.setCarWidth(sWidth);
                saveVehicleLicenseBean3.setCarHeight(sHeight);

                zjObj3.setNatureOfUsage(front.getNatureOfUsage());
                zjObj3.setVclN(idCarNumString);
                zjObj3.setVcltype(typeString);
                zjObj3.setOwnerName(ownerString);
                zjObj3.setVin(vinString);
                zjObj3.setIssuingAuthority(front.getIssuingAuthority());
                zjObj3.setRegTime(front.getRegTime());
                zjObj3.setAddress(front.getAddress());
                zjObj3.setEngine(front.getEngine());
                zjObj3.setLicensedateOfissue(front.getLicensedateOfissue());
                zjObj3.setVclBrand(front.getVclBrand());
                zjObj3.setApproveTon(oblb.getData().getApproveTon());
                zjObj3.setRecordId(oblb.getData().getRecordId());
                zjObj3.setNote(inspection);
                zjObj3.setPassengers(oblb.getData().getPassengers());
                zjObj3.setVclDrwTn(oblb.getData().getVclDrwTn());
                zjObj3.setOverallDimen(oblb.getData().getOverallDimen());
                zjObj3.setEnTn(oblb.getData().getEnTn());
                zjObj3.setLoadTon(oblb.getData().getLoadTon());
                zjObj3.setInspectionRecord(oblb.getData().getInspectionRecord());
                zjObj3.setBarCode(oblb.getData().getBarCode());

                saveVehicleLicenseBean3.setZjObj(zjObj3);


                new AuthRequest().saveDrawCar(con, hd, gson.toJson(saveVehicleLicenseBean3));

                break;
        }
    }

    /**
     * Posts a PersonEvent with the given text on the default EventBus; it is static, so callers
     * need no instance.
     */
    public static void personEvent(String msg) {
        PersonEvent personEvent = new PersonEvent(msg);
        EventBus.getDefault().post(personEvent);
    }

    /**
     * 监听认证回调
     *
     * @param result
     */
    @Subscribe
    public void processResult(AuthEvent result) {
        Log.e("-回调信息-", result.result);
        JSONObject json = JSON.parseObject(result.result);
        String res = json.getString("res");
        if ("success".equalsIgnoreCase(res)) {
            EsignSdk.getInstance().finishH5Activity();//关闭认证界面
            new MessageUtils().showSimCenPop(con, "个人信息上传成功，请添加车辆信息!", "去添加", () -> {
                Intent intent = new Intent(con, CertificatesActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                finish();

            });
            String key = json.getString("key");
            if ("sign".equalsIgnoreCase(key)) {
                Toast.makeText(con, "签署场景成功", Toast.LENGTH_SHORT).show();
            } else if ("realName".equalsIgnoreCase(key)) {
                Toast.makeText(con, "实名认证成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(con, "意愿认证成功", Toast.LENGTH_SHORT).show();
            }

        } else {
            String key = json.getString("key");
            if ("sign".equalsIgnoreCase(key)) {
                Toast.makeText(con, "签署场景失败", Toast.LENGTH_SHORT).show();
            } else if ("realName".equalsIgnoreCase(key)) {
                Toast.makeText(con, "实名认证失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(con, "意愿认证失败", Toast.LENGTH_SHORT).show();
            }
            EsignSdk.getInstance().finishH5Activity();
            finish();
        }

    }

    /**
     * Cache keys of the dictionary and existing-record responses that msgMethod and initData read.
     */
    public static final String CAR_COLOR = "CAR_COLOR";
    private DicBean.DataDTO curColor;
    /**
     * Key of the existing-record response that initData reads for index 0 and 1.
     */
    public static final String ISAUTH = "isauth";
    public static final String CAR_ENERGY_TYPE = "CAR_ENERGY_TYPE";
    private DicBean.DataDTO curEnergy;

}
