/*
 * Gives a lazily created shared instance whose pickSingle builds and shows a new wheel
 * OptionPicker on each call. The instance keeps no state, so each dialog depends only on its
 * arguments.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.List;

/**
 * 滚轮选择器工具
 */
public class PickerUtils {
    private static PickerUtils instance;

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PickerUtils getInstance() {
        if (instance == null) {
            instance = new PickerUtils();
        }
        return instance;
    }

    /**
     * 单项选择：弹出标题为 title 的滚轮，列出 data，确定后回调 (位置, 选中的数据项)
     */
    public void pickSingle(Activity act, String title, List<?> data, OnOptionPickedListener listener) {
        OptionPicker picker = new OptionPicker(act);
        picker.setTitle(title);
        picker.setData(data);
        picker.setOnOptionPickedListener(listener);
        picker.show();
    }
}
