/*
 * Lists the messages of one type, whose type code and title come from the starting intent, paging
 * through them with NewsRequest. Replies arrive as message 200, with JSON under XIAOXILIST_TYPE or
 * NEWS_DEL in CacheGroup.cacheList. index decides whether a list reply rebuilds the list (page 1)
 * or appends to it (later pages). While rows bind, unread message ids gather in list_id, which the
 * mark-all-read button sends. A successful mark reloads page 1, and every onResume after the first
 * refreshes again.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.XiaoXiBean;
import com.lanvalor.hndahesudintocctmsdriver.request.NewsRequest;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.time.Timer;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseAppCompatActivity {
    /**
     * Message type from the intent, sent with every list request.
     */
    private int type=0;
    private TextView title_view,del_news;
    private BaseRecyclerView recyclerView;
    private String title;
    private SmartRefreshLayout refreshLayout;
    /**
     * One request model, reused for each mark-all-read call to carry the ids.
     */
    private NewsRequest.Model xm=new NewsRequest.Model();
    private boolean iskey= true;
    /**
     * Skips the refresh on the first onResume, because initRefreshLoad's autoRefresh already loads
     * page 1.
     */
    private boolean firstKey = true;
    /**
     * Current page, starting at 1. Load more raises it, and an empty page lowers it again.
     */
    private int index = 1;

    private XiaoXiBean xxb;
    public static final String XIAOXILIST_TYPE="xiaoxilist_type";
    public static final String NEWS_DEL="news_del";
    List<Integer> list_id =new ArrayList<>();

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        if (msg.what==200){
            if (CacheGroup.cacheList.get(XIAOXILIST_TYPE)!=null){
                // Page 1 replies rebuild the whole list through initView.
                if (index == 1) {
                    Gson gson = new Gson();
                    xxb = gson.fromJson(CacheGroup.cacheList.get(XIAOXILIST_TYPE), XiaoXiBean.class);
                    if (xxb.getCode() == 200) {
                        initView(null);
                    } else {
                        Toast.makeText(con, xxb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(XIAOXILIST_TYPE);
                }
            }
            // When index is 1 the block above has already removed the key, so only one of the two
            // blocks handles a given reply.
            if (CacheGroup.cacheList.get(XIAOXILIST_TYPE)!=null){
                if (index != 1) {
                    Gson gson = new Gson();
                    xxb = gson.fromJson(CacheGroup.cacheList.get(XIAOXILIST_TYPE), XiaoXiBean.class);
                    if (xxb.getCode() == 200) {
                        initAdd();
                    } else {
                        Toast.makeText(con, xxb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    CacheGroup.cacheList.remove(XIAOXILIST_TYPE);
                }

            }

            // Reply to the mark-all-read request.
            if (CacheGroup.cacheList.get(NEWS_DEL)!=null){
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(CacheGroup.cacheList.get(NEWS_DEL), BaseBean.class);
                if (bean.getCode() == 200) {
                    Toast.makeText(con, "已经读取了全部消息", Toast.LENGTH_SHORT).show();
                    // Page 1 is asked for directly: an autoRefresh started here would be cancelled
                    // by the finishRefresh below.
                    index = 1;
                    new NewsRequest().getXiaoXiList(con,hd,type,index);
                } else {
                    Toast.makeText(con, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheGroup.cacheList.remove(NEWS_DEL);
            }

            // Runs on every message 200, whichever branch handled it; other message codes never
            // stop the spinner here.
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_xiaoxi);
        con=this;
        del_news=findViewById(R.id.del_news);
        title_view=findViewById(R.id.title_view);
        recyclerView=findViewById(R.id.brv);

        Intent intent = getIntent();
        // The intent must carry extras with the int "xiaoxi_type" and the string "xiaoxi_title".
        type = intent.getExtras().getInt("xiaoxi_type");
        title=intent.getExtras().getString("xiaoxi_title");
        title_view.setText(title);

        // The button sends only the ids gathered so far; with none gathered it only shows a toast.
        del_news.setOnClickListener(view -> {
            if (list_id.size()>0) {
                xm.setIds(list_id);
                new NewsRequest().delNewsAll(con, hd, xm);
            }else {
                Toast.makeText(con, "当前没有可读的消息", Toast.LENGTH_SHORT).show();
            }
            });

        initRefreshLoad();
    }

    public void initRefreshLoad(){
        refreshLayout=findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.e("下拉刷新","pps");
            // Resetting to 1 routes the reply to initView rather than initAdd.
            index = 1;
            new NewsRequest().getXiaoXiList(con,hd,type,index);

        });
        refreshLayout.autoRefresh();
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.e("上拉加载","bbs");
            // For example, from page 1 this asks for page 2, and the reply goes to initAdd. The
            // load-more spinner is stopped at once, without waiting for the reply.
            index++;
            new NewsRequest().getXiaoXiList(con,hd,type,index);
            refreshLayout.finishLoadMore();
        });

    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);
        List<ManyBean> list=new ArrayList<>();
        // A first page starts the unread ids afresh.
        delListId();

        for (XiaoXiBean.DataDTO.RecordsDTO datum : xxb.getData().getRecords()) {
            list.add(new ManyBean(datum,R.layout.item_xiaoxi_quan));
        }
        // With no records, one empty-state row is shown instead.
        if (list .size()<1){
            list.add(new ManyBean(new Model(),R.layout.item_empty));
        }
        recyclerView.creates(con,list).setOnItemViewListener((position, item, itemView, viewType) -> {
            switch (viewType){
                case R.layout.item_empty:
                    ImageView que = itemView.findViewById(R.id.que);
                    TextView que_text = itemView.findViewById(R.id.que_text);
                    que.setImageResource(R.drawable.no_news);
                    que_text.setText("暂时没有消息~");
                    break;
                case R.layout.item_xiaoxi_quan:
                    XiaoXiBean.DataDTO.RecordsDTO mdata = (XiaoXiBean.DataDTO.RecordsDTO) item;
                    TextView createTime = itemView.findViewById(R.id.createTime);
                    TextView type = itemView.findViewById(R.id.type);
                    ImageView read = itemView.findViewById(R.id.read);
                    // Reformats the timestamp from the full date-time pattern to month/day and
                    // hour:minute.
                    createTime.setText(Timer.formatChange(mdata.getCreateTime(), "yyyy-MM-dd HH:mm:ss","MM/dd HH:mm"));
                    // Only messages with isRead 0 show the unread marker.
                    if (mdata.getIsRead()==0){
                        read.setVisibility(View.VISIBLE);

                        // Ids are collected while rows are bound, so only unread messages that
                        // have been bound are sent by the mark-all-read button. A row bound again
                        // adds nothing; initView clears list_id on each reload.
                        if (!list_id.contains(mdata.getId())) {
                            list_id.add(mdata.getId());
                        }
                    }
                    break;
            }
        });
    }

    public void initAdd(){
        List<ManyBean> list=new ArrayList<>();
        for (XiaoXiBean.DataDTO.RecordsDTO datum : xxb.getData().getRecords()) {
            list.add(new ManyBean(datum,R.layout.item_xiaoxi_quan));
        }
        // New rows are appended to the existing adapter; list_id is not cleared, so ids from
        // earlier pages stay.
        recyclerView.adds(list);
        // An empty page steps index back, so the next load more asks for the same page again. For
        // example, if page 3 is empty, index returns to 2 and the next pull asks for 3 again.
        if (list.size()==0){
            Toast.makeText(con, "没有更多了", Toast.LENGTH_SHORT).show();
            index--;
        }
    }

    public void delListId(){
        list_id.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every later onResume, autoRefresh fires the refresh listener, which reloads page 1.
        if (!firstKey){
            iskey=true;
            refreshLayout.autoRefresh();
        }else {
            firstKey=false;
        }
    }

    /**
     * Empty item for the empty-state row.
     */
    class Model{}
}
