/*
 * Adapter for a banner pager that inflates one caller-chosen layout for every page. For each page
 * it passes the item to GetObjectName.ZIModel, together with the view found under the item view's
 * own id, and then hands the same item to the registered callback.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.wallet;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.bean.GetObjectName;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

public class BannerApdate extends BaseBannerAdapter<Object> {
    private Context con;
    private int layout;
    private List<ManyBean> object;
    private onItemViewListenter listenterView;
    public interface onItemViewListenter {
        void onItemView(int p, Object o, BaseViewHolder<Object> holder, int layout);
    }
    public void setOnItemViewListener(onItemViewListenter listenterView){
        this.listenterView=listenterView;
    }

    public BannerApdate(Context con, int layout) {
    this.layout = layout;
    this.con = con;
    }

    @Override
    protected void bindData(BaseViewHolder<Object> holder, Object data, int position, int pageSize) {
        GetObjectName.ZIModel(holder.itemView.findViewById(holder.itemView.getId()),data,con);
        // The listener is called without a null check, so setOnItemViewListener must run before
        // any page is bound.
        listenterView.onItemView(position,data,holder,layout);
    }

    @Override
    public int getLayoutId(int viewType) {
        return layout;
    }
}
