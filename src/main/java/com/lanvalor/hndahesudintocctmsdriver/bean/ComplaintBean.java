/*
 * Holds the complaint records of a waybill as a list of DataDTO, each with a type, a status, the
 * complaint text and the handling text. type and status are ints whose meanings are given in their
 * field comments; both read 0 when unset, which falls on the complaint and not-replied cases.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 运单投诉记录
 */
public class ComplaintBean {
    private int code;
    private String msg;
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
        /** 0 投诉 1 回复 */
        private int type;
        /** 0 未回复 1 已回复 */
        private int status;
        /**
         * Text of the complaint itself; the reply text is kept apart in handleContent.
         */
        private String content;
        /** 回复内容 */
        private String handleContent;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHandleContent() {
            return handleContent;
        }

        public void setHandleContent(String handleContent) {
            this.handleContent = handleContent;
        }
    }
}
