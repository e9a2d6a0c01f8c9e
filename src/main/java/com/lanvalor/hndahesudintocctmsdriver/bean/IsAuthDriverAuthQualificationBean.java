package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 已认证的从业资格证；data 为空表示未认证
 */
public class IsAuthDriverAuthQualificationBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs. Calling getData().getQualificationCertificate() on an unset payload
     * throws a NullPointerException.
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
        private String qualificationCertificate;
        /**
         * Validity is free text here, so any expiry check must parse it elsewhere.
         */
        private String qualificationCertificateValidity;
        /**
         * The photo address is stored as given and reads null when never set.
         */
        private String qualificationCertificatePhotoUrl;

        public String getQualificationCertificate() {
            return qualificationCertificate;
        }

        public void setQualificationCertificate(String qualificationCertificate) {
            this.qualificationCertificate = qualificationCertificate;
        }

        public String getQualificationCertificateValidity() {
            return qualificationCertificateValidity;
        }

        public void setQualificationCertificateValidity(String qualificationCertificateValidity) {
            this.qualificationCertificateValidity = qualificationCertificateValidity;
        }

        public String getQualificationCertificatePhotoUrl() {
            return qualificationCertificatePhotoUrl;
        }

        public void setQualificationCertificatePhotoUrl(String qualificationCertificatePhotoUrl) {
            this.qualificationCertificatePhotoUrl = qualificationCertificatePhotoUrl;
        }
    }
}
