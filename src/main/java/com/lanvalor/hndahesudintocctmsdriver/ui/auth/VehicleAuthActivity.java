/*
 * Shows one vehicle's detail card, with rows that open license and photo screens, a trailer road
 * transport upload, and a delete button. A pull or automatic refresh asks userRequest for the
 * detail, and replies come back through msgMethod as message 200. The handler reads each reply
 * from CacheGroup.cacheList by key, acts on it, then removes the key. Image uploads follow a
 * chain: picker popup, onActivityResult, compression, a MSG_COMPRESS_DONE message,
 * AuthRequest.upload, the "upload" reply, saveCarImg, and the "saveCarImg" reply. The pick flags
 * set before the picker opens decide the saved image type and the toast text.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarDelBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UploadBean;
import com.lanvalor.hndahesudintocctmsdriver.event.RefreshCarListEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.VehicleEvent;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleAuthActivity extends BaseAppCompatActivity {
    private Gson gson = new Gson();
    /**
     * An empty string means no vehicle is bound yet; the refresh listener, the trailer check and
     * most row handlers branch on it. A sticky VehicleEvent can overwrite it.
     */
    public String carId = "";
    private int submitIndex = 0;
    private BaseRecyclerView recyclerView;
    private ImageView show_img;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last vehicle detail whose reply code was 200, and null until then. initView shows a
     * placeholder card while it is null, and the license rows forward it as JSON.
     */
    private CarDelBean carDelBean;
    public final static String CAR_AUDIO = "CAR_AUDIO";//行驶证
    public final static String APP_INFO = "APP_INFO";

    private UserRequset userRequest;
    public final static String DEL_CAR = "delete_che"; //解绑车辆
    private BaseBean baseBean;
    /**
     * Keeps the camera output file that onActivityResult reads back, and is dismissed after each
     * successful pick.
     */
    private GetImageAlert imageAlert = new GetImageAlert();
    /**
     * These flags are read twice, first when the upload reply arrives and again when the save
     * reply arrives. They must keep their values until both replies are handled.
     */
    private boolean pickForCarPhoto;
    private boolean pickForTransport;
    private boolean pickForTrailerTransport = false;

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what) {
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                // The compressed file's path replaces the picked path in the shared field before
                // the upload starts.
                path = (String) msg.obj;
                // The upload reply comes back later as another 200 message under the "upload" key,
                // handled below.
                new AuthRequest().upload(con, hd, new File(path));
                break;
            case 200:
                // A cached CAR_AUDIO reply is dropped unread on every 200 message.
                if (CacheGroup.cacheList.get(CAR_AUDIO) != null) {
                    CacheGroup.cacheList.remove(CAR_AUDIO);
                }
                // The vehicle detail reply is stored under this key. A code of 200 keeps the data
                // in carDelBean and rebuilds the card; any other code only shows the server
                // message.
                if (CacheGroup.cacheList.get("cehicle_del") != null) {
                    Log.e("--res--lijia", CacheGroup.cacheList.get("cehicle_del"));
                    carDelBean = gson.fromJson(CacheGroup.cacheList.get("cehicle_del"), CarDelBean.class);
                    if (carDelBean.getCode() == 200) {
                        initView(null);
                    } else {
                        Toast.makeText(con, carDelBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("cehicle_del");
                    // Runs whatever the reply code, so the spinner started by autoRefresh or a
                    // pull always stops once a detail reply arrives.
                    refreshLayout.finishRefresh();
                }
                if (CacheGroup.cacheList.get(DEL_CAR) != null) {
                    baseBean = gson.fromJson(CacheGroup.cacheList.get(DEL_CAR), BaseBean.class);
                    // On success, subscribers of RefreshCarListEvent are told to reload and this
                    // screen closes. On failure the screen stays open and shows the server
                    // message.
                    if (baseBean.getCode() == 200) {
                        Toast.makeText(con, "删除成功", Toast.LENGTH_SHORT).show();
                        RefreshCarListEvent event = new RefreshCarListEvent("");
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        Toast.makeText(con, "删除失败:" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Removing each key after handling keeps a later 200 message from the same
                    // handler from processing the same reply twice.
                    CacheGroup.cacheList.remove(DEL_CAR);
                }
                if (CacheGroup.cacheList.get("upload") != null) {
                    // The id in the upload reply names the stored file and is passed to saveCarImg
                    // together with carId and an image type.
                    UploadBean uploadBean = gson.fromJson(CacheGroup.cacheList.get("upload"), UploadBean.class);
                    // pickForCarPhoto, pickForTransport and pickForTrailerTransport choose which
                    // image type the uploaded file is saved as; with pickForCarPhoto, submitIndex
                    // 0, 1 and 2 map to types 1, 4 and 5. pickForTransport and
                    // pickForTrailerTransport both save as type 2. If none is set, the upload
                    // reply is dropped without saving.
                    if (pickForCarPhoto) {
                        switch (submitIndex) {
                            case 0:
                                new AuthRequest().saveCarImg(con, hd, carId, uploadBean.getData().getId(), 1);
                                break;
                            case 1:
                                new AuthRequest().saveCarImg(con, hd, carId, uploadBean.getData().getId(), 4);
                                break;
                            case 2:
                                new AuthRequest().saveCarImg(con, hd, carId, uploadBean.getData().getId(), 5);
                                break;
                        }
                    }
                    // The flags are not mutually exclusive; if both pickForTransport and
                    // pickForTrailerTransport were true the same file would be saved twice.
                    if (pickForTransport) {
                        new AuthRequest().saveCarImg(con, hd, carId, uploadBean.getData().getId(), 2);
                    }
                    if (pickForTrailerTransport) {
                        new AuthRequest().saveCarImg(con, hd, carId, uploadBean.getData().getId(), 2);
                    }
                    CacheGroup.cacheList.remove("upload");
                    refreshLayout.finishRefresh();
                }
                //保存车辆图片
                if (CacheGroup.cacheList.get("saveCarImg") != null) {
                    // The success toast text is chosen by the same flags that chose the image type
                    // during the upload, so it matches the kind of image just saved.
                    BaseBean baseBean = gson.fromJson(CacheGroup.cacheList.get("saveCarImg"), BaseBean.class);
                    if (baseBean.getCode() == 200) {

                        if (pickForCarPhoto) {
                            switch (submitIndex) {
                                case 0:
                                    Toast.makeText(con, "上传车辆照片成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(con, "上传nfc照片成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    Toast.makeText(con, "上传车辆登记证书照片", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        if (pickForTransport) {
                            Toast.makeText(con, "上传道路运输证成功", Toast.LENGTH_SHORT).show();
                        }
                        if (pickForTrailerTransport) {
                            Toast.makeText(con, "上传挂车道路运输证成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove("saveCarImg");
                }
                break;
        }
    }

    /**
     * Holds the latest picked or compressed image path, shared between onActivityResult and
     * msgMethod.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_brv);
        // con must be set before EventBus registration and before the request object that takes it
        // is created.
        con = this;
        // Registered with the activity so that a VehicleEvent reaches processResult; a sticky one
        // posted before opening this screen is delivered at once, before userRequest exists.
        EventBus.getDefault().register(con);
        recyclerView = findViewById(R.id.rv);
        show_img = findViewById(R.id.show_img);
        refreshLayout = findViewById(R.id.srl);
        // The starting Intent must carry extras with a "carId" entry, which is empty when no
        // vehicle is bound yet.
        carId = getIntent().getExtras().getString("carId");
        // Built with the same con and hd that the AuthRequest calls in this class receive.
        userRequest = new UserRequset(con, hd);
        Log.e("--carId--",carId+"--");
        // The listener is set up and a refresh starts at once, which performs the first detail
        // load.
        initRefreshLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen stops receiving
        // VehicleEvent.
        EventBus.getDefault().unregister(con);
    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);
        // The list always holds exactly one item: the loaded detail data, or an empty model
        // placeholder while carDelBean is null. Either way exactly one card is drawn.
        List<Object> list = new ArrayList();
        if (carDelBean != null) {
            list.add(carDelBean.getData());
        } else {
            list.add(new model());
        }
        // With a single item, this binding runs once for each initView call, and every listener
        // below is attached again each time.
        recyclerView.createV(con, list, R.layout.activity_che_data).setOnItemViewListener((position, data, view) -> {
            TextView number = view.findViewById(R.id.number);
            TextView type = view.findViewById(R.id.type);
            TextView state = view.findViewById(R.id.state);
            TextView del = view.findViewById(R.id.del);
            ImageView carImg = view.findViewById(R.id.carImage);
            // Without detail data the text views keep their layout defaults, and the delete button
            // keeps its layout visibility.
            if (carDelBean != null) {
                number.setText(carDelBean.getData().getCarNumber());
                type.setText(carDelBean.getData().getType());
                state.setText(getState(carDelBean.getData().getAuditStatus()));
                del.setVisibility(View.VISIBLE);
            }
            // Like onBackPressed, leaving through this button sends carAudit for a bound vehicle
            // before the screen closes.
            view.findViewById(R.id.return_btn).setOnClickListener(v -> {
                if (!TextUtils.isEmpty(carId)) {
                    userRequest.carAudit(carId);
                }
                finish();
            });
            view.findViewById(R.id.bangding).setOnClickListener(v -> Toast.makeText(con, "暂未开放", Toast.LENGTH_SHORT).show());
            RelativeLayout licenseRow = view.findViewById(R.id.r1);
            RelativeLayout carPhotoRow = view.findViewById(R.id.r2);
            RelativeLayout nfcCardRow = view.findViewById(R.id.r3);
            RelativeLayout trailerLicenseRow = view.findViewById(R.id.r4);
            RelativeLayout trailerTransportRow = view.findViewById(R.id.r5);
            RelativeLayout trailerPhotoRow = view.findViewById(R.id.r6);
            RelativeLayout transportRow = view.findViewById(R.id.r7);
            RelativeLayout driverCarPhotoRow = view.findViewById(R.id.r8);
            View trailerTopLine = view.findViewById(R.id.vs1);
            View trailerBottomLine = view.findViewById(R.id.vs2);
            // Trailer-only rows start hidden and only trailerLicenseRow is shown again when the
            // vehicle has a trailer; trailerTransportRow stays hidden in every case.
            trailerLicenseRow.setVisibility(View.GONE);
            trailerTransportRow.setVisibility(View.GONE);
            trailerBottomLine.setVisibility(View.GONE);
            // A non-empty carId here relies on carDelBean already being loaded. Both initView
            // calls in this class meet that: one runs only after a code-200 detail reply, the
            // other only when carId is empty.
            if (!"".equals(carId)) {
                if (carDelBean.getData().getIsTrailer() == 1) {//是否绑定挂车
                    trailerLicenseRow.setVisibility(View.VISIBLE);
                    trailerTopLine.setVisibility(View.VISIBLE);
                    trailerBottomLine.setVisibility(View.VISIBLE);
                }
            }
            //车辆照片
            carImg.setOnClickListener(v -> {
                // If there is no detail, no data or an empty image URL, the tap does nothing;
                // otherwise the URL opens in a full-screen viewer.
                if (carDelBean == null||carDelBean.getData()==null||carDelBean.getData().getCarImage()==null||carDelBean.getData().getCarImage().equals("")) {
                    return;
                }
                new XPopup.Builder(con).asImageViewer(carImg,carDelBean.getData().getCarImage(),new SmartGlideImageLoader(R.mipmap.ic_launcher)).show();
            });
            licenseRow.setOnClickListener(v -> {//行驶证事件
                Intent intent = new Intent(con, CertificatesActivity.class);
                // CertificatesActivity is opened with index 2 here and index 3 for the trailer
                // license row. cheData is added only after a detail has been loaded.
                intent.putExtra("index", 2);
                intent.putExtra("carId", carId);
                if (carDelBean != null)
                    intent.putExtra("cheData", new Gson().toJson(carDelBean));
                startActivity(intent);
            });
            carPhotoRow.setOnClickListener(v -> { //车辆照片
                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, PhotoCarActivity.class);
                    // The PhotoCarActivity type extra differs per row: 0 for this row, 1 for
                    // trailer photo, 2 for road transport, 3 for the NFC card and 4 for the driver
                    // car photo.
                    intent.putExtra("type", 0);
                    intent.putExtra("carId", carId);
                    con.startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }

            });
            trailerPhotoRow.setOnClickListener(v -> { //挂车照片

                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, PhotoCarActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("carId", carId);
                    con.startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }
            });
            transportRow.setOnClickListener(v -> { //道路运输证
                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, PhotoCarActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("carId", carId);
                    con.startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }
            });
            nfcCardRow.setOnClickListener(v -> {//nfc卡照
                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, PhotoCarActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("carId", carId);
                    con.startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }
            });
            trailerLicenseRow.setOnClickListener(v -> {//挂车行驶证
                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, CertificatesActivity.class);
                    intent.putExtra("index", 3);
                    intent.putExtra("carId", carId);
                    if (carDelBean != null)
                        intent.putExtra("cheData", new Gson().toJson(carDelBean));
                    startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }
            });
            trailerTransportRow.setOnClickListener(v -> {//上传挂车道路运输证
                // This row needs both a bound vehicle and a trailer record in the loaded detail
                // before the picker can open.
                if ("".equals(carId) || carDelBean.getData().getTrailerResVo() == null) {
                    Toast.makeText(con, "请先绑定挂车", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Setting pickForTrailerTransport alone before opening the picker makes the later
                // upload save as the trailer road transport certificate.
                this.pickForCarPhoto = false;
                pickForTransport = false;
                pickForTrailerTransport = true;
                imageAlert.showPopueWindow(this);
            });
            driverCarPhotoRow.setOnClickListener(v -> {//上传车照片
                if (!"".equals(carId)) {
                    Intent intent = new Intent(con, PhotoCarActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("carId", carId);
                    con.startActivity(intent);
                } else {
                    Toast.makeText(con, "请先绑定行驶证", Toast.LENGTH_SHORT).show();
                }
            });
            // Only the confirm button calls delVehicle. Its reply is handled under DEL_CAR in
            // msgMethod, which closes the screen when the deletion succeeds.
            del.setOnClickListener(v -> {
                //弹出对话
                new XPopup.Builder(con)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asConfirm("请确认", "您是否确定删除此车辆吗？",
                                "取消", "确认",
                                () -> userRequest.delVehicle(carId), null, false, R.layout.alert_ok_cancel)
                        .show();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first and closes the screen; the carAudit request is still sent
        // afterwards for a bound vehicle.
        super.onBackPressed();
        if (!TextUtils.isEmpty(carId)) {
            userRequest.carAudit(carId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera shot, the path comes from imageAlert's own output file rather than from the
        // result Intent.
        if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == RESULT_OK) {
            path = imageAlert.getFile().getPath();
            Log.e("图片地址:", path);
            imageAlert.dis();
            // Compression reports back to hd with MSG_COMPRESS_DONE, and msgMethod then continues
            // with the upload.
            ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used. A null or empty selection leaves the popup
            // open and starts no upload.
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                // getAndroidQToPath is preferred when it is non-empty, and getPath is the
                // fallback.
                if (TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                    path = localMedia.getPath();
                } else {
                    path = localMedia.getAndroidQToPath();
                }
                Log.e("图片地址:", path);
                imageAlert.dis();
                ImageFileCompressUtil.imageFileCompress(con, new File(path), hd);
            }
        }
    }

    public void initRefreshLoad() {
        // Looks up the same view already stored in onCreate, so callers do not depend on that
        // earlier assignment.
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.e("下拉刷新", "pps");
            // With no vehicle, the refresh only redraws the placeholder and stops the spinner at
            // once. Otherwise the spinner stops when the detail reply is handled in msgMethod.
            if ("".equals(carId)) {
                initView(null);
                refreshLayout.finishRefresh();
            } else {
                userRequest.vehicleDel(carId);
            }

        });
        // Triggers the listener above without a user pull, which gives the screen its first load.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sticky and on the main thread: the last VehicleEvent is replayed on registration, and its
     * handler reloads the detail once the screen is set up.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processResult(VehicleEvent e) {
        Log.e("-msg-", e.getMessage());
        // This one literal message leaves carId unchanged, so the current vehicle is reloaded; any
        // other message becomes the new carId.
        if (!"挂".equals(e.getMessage())) {
            carId = e.getMessage();
        }
        // A replay during register in onCreate comes before userRequest exists; onCreate then
        // takes carId from the Intent and loads the detail itself.
        if (userRequest != null)
            userRequest.vehicleDel(carId);
    }

    /**
     * Empty placeholder item, so the list has one entry to draw before any detail is loaded.
     */
    class model {

    }

    /**
     * Converts an audit status code to its label; for example, 100003 gives "审核通过". Any code
     * outside 100001 to 100004 returns an empty string, which leaves the state view blank.
     */
    public String getState(int auditStatus) {
        String state = "";
        switch (auditStatus) {
            case 100001:
                state = "待认证";
                break;
            case 100002:
                state = "审核中";
                break;
            case 100003:
                state = "审核通过";
                break;
            case 100004:
                state = "审核不通过";
                break;
        }
        return state;
    }
}
