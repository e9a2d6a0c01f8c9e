/*
 * Pairs one row's data object with the layout resource id that AdapterAlls both uses as the view
 * type and inflates for it.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.adapter;

/**
 * 多布局列表的一行：数据对象 + 该行使用的布局id。
 * AdapterAlls 以布局id作为 viewType，回调里可用 switch (R.layout.xxx) 区分行。
 */
public class ManyBean {
    private Object object;
    private int layout;

    public ManyBean(Object object, int layout) {
        this.object = object;
        this.layout = layout;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
