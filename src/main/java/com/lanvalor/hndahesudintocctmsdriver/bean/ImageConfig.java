/*
 * Holds the home-page carousel result: an int code, a message and a list of entries. Each entry
 * has a title, an image address and a jump address. Every field is plain state read and written
 * through its getter and setter, with no checks or conversion.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class ImageConfig {
    private int code;
    private String msg;
    /**
     * Null until setData is called, so anything iterating it must guard against null as well as an
     * empty list.
     */
    private List<DataDTO> data;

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

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String title;
        /** 图片地址 */
        private String url;
        /** 点击跳转地址 */
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
