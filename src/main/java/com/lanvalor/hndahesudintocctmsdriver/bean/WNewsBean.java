/*
 * Holds the evaluations for one waybill as a list of DataDTO entries, each with a type, an
 * attitude score and free text. The list stays null if it is never set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 运单评价；type 0 司机自评，1 对方评价
 */
public class WNewsBean {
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
        /**
         * An unset type reads as 0, the value the class comment gives for the driver's own
         * evaluation, so a missing type cannot be told apart from that case.
         */
        private int type;
        private int attitudeScore;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAttitudeScore() {
            return attitudeScore;
        }

        public void setAttitudeScore(int attitudeScore) {
            this.attitudeScore = attitudeScore;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
