/*
 * Read-only view of one loading or unloading stop. onCreate parses the "sdwStr" extra from JSON
 * into a WayChildrenDTO, and initView fills labels, addresses, times and up to two photos from it.
 * initFind must run before initView because initView writes into the views it looks up. sdw must
 * also be parsed first, since initView dereferences it without a null check.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

//装货
public class GetShangChuanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);//状态栏--文字颜色

        setContentView(R.layout.activity_get_shangchuan);

        con = this;
        initFind();
        // Throws a NullPointerException if the intent has no extras; Log.e below also throws if
        // the key is missing and sdwStr is null.
        sdwStr = getIntent().getExtras().getString("sdwStr");
        Log.e("---sdwStr--", sdwStr);
        sdw = new Gson().fromJson(sdwStr, StartOrderBean.DataDTO.WayChildrenDTO.class);
        initView(null);
    }

    private TextView name_one;//装货照片
    private TextView name_two;//装货回单
    private TextView address;//装货地址
    private TextView address2;//卸货地址
    private TextView time_one;
    private TextView time_two;
    private ImageView img1;
    private ImageView img2;

    public void initFind() {
        name_one = findViewById(R.id.name_one);
        name_two = findViewById(R.id.name_two);
        address = findViewById(R.id.address);
        address2 = findViewById(R.id.address2);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        time_one = findViewById(R.id.time_one);
        time_two = findViewById(R.id.time_two);
    }
    /**
     * Holds the stop parsed from sdwStr; it is only set in onCreate.
     */
    StartOrderBean.DataDTO.WayChildrenDTO sdw ;// 地址数据对象
    String sdwStr = "";
    @Override
    public void initView(Object o) {
        super.initView(o);
        //装卸货    (1装货，2卸货)
        if (sdw.getType() == 1) {
            name_one.setText("装货照片");
            name_two.setText("装货回单");
        } else {
            name_one.setText("卸货照片");
            name_two.setText("卸货回单");
        }
        //地址
        address.setText(StringUtil.isNull(sdw.getSendPutLocationAddress(), ""));
        address2.setText(StringUtil.isNull(sdw.getReceiptLocationAddress(), ""));
        time_one.setText(StringUtil.isNull(sdw.getUpdateTime(), ""));
        time_two.setText(StringUtil.isNull(sdw.getReceiptTime(), ""));

        // 图片
        if (sdw.getSendPutImagesUrl() != null && sdw.getSendPutImagesUrl().size() >= 1){
            ImageLoader.getInstance().loadImage(con, sdw.getSendPutImagesUrl().get(0), img1);
            // The listener reads the URL from sdw again at tap time and opens an XPopup image
            // viewer anchored to img1.
            img1.setOnClickListener(v -> {
                new XPopup.Builder(con)
                        .asImageViewer(img1, sdw.getSendPutImagesUrl().get(0), new SmartGlideImageLoader(R.mipmap.ic_launcher))
                        .show(); // 最后调用show方法显示图片查看器
            });
        }
        if (sdw.getReceiptUrl() != null && sdw.getReceiptUrl().size() >= 1){
            ImageLoader.getInstance().loadImage(con, sdw.getReceiptUrl().get(0), img2);
            // Same pattern for the receipt photo in img2.
            img2.setOnClickListener(v -> {
                new XPopup.Builder(con)
                        .asImageViewer(img2, sdw.getReceiptUrl().get(0), new SmartGlideImageLoader(R.mipmap.ic_launcher))
                        .show(); // 最后调用show方法显示图片查看器
            });
        }
    }
}
