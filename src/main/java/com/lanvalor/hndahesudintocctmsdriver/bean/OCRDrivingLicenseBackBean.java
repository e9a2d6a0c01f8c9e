package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 驾驶证副页识别
 */
public class OCRDrivingLicenseBackBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so getData().getFileNumber() needs a null check first.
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
        /** 档案编号 */
        private String fileNumber;

        public String getFileNumber() {
            return fileNumber;
        }

        public void setFileNumber(String fileNumber) {
            this.fileNumber = fileNumber;
        }
    }
}
