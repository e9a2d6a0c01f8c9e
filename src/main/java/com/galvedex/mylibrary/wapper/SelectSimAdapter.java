/*
 * Shows a list of strings in item_select rows and marks the row whose text equals the stored
 * selection as selected. setSelect replaces that selection.
 */
package com.galvedex.mylibrary.wapper;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvedex.mylibrary.R;

import java.util.List;

public class SelectSimAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selectString="";
    public SelectSimAdapter(int layoutResId, List<String> data, String slect) {
        super(R.layout.item_select, data);
        this.selectString=slect;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        TextView tvContent=helper.getView(R.id.tv_content);
        // The match is by string equality, so duplicate entries equal to the selection are all
        // marked. Rows that don't match are explicitly deselected, which clears the state on
        // recycled holders.
        if (item.equals(selectString)){
            tvContent.setSelected(true);
        }else{
            tvContent.setSelected(false);
        }
    }

    public void setSelect(String selectString){
        this.selectString=selectString;
    }
}
