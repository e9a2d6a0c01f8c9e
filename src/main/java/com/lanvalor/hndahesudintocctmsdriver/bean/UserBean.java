/*
 * Holds the signed-in user's profile response: a code, a message and a DataDTO with identity,
 * avatar, wallet balance, verification states, party-member fields and a waybill count. The fields
 * are plain properties, and nothing here checks that a status falls in its documented set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 用户个人信息
 */
public class UserBean {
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
        /** 登录手机号 */
        private String uname;
        /** 真实姓名 */
        private String rname;
        private String headportraitUrl;
        /** 钱包余额 */
        private String account;
        /** 100001 待认证 100002 审核中 100003 通过 100004 不通过 */
        private int auditStatus;
        /** "1" 已实名 "0" 未实名 */
        private String realAuthentication;
        private int partyMemberStatus;
        private String partyMemberUrl;
        /** 运单量 */
        private int waybillNum;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getHeadportraitUrl() {
            return headportraitUrl;
        }

        public void setHeadportraitUrl(String headportraitUrl) {
            this.headportraitUrl = headportraitUrl;
        }

        /**
         * The balance is a string, so any arithmetic needs an explicit parse, and a null or
         * non-numeric value fails that parse.
         */
        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * auditStatus is an int, so a missing value reads as 0. That is none of the four
         * documented codes (100001 to 100004), so check for 0 separately if absence must be told
         * apart.
         */
        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * Compare with "1" as a string; null, "0" or any other text is not equal to "1".
         */
        public String getRealAuthentication() {
            return realAuthentication;
        }

        public void setRealAuthentication(String realAuthentication) {
            this.realAuthentication = realAuthentication;
        }

        /**
         * No codes are documented for this status here, so read it exactly as the server sends it.
         */
        public int getPartyMemberStatus() {
            return partyMemberStatus;
        }

        public void setPartyMemberStatus(int partyMemberStatus) {
            this.partyMemberStatus = partyMemberStatus;
        }

        public String getPartyMemberUrl() {
            return partyMemberUrl;
        }

        public void setPartyMemberUrl(String partyMemberUrl) {
            this.partyMemberUrl = partyMemberUrl;
        }

        /**
         * A missing count reads as 0, the same as a user with no waybills.
         */
        public int getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(int waybillNum) {
            this.waybillNum = waybillNum;
        }
    }
}
