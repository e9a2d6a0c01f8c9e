package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 交通厅上报配置
 */
public class JTT {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so neither trafficCode nor trafficId can be reached without a null
     * check.
     */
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
        private String trafficCode;
        /**
         * The id is kept as a string, so leading zeros or non-numeric characters survive
         * unchanged.
         */
        private String trafficId;

        public String getTrafficCode() {
            return trafficCode;
        }

        public void setTrafficCode(String trafficCode) {
            this.trafficCode = trafficCode;
        }

        public String getTrafficId() {
            return trafficId;
        }

        public void setTrafficId(String trafficId) {
            this.trafficId = trafficId;
        }
    }
}
