/*
 * Holds the reply to saving a driving licence or trailer licence: code and msg plus a DataDTO with
 * the saved carId and three text flags that tell the caller which further uploads or steps follow.
 * carId is an int here, unlike the String ids in the other beans, so it has to be turned into text
 * wherever a String id is expected.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 保存行驶证/挂车的返回；各标志为 "1" 表示需要
 */
public class CarZhengBean {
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
         * Reads 0 when unset.
         */
        private int carId;
        /**
         * Tested as text against "1" as the class comment says; it is null when it was never set.
         */
        private String isTrailer;
        /** 需上传质监证（从业资格） */
        private String needUpQCPhoto;
        /** 需上传道路运输证 */
        private String needUpRLPhoto;

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getIsTrailer() {
            return isTrailer;
        }

        public void setIsTrailer(String isTrailer) {
            this.isTrailer = isTrailer;
        }

        public String getNeedUpQCPhoto() {
            return needUpQCPhoto;
        }

        public void setNeedUpQCPhoto(String needUpQCPhoto) {
            this.needUpQCPhoto = needUpQCPhoto;
        }

        public String getNeedUpRLPhoto() {
            return needUpRLPhoto;
        }

        public void setNeedUpRLPhoto(String needUpRLPhoto) {
            this.needUpRLPhoto = needUpRLPhoto;
        }
    }
}
