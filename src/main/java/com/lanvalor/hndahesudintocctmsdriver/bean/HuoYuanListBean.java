/*
 * Holds one page of the freight hall list: code and msg plus a DataDTO whose records list holds
 * each order with its id, dispatch type, load and unload summary and effective time. dispatchType
 * selects the kind of order as its field comment gives, and it reads 0 when unset, which falls in
 * the grab-order case. effectiveTime is text in a fixed pattern, so a caller has to parse it
 * before any time comparison.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 货源大厅分页列表
 */
public class HuoYuanListBean {
    private int code;
    private String msg;
    private DataDTO data;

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

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Null when unset, so both an empty page and a missing list must be handled before
         * iterating.
         */
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public static class RecordsDTO {
            private int orderId;
            /** 1 派单（接单），其它为抢单 */
            private int dispatchType;
            /** 装卸地简述 */
            private String sendPutString;
            /** yyyy-MM-dd HH:mm:ss */
            private String effectiveTime;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getDispatchType() {
                return dispatchType;
            }

            public void setDispatchType(int dispatchType) {
                this.dispatchType = dispatchType;
            }

            public String getSendPutString() {
                return sendPutString;
            }

            public void setSendPutString(String sendPutString) {
                this.sendPutString = sendPutString;
            }

            public String getEffectiveTime() {
                return effectiveTime;
            }

            public void setEffectiveTime(String effectiveTime) {
                this.effectiveTime = effectiveTime;
            }
        }
    }
}
