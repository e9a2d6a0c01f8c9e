/*
 * Shows a bottom popup with album, camera and cancel buttons, each action guarded by a PermissionX
 * request for both storage permissions and CAMERA together. The album button hands off to
 * PicturlUtil.selectPicter; the camera button creates a temporary image file with ImageGetUtil,
 * keeps it in the file field for getFile, and starts the capture with it as output. The activity
 * window is dimmed to half alpha while the popup shows and restored on dismiss.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.img;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.MessageUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.PicturlUtil;
import com.permissionx.guolindev.PermissionX;
import com.sdk.base.framework.utils.app.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class GetImageAlert {
    PopupWindow popupWindow;
    /**
     * Holds the last file created for a capture; stays null until the camera button succeeds once.
     */
    File file;
    public void showPopueWindow(AppCompatActivity act){
        View view = View.inflate(act, R.layout.choice_img, null);
        Button btn_xiangche, btn_paizhao ,btn_quxiao;
        btn_xiangche = view.findViewById(R.id.btn_xiangce);
        btn_paizhao = view.findViewById(R.id.btn_paizhao);
        btn_quxiao = view.findViewById(R.id.btn_quxiao);

        int width = act.getResources().getDisplayMetrics().widthPixels;
        // One third of the screen height, e.g. 1920 px gives 640 px.
        int height = act.getResources().getDisplayMetrics().heightPixels*1 / 3;
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // All three permissions must be granted even though only the gallery is opened; any
        // refusal leads to a dialog linking to this app's system settings page.
        btn_xiangche.setOnClickListener(v -> PermissionX.init(act).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        PicturlUtil.selectPicter(act,new ArrayList(),1);

                    } else {
                        new MessageUtils().showSimCenPop(act, "缺少相机,媒体权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(), null));
                            act.startActivity(localIntent);
                        });
                    }
                }));
        btn_paizhao.setOnClickListener(v -> PermissionX.init(act).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // If createImageFile fails this stores null, and cameraAlbumGetImage then
                        // starts nothing because it skips a null file.
                        file = ImageGetUtil.createImageFile(act);
                        ImageGetUtil.cameraAlbumGetImage(act,file);
                    } else {
                        new MessageUtils().showSimCenPop(act, "缺少相机,媒体权限,将无法为您提供服务,去开启！", "取消", "确认", () -> {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(), null));
                            act.startActivity(localIntent);
                        });
                    }
                }));

        btn_quxiao.setOnClickListener(v -> popupWindow.dismiss());
        // Restores full window alpha on every dismissal path, including outside taps and dis.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params=act.getWindow().getAttributes();
            params.alpha=1.0f;
            act.getWindow().setAttributes(params);
        });

        // Dimming is set before showing; without the dismiss listener the activity would stay half
        // transparent.
        WindowManager.LayoutParams params=act.getWindow().getAttributes();
        params.alpha=0.5f;
        act.getWindow().setAttributes(params);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);

    }


    public File getFile() {
        return file;
    }

    /**
     * Only valid after showPopueWindow has created the popup.
     */
    public void dis(){
        popupWindow.dismiss();
    }
}
