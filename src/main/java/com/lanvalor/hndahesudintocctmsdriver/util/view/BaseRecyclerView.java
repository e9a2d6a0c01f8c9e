/*
 * A RecyclerView whose factory methods each install a layout manager and a newly built adapter,
 * then return that adapter. createV, createH and createG use AdapterAll with one item layout,
 * while createGs, creates and createsH use AdapterAlls over ManyBean items. Each factory
 * overwrites the stored adapter of its kind. The item methods forward to whichever adapter was
 * created last: updateItemV, addItemV, delItemV, removeItemV and removeAll go to AdapterAll, and
 * addItem and adds go to AdapterAlls. A matching factory call must therefore come first.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TouchDelegate;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.hndahesudintocctmsdriver.util.adapter.AdapterAll;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.AdapterAlls;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;

import java.util.List;

/**
 * createV竖行列表
 * createH横行列表
 * createG网格
 * createGs网格ManyBean列表
 */

public class BaseRecyclerView extends RecyclerView {
    /**
     * Null until createV, createH or createG runs; every method forwarding to it uses it without a
     * null check.
     */
    private AdapterAll adapterAll;

    /**
     * Null until createGs, creates or createsH runs; only adds guards against that.
     */
    private AdapterAlls adapterAlls;

    @Override
    public TouchDelegate getTouchDelegate() {
        return super.getTouchDelegate();
    }

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 方法描述:列表竖行
     */
    public AdapterAll createV(Context con, List list, int layout) {
        // The raw List parameter accepts a list of any element type, whereas createH needs a
        // List<Object>.
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);
        adapterAll = new AdapterAll(con, list, layout);
        this.setAdapter(adapterAll);
        return adapterAll;
    }

    /**
     * 方法描述:列表横行
     */
    public AdapterAll createH(Context con, List<Object> list, int layout) {
        // Same setup as createV but with horizontal orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(layoutManager);
        adapterAll = new AdapterAll(con, list, layout);
        this.setAdapter(adapterAll);
        return adapterAll;
    }

    public void insDropDown() {

    }

    /**
     * 方法描述:列表网格
     */
    public AdapterAll createG(int spanCount, Context con, List<?> list, int layout) {
        // spanCount sets the column count and must be at least 1; with 3 columns and 7 items the
        // rows hold 3, 3 and 1. Vertical scrolling is switched off, so this grid never scrolls by
        // itself and any scrolling must come from its parent.
        GridLayoutManager layoutManager = new GridLayoutManager(con, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.setLayoutManager(layoutManager);
        adapterAll = new AdapterAll(con, list, layout);
        this.setAdapter(adapterAll);
        return adapterAll;
    }

    /**
     * 方法描述:ManyBean网格
     */
    public AdapterAlls createGs(int spanCount, Context con, List<ManyBean> list) {
        // Unlike createG, this grid keeps normal vertical scrolling, and AdapterAlls takes no
        // layout id.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(con, spanCount);
        this.setLayoutManager(gridLayoutManager);
        adapterAlls = new AdapterAlls(con, list);
        this.setAdapter(adapterAlls);
        return adapterAlls;
    }

    /**
     * 方法描述:ManyBean竖行列表
     */
    public AdapterAlls creates(Context con, List<ManyBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);
        adapterAlls = new AdapterAlls(con, list);
        this.setAdapter(adapterAlls);
        return adapterAlls;
    }

    public void addV(List<ManyBean> list) {

    }

    public void addItem(ManyBean item) {
        adapterAlls.addItem(item);
    }

    public void adds(List<ManyBean> list) {
        // Returns silently when no ManyBean factory has run yet.
        if (adapterAlls == null) {
            return;
        }
        adapterAlls.add(list);
    }

    /**
     * 删除所有
     */
    public void removeAll() {
        adapterAll.removeAll();
    }

    /**
     * 方法描述:修改指定行vmb数据
     *
     * @Param: [p, vmb]
     * p 行
     * vmb 数据bean
     */
    public void updateItemV(int p, Object vmb) {
        adapterAll.updateItem(p, vmb);
    }

    /**
     * 方法描述:通用数据添加、修改、删除列表添加
     */
    public void addItemV(Object obj) {
        adapterAll.addItemV(obj);
    }

    /**
     * 删除一行
     */
    public void delItemV(int p) {
        adapterAll.delItemV(p);
    }

    /**
     * 通过索引删除指定行
     */
    public void removeItemV(int index) {
        adapterAll.removeItemV(index);
    }

    /**
     * 方法描述:横向列表
     */
    public AdapterAlls createsH(Context con, List<ManyBean> list) {
        // Horizontal counterpart of creates.
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(layoutManager);
        adapterAlls = new AdapterAlls(con, list);
        this.setAdapter(adapterAlls);
        return adapterAlls;
    }

    public void loadFeedback() {

    }

    public void Loading() {

    }

    public void pullUpLoading() {

    }

}
