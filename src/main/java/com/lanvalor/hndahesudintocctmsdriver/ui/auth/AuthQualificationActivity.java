/*
 * Collects either a driver qualification certificate (type "0") or a party-member photo (any other
 * type) and then hands off to EsignSdk's H5 authorization. A photo picked through GetImageAlert
 * arrives in onActivityResult. It is compressed, and the compressed path comes back to msgMethod
 * as MSG_COMPRESS_DONE, which uploads it. Server replies are read in msgMethod's 200 branch from
 * CacheGroup.cacheList, one key per request, and each key is removed once handled. The fields url,
 * uploadBean, isAuth and requestEnabled are shared across these handlers and click listeners. The
 * outcome of the H5 step comes back through processResult, which closes the screen.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.IsAuthDriverAuthQualificationBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRQualiBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.parts.UserParts;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.OCRRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.data.AuthEvent;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AuthQualificationActivity extends BaseAppCompatActivity {


    private ImageView img;
    private TextView zjimg_name;
    private TextView upload_img;
    private EditText value1;
    private TextView value2;
    private Button submit;
    private RelativeLayout up_img;
    /**
     * Holds the photo address. It is set by a successful upload or by initAuth. The submit button
     * and the image viewer both compare it with "" to decide whether a photo exists.
     */
    private String url = "";
    private String path;
    /**
     * Selects the flow. "0" is the qualification certificate with OCR and expiry date. Any other
     * value uses the party-member branch. The layout is relabelled only for "1".
     */
    private String type = "0";
    private Gson gson = new Gson();
    /**
     * Holds the last successful upload. The qualification submit reads its data id.
     */
    private UploadBean uploadBean;
    private IsAuthDriverAuthQualificationBean isAuthBean;
    private TextView name2;
    private TextView tvSkip;

    private TextView title1, title2;
    private RelativeLayout cow1;
    private View vs;
    private LinearLayout data_view;
    /**
     * An empty carId means the screen is not part of adding a car, so success leads to the auth
     * URL instead of a car screen.
     */
    private String carId = "";
    private boolean isOverCar = false;
    private boolean requestEnabled = true;
    /**
     * Becomes true after a successful submit or when an existing record is loaded. From then on,
     * photo and date pickers are disabled and submit only requests the auth URL.
     */
    boolean isAuth = false;
    private UserRequset userRequest;
    private UserBean userBean;
    private TextView tvTips;
    private GetImageAlert imageAlert = new GetImageAlert();

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            // Compression finished; msg.obj is the compressed file path, which is uploaded next.
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                path = (String) msg.obj;
                new AuthRequest().upload(con, hd, new File(path));
                break;
            case 200:
                // Several keys may be present in one message, so each is checked on its own and
                // removed after handling; a later 200 message then does not process the same reply
                // twice.
                if (CacheGroup.cacheList.get("upload") != null) {
                    UploadBean bean = gson.fromJson(CacheGroup.cacheList.get("upload"), UploadBean.class);
                    if (bean.getCode() == 200) {
                        uploadBean = bean;
                        // OCR runs only for qualification certificates. Its result is handled by
                        // the ORCQualificaZj block below and may fill the expiry date.
                        if ("0".equals(type))
                            new OCRRequest().ORCQualificaZj(con, hd, uploadBean.getData().getUrl());
                        url = uploadBean.getData().getUrl();
                        ImageLoader.getInstance().loadImage(con, url, img);
                        up_img.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    CacheGroup.cacheList.remove("upload");
                }
                if (CacheGroup.cacheList.get("ORCQualificaZj") != null) {
                    OCRQualiBean bean = gson.fromJson(CacheGroup.cacheList.get("ORCQualificaZj"), OCRQualiBean.class);
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        List<OCRQualiBean.DataDTO.QualificationCategoryListDTO> qualificationCategoryList = bean.getData().getQualification_category_list();
                        if (qualificationCategoryList != null && qualificationCategoryList.size() > 0) {
                            String text = qualificationCategoryList.get(0).getExpiry_date();
                            if (!TextUtils.isEmpty(text)) {
                                // Only text containing "-" is accepted, for example "2030-05-01".
                                // Anything else leaves the field for the date picker.
                                if (text.contains("-")) {
                                    value2.setText(text);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(con, "识别失败", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("ORCQualificaZj");
                }
                // This reply answers the status query sent in onCreate. Code 200 with data means a
                // record already exists, and initAuth locks the form with it.
                if (CacheGroup.cacheList.get("isAuthDriverAuthQualification") != null) {
                    Log.e("is", CacheGroup.cacheList.get("isAuthDriverAuthQualification"));
                    isAuthBean = gson.fromJson(CacheGroup.cacheList.get("isAuthDriverAuthQualification"), IsAuthDriverAuthQualificationBean.class);
                    if (isAuthBean.getCode() == 200) {
                        //已经认证
                        if (isAuthBean.getData() != null) {
                            initAuth();
                        }
                    } else {
                        Toast.makeText(con, isAuthBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    CacheGroup.cacheList.remove("isAuthDriverAuthQualification");
                }
                if (CacheGroup.cacheList.get("driverAuthQualification") != null) {

                    BaseBean bean = gson.fromJson(CacheGroup.cacheList.get("driverAuthQualification"), BaseBean.class);
                    if (bean.getCode() == 200) {
                        isAuth = true;
                        // Without a carId the flow continues to e-sign authorization. With a carId
                        // it goes to PhotoCarActivity when isOverCar is set, otherwise to
                        // AddCarSuccActivity, and this screen finishes in both cases.
                        if (TextUtils.isEmpty(carId)) {
                            // requestEnabled stops repeat taps: a second getAuthUrl request cannot
                            // start until 3 seconds have passed, and the postDelayed resets it.
                            if (requestEnabled) {
                                requestEnabled = false;
                                new AuthRequest().getAuthUrl(con, hd);
                                new Handler().postDelayed(() -> requestEnabled = true, 3000);
                            }
                        } else {
                            if (isOverCar) {
                                Intent intent = new Intent(con, PhotoCarActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("carId", carId);
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(con, AddCarSuccActivity.class);
                                intent.putExtra("type", 3);
                                con.startActivity(intent);
                            }
                            finish();
                        }
                        Toast.makeText(con, "资格证上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(con, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("driverAuthQualification");
                }
                if (CacheGroup.cacheList.get("partyMember") != null) {

                    BaseBean bean = gson.fromJson(CacheGroup.cacheList.get("partyMember"), BaseBean.class);
                    if (bean.getCode() == 200) {
                        Toast.makeText(con, "党员信息上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(con, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("partyMember");
                }

                if (CacheGroup.cacheList.get("authUrl") != null) {

                    Log.e("url", CacheGroup.cacheList.get("authUrl"));
                    BaseBean bean = gson.fromJson(CacheGroup.cacheList.get("authUrl"), BaseBean.class);
                    if (bean.getCode() == 200) {
                        // The reply data, turned into a string, is passed to EsignSdk as the H5
                        // page to open, with this activity as host. A failure code closes the
                        // screen and shows the server message.
                        EsignSdk.getInstance().startH5Activity(act, StringUtil.isNull(String.valueOf(bean.getData()), ""));

                    } else {
                        finish();
                        Toast.makeText(con, bean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    CacheGroup.cacheList.remove("authUrl");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_auth_qualification);
        // con and act must be set before any request or listener below uses them; act is the host
        // passed to EsignSdk.
        con = this;
        act = this;

        img = findViewById(R.id.img);
        zjimg_name = findViewById(R.id.zjimg_name);
        upload_img = findViewById(R.id.upload_img);
        value1 = findViewById(R.id.value1);
        value2 = findViewById(R.id.value2);
        submit = findViewById(R.id.submit);
        up_img = findViewById(R.id.up_img);
        name2 = findViewById(R.id.name2);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        tvSkip = findViewById(R.id.tvSkip);
        tvTips = findViewById(R.id.tvTips);
        cow1 = findViewById(R.id.cow1);
        vs = findViewById(R.id.vs);
        data_view = findViewById(R.id.data_view);
        // getExtras() is dereferenced directly, so the starting intent must carry extras. type is
        // read before initView because initView branches on it immediately.
        type = getIntent().getExtras().getString("type");
        carId = getIntent().getExtras().getString("carId", "");
        isOverCar = getIntent().getExtras().getBoolean("isOverCar", false);
        userRequest = new UserRequset(con, hd);
        initView(null);
        // Type "0" asks the server for an existing qualification record. Otherwise the cached user
        // is checked, and a party-member status of 2 loads the saved photo through initAuth.
        if ("0".equals(type))
            new AuthRequest().isDriverAuthQualification(con, hd);
        else {
            userBean = UserParts.getUser(con);
            if (userBean.getData().getPartyMemberStatus() == 2){
                initAuth();
            }

        }
        // Skip is offered only outside the add-car flow, and never for type "1" (initView hides it).
        if (TextUtils.isEmpty(carId) && !"1".equals(type)) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }


    }

    @Override
    public void initView(Object view) {
        super.initView(view);
        // Both the text and the placeholder open the picker, but only until isAuth is set.
        upload_img.setOnClickListener(v -> {
            if (!isAuth)
                imageAlert.showPopueWindow(AuthQualificationActivity.this);
        });
        up_img.setOnClickListener(v -> {
            if (!isAuth)
                imageAlert.showPopueWindow(AuthQualificationActivity.this);
        });
        // The full-screen viewer opens only once url is non-empty.
        img.setOnClickListener(v -> {
            if (!"".equals(url))
                new XPopup.Builder(con)
                        .asImageViewer(img,
                                url,
                                new SmartGlideImageLoader(R.mipmap.ic_launcher_round))
                        .show();
        });
        value2.setOnClickListener(v -> {
            if (!isAuth) {
                DatePicker picker = new DatePicker(AuthQualificationActivity.this);
                picker.setBodyWidth(300);
                // Month and day are not zero-padded; picking 1 May 2030 gives "2030-5-1". This
                // still contains "-", like the OCR format.
                picker.setOnDatePickedListener((year, month, day) -> value2.setText(year + "-" + month + "-" + day));
                picker.getWheelLayout().setDateMode(0);
                picker.getWheelLayout().setDateLabel("年", "月", "日");
                picker.show();
            }
        });
        //提交
        submit.setOnClickListener(v -> {
            // First submission. Type "0" needs both the date and the photo; value1 is sent
            // unchecked. The party-member branch needs only the photo.
            if (!isAuth) {
                String num = value1.getText() + "";
                String validit = value2.getText() + "";
                if ("0".equals(type)) {
                    if (!"".equals(validit) && !"".equals(url)) {
                        new AuthRequest().driverAuthQualification(con, hd, num, uploadBean.getData().getId(), validit);
                    } else {
                        Toast.makeText(con, "请补充证件信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!"".equals(url)) {
                        userRequest.partyMember( url);
                    } else {
                        Toast.makeText(con, "请先上传党员证照片", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if ("0".equals(type)) {
                    if (requestEnabled) {
                        requestEnabled = false;
                        new AuthRequest().getAuthUrl(con, hd);
                        new Handler().postDelayed(() -> requestEnabled = true, 3000);
                    }
                } else {
                    if (requestEnabled) {
                        requestEnabled = false;
                        new AuthRequest().getAuthUrl(con, hd);
                        new Handler().postDelayed(() -> requestEnabled = true, 3000);
                    }
                }

            }
        });
        //跳过
        tvSkip.setOnClickListener(v -> {

            if (type.equals("0")) {
                if (requestEnabled) {
                    requestEnabled = false;
                    new AuthRequest().getAuthUrl(con, hd);
                    new Handler().postDelayed(() -> requestEnabled = true, 3000);
                }
            } else if (type.equals("1")) {
                if (requestEnabled) {
                    requestEnabled = false;
                    new AuthRequest().getAuthUrl(con, hd);
                    new Handler().postDelayed(() -> requestEnabled = true, 3000);
                }
            }
        });

        // Type "1" turns the form into party-member info. It relabels the fields and hides the
        // tips, the skip link, the certificate number row and the date area.
        if (type.equals("1")) {
            tvTips.setVisibility(View.GONE);
            submit.setText("保存");
            tvSkip.setVisibility(View.GONE);
            title1.setText("党员信息");
            title2.setText("党员信息");
            cow1.setVisibility(View.GONE);
            vs.setVisibility(View.GONE);
            name2.setText("入党时间");
            zjimg_name.setText("党员证照片");
            data_view.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from an existing record, greys the submit button and sets isAuth. Type "0"
     * reads isAuthBean and any other type reads userBean, so the matching bean must be loaded
     * before this is called, as msgMethod and onCreate do.
     */
    public void initAuth() {

        if ("0".equals(type)) {
            submit.setBackgroundResource(R.drawable.bg_btn_grey);
            isAuth = true;
            url = isAuthBean.getData().getQualificationCertificatePhotoUrl();
            value1.setText(isAuthBean.getData().getQualificationCertificate());
            value2.setText(isAuthBean.getData().getQualificationCertificateValidity());
            up_img.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(con, url, img);
            upload_img.setText("已上传");
        } else {
            submit.setBackgroundResource(R.drawable.bg_btn_grey);
            isAuth = true;
            url = userBean.getData().getPartyMemberUrl();
            ImageLoader.getInstance().loadImage(con, url, img);
            up_img.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            upload_img.setText("已上传");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera captures are read from the file GetImageAlert created. Gallery picks use the
        // first item, preferring its Android Q copy path and otherwise its plain path. Both close
        // the picker and start compression, which reports back as MSG_COMPRESS_DONE.
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            path = imageAlert.getFile().getPath();
            Log.e("图片地址:", path);
            imageAlert.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                LocalMedia media = list.get(0);
                String mediaPath = media.getAndroidQToPath();
                if (TextUtils.isEmpty(mediaPath))
                    mediaPath = media.getPath();
                path = mediaPath;
                Log.e("图片地址:", path);
                imageAlert.dis();
                ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
            }
        }

    }

    /**
     * Handles the EsignSdk result JSON. "res" decides success or failure, and "key" picks the
     * message for signing, real-name checks or anything else. Success just finishes this screen;
     * failure also closes the SDK's H5 activity first.
     */
    @Subscribe
    public void processResult(AuthEvent authEvent) {
        Log.e("-回调信息-", authEvent.result);

        JSONObject jsonObject = JSON.parseObject(authEvent.result);

        if ("success".equalsIgnoreCase(jsonObject.getString("res"))) {

            if ("sign".equalsIgnoreCase(jsonObject.getString("key"))) {
                Toast.makeText(con, "签署场景成功", Toast.LENGTH_SHORT).show();
            } else if ("realName".equalsIgnoreCase(jsonObject.getString("key"))) {
                Toast.makeText(con, "实名认证成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(con, "意愿认证成功", Toast.LENGTH_SHORT).show();
            }
            finish();

        } else {
            if ("sign".equalsIgnoreCase(jsonObject.getString("key"))) {
                Toast.makeText(con, "签署场景失败", Toast.LENGTH_SHORT).show();
            } else if ("realName".equalsIgnoreCase(jsonObject.getString("key"))) {
                Toast.makeText(con, "实名认证失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(con, "意愿认证失败", Toast.LENGTH_SHORT).show();
            }
            EsignSdk.getInstance().finishH5Activity();
            finish();
        }
    }

}
