/*
 * Holds a driver's authentication record: code and msg plus a DataDTO with the audit status, ID
 * card, bank card details and driving licence. auditStatus is a numeric code, with the
 * authenticated value given in its field comment; an unset status reads 0, which differs from that
 * value.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 司机认证信息；data 为空表示没有任何认证记录
 */
public class DriverAuthDataBean {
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
        /** 100003 已认证 */
        private int auditStatus;
        /**
         * Kept as text so that no digits or letters of the number are lost.
         */
        private String idcard;
        /** 银行卡号 */
        private String cardNo;
        private String bankName;
        private String bankImgUrl;
        /**
         * Stored as a String with no format check, like the other identity fields.
         */
        private String driverLicense;

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankImgUrl() {
            return bankImgUrl;
        }

        public void setBankImgUrl(String bankImgUrl) {
            this.bankImgUrl = bankImgUrl;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public void setDriverLicense(String driverLicense) {
            this.driverLicense = driverLicense;
        }
    }
}
