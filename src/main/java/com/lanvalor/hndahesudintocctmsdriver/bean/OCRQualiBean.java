package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 从业资格证识别
 */
public class OCRQualiBean {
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
         * Null until set, and stored without copying, so changes to the list passed to the setter
         * show through the getter. Readers must allow for both null and empty lists.
         */
        private List<QualificationCategoryListDTO> qualification_category_list;

        public List<QualificationCategoryListDTO> getQualification_category_list() {
            return qualification_category_list;
        }

        public void setQualification_category_list(List<QualificationCategoryListDTO> qualification_category_list) {
            this.qualification_category_list = qualification_category_list;
        }

        public static class QualificationCategoryListDTO {
            /**
             * The expiry is kept as text, with no format enforced.
             */
            private String expiry_date;

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }
        }
    }
}
