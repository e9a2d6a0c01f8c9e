/*
 * Walks one vehicle photo slot through pick, compress, upload and save, using state shared across
 * callbacks. path holds the current local file, imgId holds the id from the last successful
 * upload, and busy blocks new picks and submits while a request is running. onActivityResult
 * starts compression and msgMethod reacts to handler messages; replies are read from
 * CacheGroup.cacheList under "upload" and "saveCarImg" when message 200 arrives. A save is sent
 * only after an upload has set imgId.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.event.VehicleEvent;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetCarImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 拍摄车辆照片/证件照片并保存到车辆。调用方传入 "type"（照片种类，见 NAMES）、"carId"，
 * 添加车辆流程里还带 "carExist"（保存后进入添加成功页）。
 * 拍照（请求码 12）或相册（188）→ 压缩（消息 33）→ 上传（"upload"）→ 提交保存（"saveCarImg"）。
 */
public class PhotoCarActivity extends BaseAppCompatActivity {
    /** 按 type 取：0 车辆照片，1 挂车照片，2 道路运输证，3 NFC卡照片，4 车照片 */
    public static final String[] NAMES = {"车辆照片", "挂车照片", "道路运输证", "NFC卡照片", "车照片"};
    /** 保存车辆图片接口的图片类型，与 NAMES 同序 */
    public static final int[] IMG_TYPES = {1, 3, 2, 4, 5};

    private Gson gson = new Gson();
    private GetCarImageAlert gia = new GetCarImageAlert();
    /**
     * Clamped in onCreate to a valid index, so NAMES[type] and IMG_TYPES[type] never go out of
     * bounds.
     */
    private int type;
    private String carId;
    private boolean carExist;
    private String path;
    /**
     * 0 means nothing has been uploaded yet, and submit refuses to save while it is 0.
     */
    private int imgId = 0;
    //上传或保存进行中
    private boolean busy = false;

    private ImageView photo_img;
    private TextView photo_hint, photo_state;

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            // Clearing busy lets the user pick or submit again after a network error.
            case -1:
                busy = false;
                photo_state.setText("网络异常，请重试");
                break;
            case ImageFileCompressUtil.MSG_COMPRESS_DONE://压缩后的图片路径
                path = (String) msg.obj;
                Log.e("图片地址:", path);
                // busy is set before the upload starts, so taps on the photo box or submit are
                // ignored until a reply or -1 arrives.
                busy = true;
                photo_state.setText("正在上传...");
                new AuthRequest().upload(con, hd, new File(path));
                break;
            // Message 200 can carry either reply, so both cache keys are checked; remove consumes
            // each reply so a later 200 does not handle it again.
            case 200:
                if (CacheGroup.cacheList.get("upload") != null) {
                    busy = false;
                    UploadBean ub = gson.fromJson(CacheGroup.cacheList.remove("upload"), UploadBean.class);
                    // Both code 200 and non-null data are required; on failure imgId keeps any id
                    // set by an earlier upload, so submit would still save that earlier image.
                    if (ub.getCode() == 200 && ub.getData() != null) {
                        imgId = ub.getData().getId();
                        Glide.with(con).load(StringUtil.isNull(ub.getData().getUrl(), path)).into(photo_img);
                        photo_img.setVisibility(View.VISIBLE);
                        photo_hint.setVisibility(View.GONE);
                        photo_state.setText("已上传，点击提交保存（点图片可重拍）");
                    } else {
                        photo_state.setText("上传失败，请重新拍摄");
                        Toast.makeText(con, StringUtil.isNull(ub.getMsg(), "上传失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (CacheGroup.cacheList.get("saveCarImg") != null) {
                    busy = false;
                    BaseBean bb = gson.fromJson(CacheGroup.cacheList.remove("saveCarImg"), BaseBean.class);
                    if (bb.getCode() == 200) {
                        Toast.makeText(con, "上传" + NAMES[type] + "成功", Toast.LENGTH_SHORT).show();
                        // "挂"：车辆页保持当前车辆并刷新
                        EventBus.getDefault().post(new VehicleEvent("挂"));
                        // With carExist the flow goes on to the success page with type 3 and the
                        // same carId; either way, this screen finishes after a successful save.
                        if (carExist) {
                            Intent intent = new Intent(con, AddCarSuccActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("carId", carId);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        Toast.makeText(con, StringUtil.isNull(bb.getMsg(), "保存失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_photo_car);
        con = this;
        act = this;
        // An out-of-range type such as 7 or -1 falls back to 0, so the vehicle photo name and
        // image type 1 are used.
        type = getIntent().getIntExtra("type", 0);
        if (type < 0 || type >= NAMES.length) {
            type = 0;
        }
        carId = StringUtil.isNull(getIntent().getStringExtra("carId"), "");
        carExist = getIntent().getBooleanExtra("carExist", false);
        photo_img = findViewById(R.id.photo_img);
        photo_hint = findViewById(R.id.photo_hint);
        photo_state = findViewById(R.id.photo_state);
        // initView runs after type is set, because it reads NAMES[type] for the title and tips.
        initView(null);
    }

    @Override
    public void initView(Object object) {
        super.initView(object);
        ((TextView) findViewById(R.id.title_view)).setText("上传" + NAMES[type]);
        ((TextView) findViewById(R.id.photo_tips)).setText("请拍摄清晰完整的" + NAMES[type] + "，保证内容能看清。");
        findViewById(R.id.photo_box).setOnClickListener(v -> {
            if (!busy) {
                gia.showPopueWindow(this, false);
            }
        });
        findViewById(R.id.photo_submit).setOnClickListener(v -> {
            if (busy) {
                return;
            }
            // Checks run in order (busy, then carId, then imgId), so one tap shows at most one
            // prompt.
            if (carId.equals("")) {
                Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
            } else if (imgId == 0) {
                Toast.makeText(con, "请先拍摄" + NAMES[type], Toast.LENGTH_SHORT).show();
            } else {
                busy = true;
                // IMG_TYPES maps the slot to the image type sent to saveCarImg: type 1 sends 3,
                // and type 2 sends 2.
                new AuthRequest().saveCarImg(con, hd, carId, imgId, IMG_TYPES[type]);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or without RESULT_OK, match neither branch and
        // change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 12 为拍照（文件由 gia 创建），188 为相册选择；都先压缩，压缩结果以消息 33 交回
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {
            // Without a file from gia there is nothing to compress, so the flow stops with a
            // toast.
            if (gia.getFile() == null) {
                Toast.makeText(con, "图片选择失败", Toast.LENGTH_SHORT).show();
                return;
            }
            path = gia.getFile().getPath();
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list == null || list.size() == 0) {
                return;
            }
            LocalMedia media = list.get(0);
            // The Android Q path is preferred, and the plain path is used when it is empty.
            String mediaPath = media.getAndroidQToPath();
            if (TextUtils.isEmpty(mediaPath)) {
                mediaPath = media.getPath();
            }
            path = mediaPath;
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        }
    }
}
