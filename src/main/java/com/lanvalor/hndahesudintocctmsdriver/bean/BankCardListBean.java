/*
 * Nested holders for a bank card list response: code and msg at the top, and a data object holding
 * records, each with an id, bank name and card number. Nothing is computed, and any level can be
 * null if unset, so callers should null-check data before records.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 银行卡列表（分页）
 */
public class BankCardListBean {
    /**
     * An int here, unlike the String code of CommonResponseBean, so compare it numerically.
     */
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

    /**
     * Null when the response has no data; records inside it can be null as well.
     */
    public static class DataDTO {
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public static class RecordsDTO {
            /**
             * Defaults to 0 when unset, which cannot be told apart from a real id of 0.
             */
            private int id;
            private String bankName;
            /**
             * A String, so leading zeros and long digit runs stay exactly as received.
             */
            private String cardNo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }
        }
    }
}
