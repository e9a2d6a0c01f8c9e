package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 驾驶证主页识别
 */
public class OCRDrivingLicenseBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so check it before reading any licence field.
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
        private String name;
        /** 证号 */
        private String idcard;
        private String sex;
        /**
         * The birthday is text, so any age or eligibility check must parse it first.
         */
        private String birthday;
        private String nationality;
        /**
         * The address is one string with no split into smaller parts.
         */
        private String address;
        /**
         * The date of first issue is kept apart from beginDate, so the two can differ. Both are
         * unparsed strings.
         */
        private String firstGetDocDate;
        /** 准驾车型 */
        private String quasiDriveType;
        /**
         * Start of the validity range, paired with endDate. Because endDate may not be a date,
         * check its form before comparing the two.
         */
        private String beginDate;
        /** 可能为 长期 */
        private String endDate;
        /**
         * Stored as given and reads null when never set.
         */
        private String issuingAuthority;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFirstGetDocDate() {
            return firstGetDocDate;
        }

        public void setFirstGetDocDate(String firstGetDocDate) {
            this.firstGetDocDate = firstGetDocDate;
        }

        public String getQuasiDriveType() {
            return quasiDriveType;
        }

        public void setQuasiDriveType(String quasiDriveType) {
            this.quasiDriveType = quasiDriveType;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getIssuingAuthority() {
            return issuingAuthority;
        }

        public void setIssuingAuthority(String issuingAuthority) {
            this.issuingAuthority = issuingAuthority;
        }
    }
}
