/*
 * Builds an image record from the file at path, embeds its bytes as a base64 data URI, and uploads
 * it through MDPLocationCollectionManager.uploadUnloadImage under a fixed identifier, logging
 * success or the error code and message.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.test;

import android.content.Context;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Image;
import com.lanvalor.hndahesudintocctmsdriver.util.BitmapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.file.FileUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;

import java.io.File;

public class AlTest {

    /**
     * Must name a readable image file before up_image is called; its name and extension feed the
     * record.
     */
    String path = "";

    public void up_image(Context con) {
        File file = new File(path);
        Image image = new Image();
        String base64 = BitmapUtil.imageToBase64(path);
        // The data URI uses FileUtil.lastName(file) as the image subtype, the same value passed as
        // the file extension on the next line.
        image.setFileData("data:image/"+ FileUtil.lastName(file) +";base64,"+base64);
        image.setFileExt(FileUtil.lastName(file));
        image.setFileName(FileUtil.fileName(file));
        image.setImageTakenDate(Timer.getTimerT());
        image.setBaiduLongitude(113.64388251210016);
        image.setBaiduLatitude(34.81200113111278);
        image.setLocation( "");
        MDPLocationCollectionManager.uploadUnloadImage(con, "SP21110900003", image, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("上报安联","卸货照片上传成功");
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                Log.e("上报安联失败(卸货照片):",errCode+errMsg);
            }
        });
    }
}
