/*
 * Binds each NodeBean to an item_node_select row: the node as title, a docking contact line and
 * the freighter. The checkbox is ticked only when isSelect() returns the string "1", so null or
 * any other value leaves it unticked.
 */
package com.galvedex.mylibrary.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.bean.NodeBean;
import com.galvedex.mylibrary.utils.StringUtils;

import java.util.List;

public class NodeAdapter  extends BaseQuickAdapter<NodeBean, BaseViewHolder> {


    public NodeAdapter( int layoutResId, @Nullable List<NodeBean> data) {
        super(R.layout.item_node_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NodeBean item) {
        // If docking is empty, the contact line is blank even when a phone exists. Otherwise it is
        // docking, two spaces, then the phone or nothing; for example "A" and "123" give "A  123".
        helper
                .setText(R.id.tv_title,  item.getNode())
                .setText(R.id.tv_lxr,  StringUtils.isEmpty(item.getDocking())?"":item.getDocking()+"  "+ (StringUtils.isEmpty(item.getDockingPhone())?"":item.getDockingPhone()))
                .setText(R.id.tv_addres,  item.getFreighter());
        CheckBox   checkBox = helper.getView(R.id.cb);
        checkBox.setChecked("1".equals(item.isSelect()));
    }



}
