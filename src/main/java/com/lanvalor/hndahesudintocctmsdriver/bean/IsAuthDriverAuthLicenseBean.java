package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 已认证的驾驶证信息；data 为空表示未认证
 */
public class IsAuthDriverAuthLicenseBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so test it before reading any licence field. The int code reads 0
     * if it is never assigned.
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
        private String archivesName;
        private String driverLicenseName;
        /**
         * The first-issue date is kept as text, so comparing it or counting years of driving needs
         * parsing by the reader.
         */
        private String driverLicenseFirstTime;
        /**
         * Stored as a single string; nothing here splits it into separate classes.
         */
        private String allowType;
        /**
         * Validity is kept as text with no format enforced, so this class does not detect an
         * expired licence.
         */
        private String driverLicenseValidity;
        /**
         * The front and back photo addresses are independent fields, and either may be null on its
         * own.
         */
        private String driverLicensePhotoUrl;
        private String driverLicenseBackPhotoUrl;

        public String getArchivesName() {
            return archivesName;
        }

        public void setArchivesName(String archivesName) {
            this.archivesName = archivesName;
        }

        public String getDriverLicenseName() {
            return driverLicenseName;
        }

        public void setDriverLicenseName(String driverLicenseName) {
            this.driverLicenseName = driverLicenseName;
        }

        public String getDriverLicenseFirstTime() {
            return driverLicenseFirstTime;
        }

        public void setDriverLicenseFirstTime(String driverLicenseFirstTime) {
            this.driverLicenseFirstTime = driverLicenseFirstTime;
        }

        public String getAllowType() {
            return allowType;
        }

        public void setAllowType(String allowType) {
            this.allowType = allowType;
        }

        public String getDriverLicenseValidity() {
            return driverLicenseValidity;
        }

        public void setDriverLicenseValidity(String driverLicenseValidity) {
            this.driverLicenseValidity = driverLicenseValidity;
        }

        public String getDriverLicensePhotoUrl() {
            return driverLicensePhotoUrl;
        }

        public void setDriverLicensePhotoUrl(String driverLicensePhotoUrl) {
            this.driverLicensePhotoUrl = driverLicensePhotoUrl;
        }

        public String getDriverLicenseBackPhotoUrl() {
            return driverLicenseBackPhotoUrl;
        }

        public void setDriverLicenseBackPhotoUrl(String driverLicenseBackPhotoUrl) {
            this.driverLicenseBackPhotoUrl = driverLicenseBackPhotoUrl;
        }
    }
}
