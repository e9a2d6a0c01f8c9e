/*
 * Shows the driver's profile screen and drives its uploads and authentication steps. A new head
 * portrait flows from camera or gallery (onActivityResult) to compression, then msgMethod's
 * MSG_COMPRESS_DONE case uploads the file, the "upload" result triggers upImg, and the "upHeadImg"
 * result is shown as a toast. Network results reach msgMethod as message 200, with their JSON left
 * in CacheGroup.cacheList under a key that is consumed and removed. User data is fetched in
 * onStart and on every PersonEvent. AuthEvent results from the e-sign SDK decide whether this
 * screen closes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvalor.hndahesudintocctmsdriver.H5Activity;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.event.PersonEvent;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.PermissionUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.data.AuthEvent;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalAuthActivity extends BaseAppCompatActivity {


    /**
     * Turns the JSON strings taken from CacheGroup.cacheList into bean objects.
     */
    private Gson gson = new Gson();
    /**
     * Throttles the camera-auth row: cleared when an auth-URL request is sent and set back 3000 ms
     * later, so further granted taps within that window send nothing.
     */
    private boolean requestEnabled = true;

    private RelativeLayout certificateRow0, certificateRow1;
    private RelativeLayout qualificationRow0,qualificationRow1;
    private RelativeLayout cameraAuthRow;

    /**
     * Holds the camera output file between showing the picker and onActivityResult, which reads
     * getFile and then dismisses it with dis.
     */
    private GetImageAlert getImageAlert = new GetImageAlert();

    private ImageView headImageView;
    private TextView uploadTextView;

    /**
     * Last parsed user response; null until the first one arrives. It is read by initView and by
     * the head-image click.
     */
    private UserBean userBean;
    /**
     * Parsed result of the file upload; upImg reads the uploaded file's URL from it.
     */
    private UploadBean uploadBean;
    /**
     * Handles two message kinds. MSG_COMPRESS_DONE carries the compressed file path and starts the
     * upload. Message 200 checks four cache keys in a fixed order, so one message can process
     * several pending results.
     */
    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                // Replaces the original image path with the compressed file's path before
                // uploading.
                path = (String) msg.obj;
                huoYuanRequest.uploadFile(new File(path));
                break;
            case 200:
                if (CacheGroup.cacheList.get("userdata2") != null) {
                    userBean = gson.fromJson(CacheGroup.cacheList.get("userdata2"), UserBean.class);
                    // userBean is assigned even when the body code is not 200, so the head-image
                    // click relies on its own null checks. The view refresh and the copy to the
                    // "data"/"userdata" preferences happen only on success.
                    if (userBean.getCode() == 200) {
                        initView(userBean);
                        SPUtil.insSP(con,"data","userdata",CacheGroup.cacheList.get("userdata2"));
                    } else {
                        Toast.makeText(con, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Removed on both branches so a later message 200 cannot replay this response.
                    CacheGroup.cacheList.remove("userdata2");
                }
                if (CacheGroup.cacheList.get("upload") != null) {
                    uploadBean = gson.fromJson(CacheGroup.cacheList.get("upload"),UploadBean.class);
                    // A successful upload immediately chains the second request that registers the
                    // uploaded URL as the head portrait.
                    if (uploadBean.getCode() == 200){
                        upImg();
                    }else{
                        Toast.makeText(con, uploadBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("upload");
                }
                if (CacheGroup.cacheList.get("upHeadImg") != null) {
                    BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("upHeadImg"), BaseBean.class);
                    if (baseBean.getCode() == 200) {
                        Toast.makeText(con, "头像上传成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("upHeadImg");
                }
                // On success the data field is cast to String and opened in H5Activity with
                // view_file set to false.
                if (CacheGroup.cacheList.get("authUrl") != null) {
                    Log.e("url", CacheGroup.cacheList.get("authUrl"));
                    BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("authUrl"), BaseBean.class);
                    if (baseBean.getCode() == 200) {
                        Intent intent = new Intent(this, H5Activity.class);
                        intent.putExtra("url", (String) baseBean.getData());
                        intent.putExtra("view_file", false);
                        startActivity(intent);
                    }else{
                        Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    CacheGroup.cacheList.remove("authUrl");
                }
                break;

        }
    }


    /**
     * Binds the five rows and the head views, then creates the request objects used later by
     * msgMethod and onStart. It registers with EventBus here, balanced by the unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_wode_data);

        con = this;
        act = this;
        certificateRow0 = findViewById(R.id.r1);
        certificateRow1 = findViewById(R.id.r2);
        qualificationRow0 = findViewById(R.id.r3);
        qualificationRow1 = findViewById(R.id.r4);
        cameraAuthRow = findViewById(R.id.r5);
        headImageView = findViewById(R.id.up_head);
        uploadTextView = findViewById(R.id.up_img);

        // The two certificate rows differ only in the int extra "index" (0 or 1). The
        // qualification rows below pass "type" as the strings "0" and "1".
        certificateRow0.setOnClickListener(v->{
            Intent intent = new Intent(con,CertificatesActivity.class);
            intent.putExtra("index",0);
            startActivity(intent);
        });
        certificateRow1.setOnClickListener(v->{
            Intent intent = new Intent(con,CertificatesActivity.class);
            intent.putExtra("index",1);
            startActivity(intent);
        });

        qualificationRow0.setOnClickListener(v->{
            Intent intent = new Intent(con,AuthQualificationActivity.class);
            intent.putExtra("type","0");
            startActivity(intent);
        });
        qualificationRow1.setOnClickListener(v->{
            Intent intent = new Intent(con,AuthQualificationActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
        });

        cameraAuthRow.setOnClickListener(v->{
            // While the flag is false, a tap does nothing at all, not even a permission prompt.
            if(requestEnabled) {
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                requestEnabled = false;
                                new AuthRequest().getAuthUrl(con, hd);
                                // Re-enables the row 3 seconds after the request was sent, whether
                                // or not a response has arrived.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        requestEnabled = true;
                                    }
                                }, 3000);
                            } else {
                                // Without camera permission, offers to open this app's system
                                // details page, built from its package URI, so the user can grant
                                // it there.
                                new MessageUtils().showSimCenPop(con, "缺少相机权限,将无法为您提供服务,去开启！",  "取消", "确认", () -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                });
                            }
                        });
            }
        });
        uploadTextView.setOnClickListener(v->{
            // Asks for storage and camera permissions with an explanation dialog. The picker popup
            // appears only when all three are granted, and its result returns through
            // onActivityResult.
            PermissionUtils.Companion.getInstance().showPermissionMessage(this, "拍摄,媒体查询权限使用说明", "用于拍照或者选择图片用于上传头像功能", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, (allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    getImageAlert.showPopueWindow(this);
                } else {
                    new MessageUtils().showSimCenPop(con, "缺少拍摄,媒体查询权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    });
                }
            });
        });

        headImageView.setOnClickListener(view->{
            // Opens the full-screen viewer only when a non-empty portrait URL is known. Without
            // one, the tap is ignored.
            if (userBean != null && userBean.getData() != null && userBean.getData().getHeadportraitUrl() != null && !userBean.getData().getHeadportraitUrl().equals("")) {
                    new XPopup.Builder(con).asImageViewer(headImageView,userBean.getData().getHeadportraitUrl(),new SmartGlideImageLoader(R.mipmap.ic_launcher)).show();
            }
        });

        huoYuanRequest = new HuoYuanRequset(con, hd);
        userRequest = new UserRequset(con,hd);
        EventBus.getDefault().register(this);
    }

    /**
     * Refetches user data each time the screen becomes visible, so returning from the certificate
     * or qualification screens shows fresh data.
     */
    @Override
    protected void onStart() {
        super.onStart();

        userRequest.User2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores the passed object and reads the userBean field, so userBean must be assigned first,
     * as msgMethod does. The portrait is loaded only for a non-empty URL, so an empty URL leaves
     * the previously shown image in place.
     */
    @Override
    public void initView(Object object) {
        super.initView(object);
        ((TextView)findViewById(R.id.rname)).setText(StringUtil.isNull(userBean.getData() .getRname(), "未实名"));

        if(userBean.getData().getHeadportraitUrl()!=null&&!userBean.getData().getHeadportraitUrl().equals("")) {
            ImageLoader.getInstance().loadImage(con, userBean.getData().getHeadportraitUrl(), headImageView);
        }

    }





    private UserRequset userRequest;
    /**
     * Any PersonEvent, whatever its message, triggers a new fetch of user data; the message is
     * only logged.
     */
    @Subscribe
    public void personResult(PersonEvent result) {
        Log.e("-res-", result.getMessage());
       if(userRequest!=null) {
          userRequest.User2();
       }
    }




    //压缩后的图片
    String path;

    //图片上传服务器
    private HuoYuanRequset huoYuanRequest;

    /**
     * Must run only after uploadBean holds a successful response, since it reads
     * getData().getUrl() from it. Its result comes back under the "upHeadImg" key.
     */
    public void upImg() {
        new AuthRequest().upHeadImg(con, hd,uploadBean.getData().getUrl());
    }



    /**
     * Both branches set path, dismiss the picker and compress the file. Compression reports back
     * through MSG_COMPRESS_DONE in msgMethod.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera capture, the image is the file the picker popup created.
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {
            path = getImageAlert.getFile().getPath();
            Log.e("图片地址:", path);
            getImageAlert.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // 图片选择结果回调
                LocalMedia localMedia = selectList.get(0);
                // Only the first selected item is used. The Android Q copy path is preferred, and
                // the raw path is used when that copy path is empty.
                path = localMedia.getAndroidQToPath();
                if (TextUtils.isEmpty(path)) {
                    path = localMedia.getPath();
                }
                Log.e("图片地址:", path);
                getImageAlert.dis();
                ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
            }
        }
    }


    /**
     * Parses event.result as JSON and compares its "res" and "key" fields case-insensitively. Any
     * key other than "sign" or "realName" gets the third message.
     */
    @Subscribe
    public void processResult(AuthEvent event) {
        Log.e("-回调信息-", event.result);

        JSONObject json = JSON.parseObject(event.result);

        if("success".equalsIgnoreCase(json.getString("res"))) {

            if("sign".equalsIgnoreCase(json.getString("key"))) {
                Toast.makeText(con, "签署场景成功", Toast.LENGTH_SHORT).show();
            }else if("realName".equalsIgnoreCase(json.getString("key"))){
                Toast.makeText(con, "实名认证成功", Toast.LENGTH_SHORT).show();
                // Only a successful realName result closes both the SDK's web page and this
                // screen. Other successes keep the screen open.
                EsignSdk.getInstance().finishH5Activity();
                finish();
            }else{
                Toast.makeText(con, "意愿认证成功", Toast.LENGTH_SHORT).show();
            }
        }else{
            if("sign".equalsIgnoreCase(json.getString("key"))) {
                Toast.makeText(con, "签署场景失败", Toast.LENGTH_SHORT).show();
            }else if("realName".equalsIgnoreCase(json.getString("key"))){
                Toast.makeText(con, "实名认证失败", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(con, "意愿认证失败", Toast.LENGTH_SHORT).show();
            }

            // Every failure, whatever its key, closes both the SDK page and this screen.
            EsignSdk.getInstance().finishH5Activity();
            finish();

        }
    }
}
