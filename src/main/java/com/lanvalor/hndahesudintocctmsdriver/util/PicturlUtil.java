/*
 * Opens the PictureSelector image gallery for an activity, with Glide loading thumbnails and
 * preview on; camera, GIFs, cropping and compression are turned off. The pick comes back to that
 * activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.app.Activity;

import com.galvedex.mylibrary.weight.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 相册选图：打开 PictureSelector 图片相册，结果通过 onActivityResult 的
 * requestCode 188 (PictureConfig.CHOOSE_REQUEST) 返回，用 PictureSelector.obtainMultipleResult(data) 取出。
 */
public class PicturlUtil {

    /**
     * @param act      发起页面，接收结果
     * @param selected 已选图片(预选中)
     * @param max      最多可选张数，1为单选
     */
    public static void selectPicter(Activity act, List<LocalMedia> selected, int max) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(max > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(Math.max(max, 1))
                .selectionData(selected)
                .isPreviewImage(true)
                .isCamera(false)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
