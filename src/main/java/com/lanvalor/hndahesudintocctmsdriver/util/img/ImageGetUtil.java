/*
 * Helpers that start the system gallery picker or camera with fixed request codes and create the
 * timestamped temporary JPEG file that a camera capture is written into.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galvedex.mylibrary.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageGetUtil {
    /**
     * Request codes the calling activity compares in its result callback to tell a gallery pick
     * from a camera shot.
     */
    public static final int ALBUM_CODE = 11;
    public static final int CAMERA_CODE = 12;

    /**
     * 从相册获取图片
     */
    public static void AlbumGetImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, ALBUM_CODE);
    }


    /**
     * 从相机获取图片
     */
    public static void cameraAlbumGetImage(Activity activity, File file) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing starts if no app handles image capture or the file is null.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null)
        {
            if (file != null)
            {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 适配android 7.0
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                            AppUtils.getAppPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // The camera writes the full image to this Uri instead of returning a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(cameraIntent, CAMERA_CODE);
            }

        }
    }

    /**
     * 创建图片文件,用于保存拍照后的照片
     */
    public static File createImageFile(Activity activity) {
        // 时间命名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = null;
        try {
            // createTempFile adds random digits between the "JPEG_timestamp_" prefix and ".jpg",
            // so two calls in the same second still get distinct names; any IOException leaves
            // file null for the caller to check.
            file = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


}
