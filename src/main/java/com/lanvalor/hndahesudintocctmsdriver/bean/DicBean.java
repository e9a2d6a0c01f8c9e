/*
 * Holds a dictionary list, such as plate colours or fuel types, as DataDTO entries that pair a
 * display label with a value. Each entry implements the wheel picker's TextProvider, so a list of
 * them can feed a picker directly; the picker shows dictLabel while dictValue stays on the chosen
 * entry.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.List;

/**
 * 字典列表（车牌颜色、燃油类型）
 */
public class DicBean {
    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO implements TextProvider {
        private String dictLabel;
        private String dictValue;

        /** 选择器显示的文字 */
        @Override
        public String provideText() {
            return dictLabel;
        }

        @Override
        public String toString() {
            // Delegates to provideText so string conversion shows the label as well; it returns
            // null when dictLabel is unset.
            return provideText();
        }

        public String getDictLabel() {
            return dictLabel;
        }

        public void setDictLabel(String dictLabel) {
            this.dictLabel = dictLabel;
        }

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }
    }
}
