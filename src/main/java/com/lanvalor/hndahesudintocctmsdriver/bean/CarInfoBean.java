/*
 * Holds a plate recognition reply in three nested levels: the outer code and msg, a DataDTO
 * carrying the forceMatching flag, and a DataBean whose prism_keyValueInfo list holds the
 * recognized values. A caller reads down the chain getData().getData().getPrism_keyValueInfo(),
 * and any level is null until it is set, so each step needs a null check before the next call.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 车牌识别结果；data.forceMatching 为 "1" 时需与运单车牌一致
 */
public class CarInfoBean {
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
     * forceMatching is a String, so the "1" test is a text comparison, not a numeric one.
     */
    public static class DataDTO {
        private String forceMatching;
        private DataBean data;

        public String getForceMatching() {
            return forceMatching;
        }

        public void setForceMatching(String forceMatching) {
            this.forceMatching = forceMatching;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * The list is returned as the same reference that was stored, so changes made through
             * the getter show up in this bean.
             */
            private List<KeyValueInfo> prism_keyValueInfo;

            public List<KeyValueInfo> getPrism_keyValueInfo() {
                return prism_keyValueInfo;
            }

            public void setPrism_keyValueInfo(List<KeyValueInfo> prism_keyValueInfo) {
                this.prism_keyValueInfo = prism_keyValueInfo;
            }

            /**
             * Keeps only the value text of a recognized entry; there is no key field.
             */
            public static class KeyValueInfo {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
