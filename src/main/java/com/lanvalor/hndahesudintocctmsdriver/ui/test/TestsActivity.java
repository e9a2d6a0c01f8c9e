/*
 * Test screen for uploading and deleting unload images through MDPLocationCollectionManager, which
 * also requests invoices on creation and logs the outcome as JSON. The up button shows an image
 * picker. onActivityResult takes the album or camera file path, closes the popup, and hands the
 * file to ImageFileCompressUtil with the handler hd. The MSG_COMPRESS_DONE case of msgMethod then
 * stores the compressed path and calls up_image. The path field is the state shared along that
 * chain.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Image;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.BitmapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.file.FileUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.file.ImageFileCompressUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.GetImageAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageGetUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageUriUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TestsActivity extends BaseAppCompatActivity {

    private GetImageAlert gia = new GetImageAlert();

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what){
            // msg.obj carries the compressed file's path, which replaces the original path before
            // up_image reads it.
            case ImageFileCompressUtil.MSG_COMPRESS_DONE:
                path = (String) msg.obj;
                Log.e("res:","选定图片结果");
                Log.e("res:",path);
                up_image();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        con = this;

        // Requests invoices with the arguments 10 and 1; success data is serialised with Gson only
        // for logging.
        MDPLocationCollectionManager.getInvoices(con, 10, 1, new OnDownloadResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.e("--成功信息--",new Gson().toJson(data));
                    }
                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        Log.e("--失败信息--",errCode+errMsg);
                    }
                });

    }


    public void up(View v) {
        // Opens the picker popup held in gia, whose camera file is read back later in
        // onActivityResult.
        gia.showPopueWindow(this);
    }

    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and any other request code, are ignored and leave path
        // unchanged.
        if (requestCode == ImageGetUtil.ALBUM_CODE && resultCode == Activity.RESULT_OK) {
            // The album returns a content URI, which must be turned into a file path before the
            // file can be compressed.
            path = ImageUriUtil.uriTurnPath(data.getData(),con);
            Log.e("图片地址:", path );
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con,new File(path),hd);//图片压缩
        }
        else if (requestCode == ImageGetUtil.CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // The camera writes to the file gia prepared, so its path is read from gia rather than
            // from the returned intent.
            path = gia.getFile().getPath();
            Log.e("图片地址:", path );
            gia.dis();
            ImageFileCompressUtil.imageFileCompress(con,new File(path),hd);//图片压缩
        }
    }

    /**
     * Builds the upload record from path: a base64 data URI typed by the file's extension, a taken
     * date from getTimerT, and a fixed longitude, latitude and address. The upload result is
     * reported by toast and log.
     */
    public void up_image() {
        File file = new File(path);
        Image image = new Image();
        String base64 = BitmapUtil.imageToBase64(path);
        image.setFileData("data:image/"+ FileUtil.lastName(file) +";base64,"+base64);
        image.setFileExt(FileUtil.lastName(file));
        image.setFileName(FileUtil.fileName(file));
        image.setImageTakenDate(getTimerT("2011/10/30 13:25"));
        image.setBaiduLongitude(113.769910);
        image.setBaiduLatitude(34.782743);
        image.setLocation( "示例省示例市示例区示例街");
        MDPLocationCollectionManager.uploadUnloadImage(con, "SP21103000001", image, new OnResultListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(con, "卸货照片上传成功", Toast.LENGTH_LONG).show();
                Log.e("上报安联","卸货照片上传成功");
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                Toast.makeText(con, "卸货照片上传失败"+errCode+errMsg, Toast.LENGTH_LONG).show();
                Log.e("上报安联失败(卸货照片):",errCode+errMsg);
            }
        });
    }

    public void delete(View v) {
        // Deletes one image named by fixed identifier, file-name and extension arguments,
        // reporting the result by toast and log.
        MDPLocationCollectionManager.deleteUnloadImage(con, "SP21110900003", "E0019169", "1637661581002107.jpg", "jpg", new OnResultListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(con, "删除成功", Toast.LENGTH_LONG).show();
                Log.e("成功：","删除成功");
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                Toast.makeText(con, "删除失败", Toast.LENGTH_LONG).show();
                Log.e("失败：","删除失败"+errCode+errMsg);
            }
        });
    }

    public void getTime(View v){
    }

    /**
     * Parses s with the pattern yyyy/MM/dd HH:mm but discards the parsed date and returns an empty
     * string; a parse failure only prints its stack trace.
     */
    public static  String getTimerT(String s){
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            df.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String str = "";

        Log.e("时间",str+"");
        return "";
    }
}
