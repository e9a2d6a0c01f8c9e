/*
 * Holds the message-category summary as a list of DataDTO entries, one per category, each pairing
 * a numeric category code with a display name and an unread count.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 消息分类汇总：系统、运单、账户三类
 */
public class XiaoXiListBean {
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

    /**
     * Entries are independent of each other, and nothing here keeps codes unique across the list.
     */
    public static class DataDTO {
        /** 消息类型编码 */
        private int vcode;
        private String messageTypeName;
        /** 未读条数 */
        private int count;

        public int getVcode() {
            return vcode;
        }

        public void setVcode(int vcode) {
            this.vcode = vcode;
        }

        public String getMessageTypeName() {
            return messageTypeName;
        }

        public void setMessageTypeName(String messageTypeName) {
            this.messageTypeName = messageTypeName;
        }

        /**
         * count is an int, so a missing value reads as 0, the same as a category with nothing
         * unread.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
