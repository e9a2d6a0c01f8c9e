/*
 * Holds a document expiry check: code and msg plus a DataDTO with five update addresses, one each
 * for the driving licence, ID card, qualification, road transport licence and insurance. Each
 * address is independent, so several documents can need a new upload at once, and a caller has to
 * test every field rather than stop at the first one. A null data part means no expiry details
 * were set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 证件过期检查；非空的地址表示对应证件需要补传
 */
public class DriverExpireBean {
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
         * All five fields follow the same rule from the class comment; none is checked here, so an
         * empty string and null both reach the caller exactly as stored.
         */
        private String driverLicenseUpdateUrl;
        private String idCardUpdateUrl;
        private String qualificationUpdateUrl;
        private String roadLicenseUpdateUrl;
        private String insuranceUpdateUrl;

        public String getDriverLicenseUpdateUrl() {
            return driverLicenseUpdateUrl;
        }

        public void setDriverLicenseUpdateUrl(String driverLicenseUpdateUrl) {
            this.driverLicenseUpdateUrl = driverLicenseUpdateUrl;
        }

        public String getIdCardUpdateUrl() {
            return idCardUpdateUrl;
        }

        public void setIdCardUpdateUrl(String idCardUpdateUrl) {
            this.idCardUpdateUrl = idCardUpdateUrl;
        }

        public String getQualificationUpdateUrl() {
            return qualificationUpdateUrl;
        }

        public void setQualificationUpdateUrl(String qualificationUpdateUrl) {
            this.qualificationUpdateUrl = qualificationUpdateUrl;
        }

        public String getRoadLicenseUpdateUrl() {
            return roadLicenseUpdateUrl;
        }

        public void setRoadLicenseUpdateUrl(String roadLicenseUpdateUrl) {
            this.roadLicenseUpdateUrl = roadLicenseUpdateUrl;
        }

        public String getInsuranceUpdateUrl() {
            return insuranceUpdateUrl;
        }

        public void setInsuranceUpdateUrl(String insuranceUpdateUrl) {
            this.insuranceUpdateUrl = insuranceUpdateUrl;
        }
    }
}
