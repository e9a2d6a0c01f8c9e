/*
 * Holds past completed freight deals: code and msg plus a DataDTO whose records list holds each
 * deal with its route summary, receive time, and the receiving driver's name, phone and plate.
 * Unlike the freight hall records, these entries carry no order id, so they cannot be matched back
 * to a hall record by id. receiveTime is text in the pattern noted on it and is not parsed here.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 历史成交货源
 */
public class HuoYuanListDealBean {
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
         * Returned by reference and null when unset, so callers must check it before looping.
         */
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public static class RecordsDTO {
            private String sendPutString;
            /** yyyy-MM-dd HH:mm:ss */
            private String receiveTime;
            private String driverName;
            private String driverPhone;
            /**
             * Plate of the receiving vehicle as text; this field and driverPhone are kept as
             * given, with no masking or format check.
             */
            private String receiveCarNum;

            public String getSendPutString() {
                return sendPutString;
            }

            public void setSendPutString(String sendPutString) {
                this.sendPutString = sendPutString;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getDriverPhone() {
                return driverPhone;
            }

            public void setDriverPhone(String driverPhone) {
                this.driverPhone = driverPhone;
            }

            public String getReceiveCarNum() {
                return receiveCarNum;
            }

            public void setReceiveCarNum(String receiveCarNum) {
                this.receiveCarNum = receiveCarNum;
            }
        }
    }
}
