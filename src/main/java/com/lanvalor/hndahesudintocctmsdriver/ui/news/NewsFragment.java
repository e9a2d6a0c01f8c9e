/*
 * Shows a fixed list of three message categories and fills each row from a message-list response.
 * A pull-to-refresh, started automatically when the view is created, asks NewsRequest for the list
 * and passes it the fragment's handler. msgMethod then parses the JSON stored in
 * CacheGroup.cacheList under XIAOXILIST into xxlist. On a response code of 200 it calls initView
 * to bind the rows. Tapping a row opens NewsActivity for that category.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.XiaoXiListBean;
import com.lanvalor.hndahesudintocctmsdriver.request.NewsRequest;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * Holds the last parsed response; the row binder in initView reads it, so it must be set
     * before initView runs.
     */
    private XiaoXiListBean xxlist;

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // Both handled codes stop the refresh spinner; under 200, a missing cache entry leaves the
        // rows as they were but still stops it.
        switch (msg.what){
            case 200:
                if(CacheGroup.cacheList.get(XIAOXILIST)!=null) {
                    xxlist = new Gson().fromJson(CacheGroup.cacheList.get(XIAOXILIST), XiaoXiListBean.class);
                    // A body code other than 200 shows the server's message instead of rebuilding
                    // the list.
                    if (xxlist.getCode() == 200) {
                        initView(null);
                    } else {
                        Toast.makeText(con, xxlist.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshLayout.finishRefresh();
                break;
            case -1:
                refreshLayout.finishRefresh();
                break;
        }
    }

    BaseRecyclerView rv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_xiaoxi, container, false);
        con = root.getContext();
        act = getActivity();
        rv = root.findViewById(R.id.rv);
        refreshLayout = root.findViewById(R.id.srl);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.e("下拉刷新","pps");
            // The request gets the context and the handler hd; the list is not rebuilt here but in
            // the 200 case of msgMethod.
            new NewsRequest().getXiaoXiLists(con,hd);
        });
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        return root;
    }
    @Override
    public void initView(Object obj) {
        super.initView(obj);
        // Each ManyBean pairs a Model with the row layout; the three rows are fixed, and their
        // order must match the order of entries in the response data.
        List<ManyBean> list = new ArrayList<>();
        list.add(new ManyBean(new Model("系统消息",R.mipmap.icon_xiaoxi_xitong), R.layout.item_xiaoxi));
        list.add(new ManyBean(new Model("运单消息",R.mipmap.icon_xiaoxi_pingjia), R.layout.item_xiaoxi));
        list.add(new ManyBean(new Model("账户消息",R.mipmap.icon_xiaoix_account), R.layout.item_xiaoxi));

        rv.creates(con, list)
                .setOnItemViewListener((int position, Object object, View itemView, int itemType) -> {
                    Model m = (Model) object;
                    ImageView img = itemView.findViewById(R.id.type_imgs);
                    TextView body = itemView.findViewById(R.id.body);
                    TextView timer = itemView.findViewById(R.id.timer);
                    TextView title = itemView.findViewById(R.id.title);
                    img.setImageResource(m.getType_img());
                    // The position indexes straight into the response data, so it must hold at
                    // least three entries or this throws IndexOutOfBoundsException.
                    XiaoXiListBean.DataDTO xx = xxlist.getData().get(position);
                    // With a count of zero or less, the title and body keep whatever the item
                    // layout shows.
                    if(xx.getCount()>0)
                        {
                            title.setText(xx.getMessageTypeName());
                            body.setText("您有" + xx.getCount() + "条最新消息");
                        }

                    // The category's vcode goes to NewsActivity as xiaoxi_type and the row's fixed
                    // label as xiaoxi_title.
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(con, NewsActivity.class);
                        intent.putExtra("xiaoxi_type", xx.getVcode());
                        intent.putExtra("xiaoxi_title", m.getType());
                        startActivity(intent);
                    });
                });
    }

    /**
     * Key under which the message-list JSON is looked up in CacheGroup.cacheList.
     */
    public static final String XIAOXILIST = "xiaoxilist";

    /**
     * Row model holding a display label and a drawable resource id for the row's icon.
     */
    class Model {
        private String type;
        private int type_img;
        public Model(String type,int type_img){
            this.type = type;
            this.type_img = type_img;
        }

        public Model(){

        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getType_img() {
            return type_img;
        }

        public void setType_img(int type_img) {
            this.type_img = type_img;
        }
    }
}
