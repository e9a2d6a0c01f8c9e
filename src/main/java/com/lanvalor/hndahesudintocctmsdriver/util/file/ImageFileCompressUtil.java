/*
 * Shrinks a photo before it is used. It first reads only the image size, then decodes with a
 * power-of-two sample to save memory. Next it scales the long side down to MAX_SIDE, turns the
 * image upright from its EXIF orientation, and writes a JPEG into the external cache directory, or
 * into the internal one when there is no external directory. All of this work runs on the calling
 * thread; only the resulting path goes to the handler.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：长边缩到不超过 1280px、JPEG 质量 80，写入应用缓存目录；
 * 完成后向 handler 发送 what=33、obj=压缩后文件路径 的消息。
 * 小于 100KB 的图片或无法解码的文件不压缩，obj 为原路径。
 */
public class ImageFileCompressUtil {
    public static final int MSG_COMPRESS_DONE = 33;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final long MIN_COMPRESS_SIZE = 100 * 1024;

    public static void imageFileCompress(Context con, File file, Handler hd) {
        String result = compress(con, file);
        // The message is sent whether or not compression happened, and each fallback case carries
        // the original path.
        hd.sendMessage(hd.obtainMessage(MSG_COMPRESS_DONE, result));
    }

    private static String compress(Context con, File file) {
        String path = file.getPath();
        if (!file.exists() || file.length() < MIN_COMPRESS_SIZE) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        // The sample only grows while the halved long side stays at or above MAX_SIDE: a 4000x3000
        // photo gets sample 2 and decodes at about 2000x1500, which the matrix then scales by 0.64
        // to 1280x960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        // 缩放到长边不超过 MAX_SIDE，并按拍摄方向转正
        Matrix matrix = new Matrix();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // An identity matrix means neither scaling nor rotation is needed, so the decoded bitmap
        // is written as it is.
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the same bitmap, which must not be recycled while it is
            // still the one being written.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = con.getExternalCacheDir() != null ? con.getExternalCacheDir() : con.getCacheDir();
        // The timestamp gives each output a new file name, so earlier compressed copies are not
        // overwritten.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e("图片压缩失败", path, e);
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
