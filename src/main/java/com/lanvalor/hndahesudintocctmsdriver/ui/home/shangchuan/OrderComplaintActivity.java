/*
 * Complaint screen for one order. onCreate asks HuoYuanRequset for any existing complaint using
 * the "id" extra, and a tap on tijiao submits the typed text as a new complaint. Responses arrive
 * in msgMethod as JSON held in CacheGroup.cacheList under GET_COMPLAINT or COMPLAINT; each is
 * parsed, acted on and removed. The canSubmit flag ties these together: it blocks a resubmit once
 * a complaint exists or while a submission is pending, and it is reset when a submission fails.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.ComplaintBean;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.google.gson.Gson;

//订单投诉
public class OrderComplaintActivity extends BaseActivity {
    private HuoYuanRequset hyr;//获取需要的数据
    /**
     * Cache keys for the two responses; msgMethod looks up results by these names.
     */
    public static final String GET_COMPLAINT = "get_complaint";//数据获取
    public static final String COMPLAINT = "complaint";//数据提交
    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // Both keys are checked on every 200 message, so one message can handle both a fetch and a
        // submit result. Removing each key afterwards stops a later message from replaying it.
        if (msg.what == 200) {//请求数据返回
            if (CacheGroup.cacheList.get(GET_COMPLAINT) != null) {
                // cb is assigned before initView runs, and initView relies on it being non-null.
                cb = new Gson().fromJson(CacheGroup.cacheList.get(GET_COMPLAINT), ComplaintBean.class);
                if (cb.getCode() == 200) {
                    initView(null);
                } else {
                    Toast.makeText(con, cb.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheGroup.cacheList.remove(GET_COMPLAINT);
            }

            if (CacheGroup.cacheList.get(COMPLAINT) != null) {
                BaseBean baseBean = new Gson().fromJson(CacheGroup.cacheList.get(COMPLAINT), BaseBean.class);
                if (baseBean.getCode()==200) {
                    Toast.makeText(con, "保存投诉信息成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    canSubmit = true;//提交失败，可再次提交
                    Toast.makeText(con, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheGroup.cacheList.remove(COMPLAINT);
            }
        } else if (COMPLAINT.equals(msg.obj)) {//提交请求失败，可再次提交
            canSubmit = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);//状态栏--文字颜色

        setContentView(R.layout.activity_complaint);

        con = this;
        act = this;
        // getInt gives 0 when the extras lack "id"; a missing extras bundle throws instead.
        int id = getIntent().getExtras().getInt("id");

        tijiao = findViewById(R.id.tijiao);
        text_body = findViewById(R.id.text_body);
        reply_box = findViewById(R.id.reply_box);
        reply_body = findViewById(R.id.reply_body);
        ts = findViewById(R.id.ts);//提示

        //网络请求
        hyr = new HuoYuanRequset(con, hd);

        //提交投诉
        tijiao.setOnClickListener(v -> {
            // canSubmit becomes false once an existing complaint is loaded, and while a submit is in
            // flight, so repeated taps send one request.
            if(canSubmit){
                // Appending "" turns the Editable into a String; whitespace-only text counts as
                // non-empty.
                String body = text_body.getText()+"";
                if(!body.equals("")){//不为空提交
                    canSubmit = false;
                    hyr.Complaint(body,id);
                }else {
                    Toast.makeText(con, "请先输入内容", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(con, "您已经提交过投诉了，请勿重复提交", Toast.LENGTH_SHORT).show();
            }
        });

        //网络请求
        hyr.getComplaint(id);
    }

    private LinearLayout reply_box;//回复框
    private TextView reply_body;//回复内容
    private ComplaintBean cb;//数据获取bean
    private TextView text_body;//提交内容
    private boolean canSubmit = true;
    private Button tijiao;
    private TextView ts;
    @Override
    public void initView(Object o) {
        super.initView(o);

        // Runs only after a successful fetch. Every type 0 entry overwrites text_body and locks
        // input, so with several entries the last one wins; type 1 entries are skipped here.
        if(cb.getData()!=null && cb.getData().size()>0){//判断数据获取结构是否为空
            for(int i = 0;i<cb.getData().size();i++){//循环判断数据类型
                if(cb.getData().get(i).getType()==0){//type类型 0=咨询、投诉 1=回复；用于判断是否为投诉信息
                    text_body.setText(cb.getData().get(i).getContent());
                    canSubmit = false;//不可在请求提交，只能查看历史提交信息
                    text_body.setEnabled(false);

                    // The tip ts is hidden and the reply box shown only for a complaint whose
                    // status is 1.
                    if(cb.getData().get(i).getStatus()==1){//status	回复状态0:未回复1：已回复   已经回复了
                        ts.setVisibility(View.GONE);//不显示提示信息
                        reply_box.setVisibility(View.VISIBLE);//显示回复信息
                        reply_body.setText(StringUtil.isNull(cb.getData().get(i).getHandleContent(), "回复异常"));
                    }
                }
            }
        }

    }
}
