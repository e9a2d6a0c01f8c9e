/*
 * Carries the reply to a lookup of an existing vehicle by plate: code and msg, plus a DataDTO with
 * the vehicle id, the bound trailer id and a back image. All ids are Strings, so the emptiness
 * rules in the field comments are text checks, not numeric ones.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 按车牌查询已有车辆；carId 为空表示不存在
 */
public class CarInfoBean2 {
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
        private String carId;
        /** "0" 或空表示未绑定挂车 */
        private String trailerId;
        /**
         * Plain String kept as given; nothing here checks its form.
         */
        private String backImage;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getTrailerId() {
            return trailerId;
        }

        public void setTrailerId(String trailerId) {
            this.trailerId = trailerId;
        }

        public String getBackImage() {
            return backImage;
        }

        public void setBackImage(String backImage) {
            this.backImage = backImage;
        }
    }
}
