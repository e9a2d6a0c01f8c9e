package com.galvedex.mylibrary.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.bean.StateBean;

import java.util.List;

public class CenterSimAdapter extends BaseQuickAdapter<StateBean, BaseViewHolder> {
    private StateBean selected =null;


    /**
     * layoutResId is ignored; the layout is always item_select. selected may be null, meaning
     * no row is highlighted.
     */
    public CenterSimAdapter(int layoutResId, @Nullable List<StateBean> data,StateBean selected) {
        super(R.layout.item_select, data);
        this.selected=selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, StateBean item) {
        helper
                .setText(R.id.tv_content, item.getDictLabel() );
        TextView textview = helper.getView(R.id.tv_content);
        // When there is no selection or the item has no value, the row is not highlighted, so a
        // recycled view does not keep an earlier highlight.
        if (selected!=null&&item.getDictValue()!=null){
            if(item.getDictValue().equals(selected.getDictValue())){
                textview.setSelected(true);
            }else{
                textview.setSelected(false);
            }
        }else{
            textview.setSelected(false);
        }
    }


    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for the highlight to update.
     */
    public void setSelect(StateBean selected){
        this.selected=selected;
    }

}
