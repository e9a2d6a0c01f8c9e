package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 身份证国徽面识别
 */
public class OCRCardBackBean {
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
         * Stored as text, like validTo, so the pair cannot be compared as dates without parsing.
         * validTo may not be a date at all.
         */
        private String validFrom;
        /** 可能为 长期 */
        private String validTo;

        public String getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(String validFrom) {
            this.validFrom = validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public void setValidTo(String validTo) {
            this.validTo = validTo;
        }
    }
}
