/*
 * Binds each CarBean to an item_car_select row. The row shows the vehicle title, driver name and
 * phone, approved load in kg, and outline size in mm joined as long*wide*high; for example 4200,
 * 1800 and 2000 show as 4200*1800*2000. The checkbox mirrors isSelect().
 */
package com.galvedex.mylibrary.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.bean.CarBean;

import java.util.List;

public class CarAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {


    /**
     * layoutResId is not used; the row layout is always item_car_select.
     */
    public CarAdapter( int layoutResId, @Nullable List<CarBean> data) {
        super(R.layout.item_car_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBean item) {
        helper
                .setText(R.id.tv_title,  item.getVehicle())
                .setText(R.id.tv_lxr, "司机信息:"+item.getDriverName()+"  "+item.getDriverPhone())
                .setText(R.id.tv_zz,  "载重(Kg):"+item.getApprovedLoad())
                .setText(R.id.tv_ckg,  "长宽高(毫米):"+item.getOutlineLong()+"*" +item.getOutlineWide()+"*" +item.getOutlineHigh());
        // Set on every bind, so a recycled row does not keep the previous item's check state.
        CheckBox   checkBox = helper.getView(R.id.cb);
        checkBox.setChecked(item.isSelect());
    }



}
