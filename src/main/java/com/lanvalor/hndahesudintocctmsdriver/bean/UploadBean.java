/*
 * Holds a file-upload response: a numeric code, a message and a DataDTO with the stored file's
 * numeric id and its url string, all as plain getter and setter pairs.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 文件上传返回
 */
public class UploadBean {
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
         * id is an int, so a response without an id reads as 0.
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
