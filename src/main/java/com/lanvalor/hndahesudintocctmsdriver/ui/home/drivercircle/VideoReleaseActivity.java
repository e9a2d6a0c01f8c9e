/*
 * Release screen for a recorded video. onCreate takes the local file path from the "path" extra.
 * initView grabs the video's first frame, saves it as a JPEG in the app's external DCIM folder and
 * shows it in video_cover. getFirstframe writes coverPath, which initView reads right after, so
 * the frame must be extracted before the image is loaded. If extraction or saving fails, coverPath
 * keeps its empty default.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.galvedex.mylibrary.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

//视频发布
public class VideoReleaseActivity extends BaseActivity {
    private String videoPath = "";//录制的视频本地地址;
    private String coverPath = "";//录制的视频封面地址;
    private String video_title = "用户未设置";//标题

    private String accessKeyId = "";//提供程序使用 OSS API 的身份。
    private String accessKeySecret = "";//提供程序使用 OSS API 的密码。
    private String securityToken = "";//您可以通过 STS 获取的临时访问密钥调用 OSS API。
    private String expriedTime = "";//过期时间
    private String requestID = "";//服务端请求ID

    private ImageView video_cover;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);//状态栏--文字颜色

        setContentView(R.layout.activity_video_release);

        con = this;
        video_cover = findViewById(R.id.video_cover);
        // A missing "path" (or no extras at all) leaves videoPath null.
        videoPath = getIntent().getStringExtra("path");
        setTitle("发布");//Activity标题
        initView(null);
    }

    @Override
    public void initView(Object o) {
        super.initView(o);
        getFirstframe(videoPath);
        // coverPath is still "" here when no cover was saved, so the loader gets new File("").
        ImageLoader.getInstance().loadImage(con, new File(coverPath), video_cover);
    }

    //视频截取
    private void getFirstframe(String mUri) {
        Bitmap bitmap;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // String.valueOf turns a null path into the text "null", so building the File does not
        // throw.
        File file = new File(String.valueOf(mUri));
        // A missing file is only logged; setDataSource below then fails and the cover stays unset.
        if (!file.exists()) {
            Log.e("s", "文件不存在");
        }
        try {
            // A null or unreadable path makes setDataSource throw a RuntimeException, which ends
            // the method with no cover.
            media.setDataSource(mUri);
        } catch (RuntimeException e) {
            Log.e("s", "视频无法读取", e);
            return;
        }
        //获取第一帧图片
        bitmap = media.getFrameAtTime(0);
        //保存封面图片
        try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // release() declares IOException from SDK 29 on
        if (bitmap != null) {
            Log.e("s", "获取视频缩略图成功");
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                try {
                    //时间戳
                    Calendar c = new GregorianCalendar();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    // Fourteen-digit local timestamp to the second, used as the JPEG file name.
                    String filename = sdf.format(c.getTime());
                    //路径
                    String dirPath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //文件
                    File coverFile = new File(dirPath, filename + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(coverFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Log.e("s", "保存图片成功");
                    // coverPath changes only after the file has been fully written and closed.
                    coverPath = coverFile.getPath();
                } catch (Exception e) {
                    // Log.e rejects a null message, so a null getMessage is replaced with "".
                    String msg = e.getMessage() == null ? "" : e.getMessage();
                    Log.e("保存图片失败", msg);
                    Toast.makeText(con, "保存图片失败！" + msg, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                // With no mounted external storage the frame is dropped and coverPath stays empty.
                bitmap.recycle();
            }
        } else {
            Log.e("e", "获取视频缩略图失败");
        }
    }

    //发布
    public void submit(View view){

    }
}
