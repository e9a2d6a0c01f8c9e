/*
 * Holds a driver's vehicle list reply: code, msg, a separate res text and a list of DataDTO
 * entries, each with an id, a plate number and an audit status. res and msg are distinct fields,
 * so setting one leaves the other untouched.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 司机车辆列表；失败时提示 res
 */
public class CarListBean {
    private int code;
    private String msg;
    private String res;
    /**
     * Stored and returned by reference and null when unset, so callers must check for null before
     * iterating.
     */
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

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String carId;
        private String carNumber;
        /**
         * An int, so it reads 0 when unset and cannot be told apart from a 0 that was actually
         * set.
         */
        private int auditStatus;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }
    }
}
