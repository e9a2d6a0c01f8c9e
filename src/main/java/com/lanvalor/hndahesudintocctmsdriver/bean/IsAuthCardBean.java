package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 已认证的身份证信息；data 为空表示未认证
 */
public class IsAuthCardBean {
    private int code;
    private String msg;
    /**
     * This is a reference type, so it reads null until setData runs. Check it before reading any
     * card field, or a NullPointerException follows.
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
        private String idcardName;
        private String idcard;
        private String idcardAddress;
        /**
         * Kept as a raw string with no format enforced here, so whoever reads a validity range
         * must split or parse it.
         */
        private String idcardValidity;
        /**
         * This field and idcardPhotoBackUrl are separate, so the front and back images can each be
         * set or missing on their own.
         */
        private String idcardPhotoUrl;
        private String idcardPhotoBackUrl;

        public String getIdcardName() {
            return idcardName;
        }

        public void setIdcardName(String idcardName) {
            this.idcardName = idcardName;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getIdcardAddress() {
            return idcardAddress;
        }

        public void setIdcardAddress(String idcardAddress) {
            this.idcardAddress = idcardAddress;
        }

        public String getIdcardValidity() {
            return idcardValidity;
        }

        public void setIdcardValidity(String idcardValidity) {
            this.idcardValidity = idcardValidity;
        }

        public String getIdcardPhotoUrl() {
            return idcardPhotoUrl;
        }

        public void setIdcardPhotoUrl(String idcardPhotoUrl) {
            this.idcardPhotoUrl = idcardPhotoUrl;
        }

        public String getIdcardPhotoBackUrl() {
            return idcardPhotoBackUrl;
        }

        public void setIdcardPhotoBackUrl(String idcardPhotoBackUrl) {
            this.idcardPhotoBackUrl = idcardPhotoBackUrl;
        }
    }
}
