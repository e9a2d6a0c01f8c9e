/*
 * Wraps the electronic account reply: code and msg plus a DataDTO holding a sub-account number.
 * The number is kept as a String, so leading zeros survive; the data part is null until it is set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 电子账户信息
 */
public class ContractsBean {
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
        /** 子账户号 */
        private String childAcctNo;

        public String getChildAcctNo() {
            return childAcctNo;
        }

        public void setChildAcctNo(String childAcctNo) {
            this.childAcctNo = childAcctNo;
        }
    }
}
