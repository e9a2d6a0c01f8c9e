package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 行驶证主页识别；carExist 为 true 时 existCarInfo 为平台已有车辆
 */
public class OCRVehicleLicenseBean {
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
         * This is a primitive int, so an unset id reads 0 and cannot be told apart from an
         * explicit 0.
         */
        private int carId;
        /**
         * This is a primitive boolean defaulting to false, so an unset flag reads as no existing
         * vehicle.
         */
        private boolean carExist;
        /**
         * Its type is CarDelBean.DataDTO, so its shape follows that class. It reads null when
         * never set, even if carExist is true.
         */
        private CarDelBean.DataDTO existCarInfo;
        /** 车牌号 */
        private String vclN;
        /** 车辆类型 */
        private String vcltype;
        private String ownerName;
        /**
         * The VIN is a string, and no length or character check is made here.
         */
        private String vin;
        private String natureOfUsage;
        private String issuingAuthority;
        /**
         * The registration date is kept as text, so parse both it and licensedateOfissue before
         * comparing them.
         */
        private String regTime;
        private String address;
        private String engine;
        private String licensedateOfissue;
        /**
         * The brand is free text, stored as given and null when unset.
         */
        private String vclBrand;

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public boolean isCarExist() {
            return carExist;
        }

        public void setCarExist(boolean carExist) {
            this.carExist = carExist;
        }

        public CarDelBean.DataDTO getExistCarInfo() {
            return existCarInfo;
        }

        public void setExistCarInfo(CarDelBean.DataDTO existCarInfo) {
            this.existCarInfo = existCarInfo;
        }

        public String getVclN() {
            return vclN;
        }

        public void setVclN(String vclN) {
            this.vclN = vclN;
        }

        public String getVcltype() {
            return vcltype;
        }

        public void setVcltype(String vcltype) {
            this.vcltype = vcltype;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getNatureOfUsage() {
            return natureOfUsage;
        }

        public void setNatureOfUsage(String natureOfUsage) {
            this.natureOfUsage = natureOfUsage;
        }

        public String getIssuingAuthority() {
            return issuingAuthority;
        }

        public void setIssuingAuthority(String issuingAuthority) {
            this.issuingAuthority = issuingAuthority;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getLicensedateOfissue() {
            return licensedateOfissue;
        }

        public void setLicensedateOfissue(String licensedateOfissue) {
            this.licensedateOfissue = licensedateOfissue;
        }

        public String getVclBrand() {
            return vclBrand;
        }

        public void setVclBrand(String vclBrand) {
            this.vclBrand = vclBrand;
        }
    }
}
