/*
 * Holds the version-check response as a numeric code, a message and one nested DataDTO. Every
 * field is a plain property with no checks, so a null data or a null inner field reaches the
 * reader unchanged.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 版本更新；data 为空表示已是最新版本
 */
public class UpAppBean {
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

    /**
     * Describes an available release: its version string, release notes, download address and the
     * forced-update flag.
     */
    public static class DataDTO {
        private String version;
        private String content;
        private String downloadUrl;
        /** 是否强制更新 */
        private String force;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * The flag is kept as text, so callers must compare strings rather than test a boolean.
         */
        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }
    }
}
