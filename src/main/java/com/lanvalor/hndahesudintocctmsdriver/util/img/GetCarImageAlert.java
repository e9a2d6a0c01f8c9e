/*
 * Shows a bottom popup for getting a photo from the gallery or the camera, checking runtime
 * permissions through PermissionX before either action. The key flag switches on a mode that makes
 * the album button visible and fills the sample image and instruction text; otherwise a tap on the
 * sample image starts the camera. The camera path goes through openCam, which creates a temporary
 * file with ImageGetUtil, stores it in the file field and starts the capture; the caller reads it
 * back with getFile. While the popup is open the activity window is dimmed to half alpha, and the
 * dismiss listener restores full alpha.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.img;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.PicturlUtil;
import com.permissionx.guolindev.PermissionX;
import com.sdk.base.framework.utils.app.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class GetCarImageAlert {
    /**
     * Set by showPopueWindow, so dis must not be called before it.
     */
    PopupWindow popupWindow;
    File file;
    ImageView img;

    public void showPopueWindow(AppCompatActivity act, boolean key){
        View view = View.inflate(act, R.layout.choice_car_timg, null);
        Button btn_xiangche, btn_paizhao ,btn_quxiao;
        View v_1;
        TextView tv_ts;
        btn_xiangche = view.findViewById(R.id.btn_xiangce);
        btn_paizhao = view.findViewById(R.id.btn_paizhao);
        btn_quxiao = view.findViewById(R.id.btn_quxiao);
        v_1 = view.findViewById(R.id.v_1);
        tv_ts = view.findViewById(R.id.tv_ts);

        // Kept in a field, but only used inside showPopueWindow.
        img = view.findViewById(R.id.img);

        int width = act.getResources().getDisplayMetrics().widthPixels;
        // Multiplies before dividing so integer math keeps precision, e.g. a 1920 px tall screen
        // gives 1920*2/3 = 1280 px.
        int height = act.getResources().getDisplayMetrics().heightPixels*2 / 3;
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        // Outside taps dismiss the popup, which also runs the dismiss listener that undims the
        // window.
        popupWindow.setOutsideTouchable(true);

        // Album button, sample picture, text and divider are only changed here, so with key false
        // they keep whatever the layout gives them.
        if(key){
            btn_xiangche.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.huidan);
            tv_ts.setText("请按照如图所示拍摄回单照片，回单照片必须保持清晰完整，能看清具体吨数，便于结算运费时核查，感谢配合。");
            v_1.setVisibility(View.VISIBLE);
        }




        // The gallery needs both storage permissions; if either is refused, a dialog offers to
        // open this app's system details screen, built from the package name, where the user can
        // grant them.
        btn_xiangche.setOnClickListener(v -> PermissionX.init(act).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        PicturlUtil.selectPicter(act,new ArrayList(),1);

                    } else {
                        new MessageUtils().showSimCenPop(act, "缺少媒体和文件权限,将无法选择照片,去开启！", "取消", "确认", () -> {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(), null));
                            act.startActivity(localIntent);
                        });
                    }
                }));
        // The camera button asks only for CAMERA, unlike the gallery button.
        btn_paizhao.setOnClickListener(v -> PermissionX.init(act).permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        openCam(act);

                    } else {
                        new MessageUtils().showSimCenPop(act, "缺少相机权限,将无法进行拍照或选择照片,去开启！", "取消", "确认", () -> {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(), null));
                            act.startActivity(localIntent);
                        });
                    }
                }));

        // Tapping the sample image repeats the camera button's flow only when key is false; in key
        // mode the tap does nothing.
        img.setOnClickListener(v->{
            if(!key){
                PermissionX.init(act).permissions(Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                openCam(act);

                            } else {
                                new MessageUtils().showSimCenPop(act, "缺少相机权限,将无法进行拍照或选择照片,去开启！", "取消", "确认", () -> {
                                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(), null));
                                    act.startActivity(localIntent);
                                });
                            }
                        });
            }
        });


        btn_quxiao.setOnClickListener(v -> popupWindow.dismiss());
        // Runs for every way the popup closes (cancel button, outside tap, back key, dis), so the
        // dim is always undone.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params=act.getWindow().getAttributes();
            params.alpha=1.0f;
            act.getWindow().setAttributes(params);
        });

        // Dims the activity behind the popup; must happen before showing so the dim and the popup
        // appear together.
        WindowManager.LayoutParams params=act.getWindow().getAttributes();
        params.alpha=0.5f;
        act.getWindow().setAttributes(params);
        // Anchored to the bottom of the window, lifted 50 px.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);

    }


    /**
     * Null until the camera flow has run; each new capture replaces it with a fresh file.
     */
    public File getFile() {
        return file;
    }

    public void dis(){
        popupWindow.dismiss();
    }


    /**
     * createImageFile returns null when the file cannot be made, so a toast replaces the camera
     * launch in that case.
     */
    private void openCam(AppCompatActivity act){
        file = ImageGetUtil.createImageFile(act);

        if(file !=null){
            ImageGetUtil.cameraAlbumGetImage(act,file);
        }else{
            Toast.makeText(act.getBaseContext(),"路径创建失败，请清除缓存后重试",Toast.LENGTH_LONG).show();
        }
    }
}
