/*
 * Shows each StateBean's dictionary label in the tv_content view of an item_dic_select row. The
 * constructor's layoutResId is not used. The selected position comes from the constructor, and
 * setSelect replaces it.
 */
package com.galvedex.mylibrary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.bean.StateBean;

import java.util.List;

public class SelectDicAdapter  extends BaseQuickAdapter<StateBean, BaseViewHolder> {
    private int selectPos =-1;


    public SelectDicAdapter(int layoutResId, @Nullable List<StateBean> data,int selectPos) {
        super(R.layout.item_dic_select, data);
        this.selectPos=selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, StateBean item) {
        helper .setText(R.id.tv_content, item.getDictLabel());
    }



    public void setSelect(int selectPos){
        this.selectPos=selectPos;
    }

}
