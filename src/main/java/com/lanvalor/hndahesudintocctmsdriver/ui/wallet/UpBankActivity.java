/*
 * Screen for binding a bank card, with every server reply arriving through the handler hd as
 * message 200. On creation it asks for the driver's auth data; if a card number is already on
 * file, it shows that card and the submit button opens CertificatesActivity instead. Otherwise the
 * user picks or shoots a photo. onActivityResult compresses it, the compression-done message
 * uploads it, the upload reply starts OCR on the uploaded URL, and the OCR reply fills in the name
 * and number fields. Submit then sends the card, and the insBank reply closes the screen. Each
 * reply is read from CacheGroup.cacheList under its own key and removed once handled.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.OCRBankBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.OCRRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.WalletRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.InsBankInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.CertificatesActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lanvalor.hndahesudintocctmsdriver.weight.OnLimitClickHelper;
import com.lanvalor.hndahesudintocctmsdriver.weight.OnLimitClickListener;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.util.List;

public class UpBankActivity extends BaseAppCompatActivity implements OnLimitClickListener {
    private ImageView up_bank_img;
    private EditText bank_number, bank_name;
    /**
     * Shows the camera-or-gallery popup and supplies the camera output file; dis() closes the
     * popup once an image comes back.
     */
    public GetImageAlert gia = new GetImageAlert();
    private TextView submit, skip;
    /**
     * OCR result; while it is null, submit refuses to send and asks for a photo first.
     */
    private OCRBankBean ib;
    private WalletRequest qr;
    /**
     * Server id of the uploaded image, kept as text from the upload reply and parsed back to an
     * int in submit.
     */
    private String imageId;
    private CustomDialog customDialog;
    /**
     * Set once auth data shows a non-empty card number; it then turns the image tap into a viewer
     * and the submit tap into navigation.
     */
    boolean isAuth = false;
    DriverAuthDataBean dad;

    /**
     * Read from the "type" extra and left at 0 without extras; 1 shows the skip button and opens
     * CertificatesActivity at index 1 after a successful bind.
     */
    private int type = 0;//从哪过来
    private ImageView return_btn;

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            // msg.obj carries the compressed file path, which replaces path so that initView later
            // shows the compressed image.
            case ImageFileCompressUtil.MSG_COMPRESS_DONE://上传图片
                customDialog = new CustomDialog(con, "上传识别中...");
                customDialog.show();
                path = (String) msg.obj;
                new AuthRequest().upload(con, hd, new File(path));
                break;
            // All replies share code 200, so each block checks its own cache key. Removing the key
            // after handling stops a reply from being processed again on the next 200 message.
            case 200://接口结果
                if (CacheGroup.cacheList.get("OCR_BANK") != null) {
                    ib = new Gson().fromJson(CacheGroup.cacheList.get("OCR_BANK"), OCRBankBean.class);
                    customDialog.dismiss();
                    // This check guarantees the non-null data that initView reads. The static flag
                    // makes WalletFragment refresh the next time it resumes.
                    if (ib.getCode() == 200 && ib.getData() != null) {
                        initView(null);
                        WalletFragment.isInsBank = true;
                    } else {
                        Toast.makeText(con, "识别失败", Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("OCR_BANK");
                }
                if (CacheGroup.cacheList.get("auth_data") != null) {
                    dad = new Gson().fromJson(CacheGroup.cacheList.get("auth_data"), DriverAuthDataBean.class);
                    if (dad.getCode() == 200) {
                        // A card counts as on file only when cardNo is non-empty; a 200 reply with
                        // no card leaves the screen in upload mode.
                        if (dad.getData() != null && !TextUtils.isEmpty(dad.getData().getCardNo())) {
                            isAuth = true;
                            skip.setVisibility(View.GONE);
                            submit.setBackgroundResource(R.drawable.bg_btn_grey);
                            bank_name.setText(dad.getData().getBankName());
                            bank_number.setText(dad.getData().getCardNo());
                            ImageLoader.getInstance().loadImage(con, dad.getData().getBankImgUrl(), up_bank_img);
                        }
                    } else {
                        Toast.makeText(con, dad.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("auth_data");
                }
                if (CacheGroup.cacheList.get("insBank") != null) {
                    // The dialog exists only if submit opened it, so it is dismissed only when
                    // present and showing.
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    BaseBean cbb = new Gson().fromJson(CacheGroup.cacheList.get("insBank"), BaseBean.class);
                    if (cbb.getCode() == 200) {
                        // With type 1 the certificates screen is opened before this activity
                        // finishes, so the user moves on to it instead of going back.
                        if (type == 1) {
                            Intent intent = new Intent(con, CertificatesActivity.class);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        }
                        Toast.makeText(con, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(con, cbb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("insBank");
                }
                if (CacheGroup.cacheList.get("upload") != null) {
                    UploadBean uploadBean = new Gson().fromJson(CacheGroup.cacheList.get("upload"), UploadBean.class);
                    // On success, the dialog stays open: the OCR request follows, and the OCR_BANK
                    // block dismisses the dialog when its reply comes in.
                    if (uploadBean.getCode() == 200) {
                        imageId = uploadBean.getData().getId() + "";
                        new OCRRequest().ORCBankZj(con, hd, uploadBean.getData().getUrl());
                    } else {
                        customDialog.dismiss();
                        Toast.makeText(con, uploadBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("upload");

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_bank_auth);
        act = this;
        con = this;
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        up_bank_img = findViewById(R.id.up_bank_img);
        bank_name = findViewById(R.id.bank_name);
        bank_number = findViewById(R.id.bank_number);
        submit = findViewById(R.id.submit);
        skip = findViewById(R.id.skip);
        return_btn = findViewById(R.id.return_btn);
        qr = new WalletRequest(con, hd);


        // Once a card is on file, the server image is only viewed; otherwise a tap starts a new
        // photo pick.
        up_bank_img.setOnClickListener(v -> {
            if (isAuth) {
                new XPopup.Builder(con).asImageViewer(up_bank_img, dad.getData().getBankImgUrl(), new SmartGlideImageLoader(R.mipmap.ic_launcher_round)).show();
            } else {
                gia.showPopueWindow(this);
            }
        });
        // submit and skip go through OnLimitClickHelper, which forwards to onClick below.
        submit.setOnClickListener(new OnLimitClickHelper(this));
        skip.setOnClickListener(new OnLimitClickHelper(this));
        return_btn.setOnClickListener(v -> {
            finish();
        });
        if (type == 1) {
            skip.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.GONE);
        }

        // The reply comes back under "auth_data" and is handled in msgMethod.
        new UserRequset(con, hd).driverAuthData();
    }

    @Override
    public void initView(Object o) {
        super.initView(o);

        bank_name.setText(ib.getData().getBankName());
        bank_number.setText(ib.getData().getCardNumber());
        ImageLoader.getInstance().loadImage(con, path, up_bank_img);
    }

    /**
     * Last image file path; it is first the raw pick or camera file and is then overwritten by the
     * compressed path.
     */
    String path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch takes its file from gia, which created it before the capture.
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {
            path = gia.getFile().getPath();
            Log.e("图片地址:", path);
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first selected item is used. Its Android Q copy path is preferred, and
                // getPath() is the fallback when that path is empty.
                LocalMedia media = selectList.get(0);
                String filePath = media.getAndroidQToPath();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = media.getPath();
                }
                path = filePath;

                Log.e("图片地址:", path);
                gia.dis();
                ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
            }
        }
    }

    /**
     * The user may have edited both fields after OCR; what is sent is the trimmed text, so a field
     * holding only spaces counts as empty and blocks the request.
     */
    public void submit() {
        String bankName = bank_name.getText().toString().trim();
        String bankNumber = bank_number.getText().toString().trim();
        if (!"".equals(bankName) && !"".equals(bankNumber)) {
            customDialog = new CustomDialog(con, "上传中,请稍后...");
            customDialog.show();
            InsBankInputBean inib = new InsBankInputBean();
            inib.setCardNo(bankNumber);
            inib.setCardType(1);//银行类型（1：借记卡，2：信用卡）
            inib.setBankName(bankName);
            inib.setCardUserType(1);//(1:私人，2：公司)
            inib.setImageId(Integer.parseInt(imageId));
            Log.e("-res-", new Gson().toJson(inib));
            // The reply arrives under "insBank", where the dialog is dismissed and the screen
            // closes on success.
            qr.insBankCard(inib);
        } else {
            Toast.makeText(con, "请先补充完整的银行卡信息", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // A card already on file needs no new binding, so the button just moves to the
                // certificates screen and closes this one.
                if (isAuth) {
                    Intent intent = new Intent(con, CertificatesActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    finish();
                } else {
                    if (ib != null) {
                        submit();
                    } else {
                        Toast.makeText(con, "请先上传图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.skip:
                // Unlike a successful bind, confirming the skip opens the certificates screen
                // without finishing this activity.
                new MessageUtils().showSimCenPop(con, "确定跳过银行卡?，可能会导致运费无法结算！", "取消", "确认", () -> {
                    Intent intent = new Intent(con, CertificatesActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                });
                break;
        }
    }


}
