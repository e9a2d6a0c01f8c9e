/*
 * Holds a car detail response. Top-level code, msg and res wrap a DataDTO for the tractor, with
 * its license images and audit state; DataDTO nests a TrailerResVoDTO for the bound trailer. All
 * three classes only store values: int fields default to 0 and objects to null when unset. Callers
 * should therefore null-check trailerResVo before reading it, not rely on isTrailer alone.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 车辆详情；res 为 1 表示车辆已存在（由 OCR 结果转来），界面仍可编辑
 */
public class CarDelBean {
    private int code;
    private String msg;
    /**
     * Separate from code, and 0 when not set, so any value other than 1 takes the non-existing
     * path.
     */
    private int res;
    /**
     * Null if the response has no data; check it before reading any car field.
     */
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

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Holds the tractor's data. The trailer class below lacks plate color, energy type, car image
     * and audit status, and adds its own license id.
     */
    public static class DataDTO {
        private String carNumber;
        private String type;
        private String owner;
        private String vehicleNumber;
        /**
         * Kept as a String, so compare it with equals and expect null when unset.
         */
        private String carPlateColorValue;
        private String carEnergyTypValue;
        /**
         * Image fields are plain strings stored without any check, and each may be null.
         */
        private String frontImage;
        private String backImage;
        private String threeImage;
        private String carImage;
        /**
         * An int, so a response that omits it reads the same as a status of 0.
         */
        private int auditStatus;
        /** 1 已绑定挂车 */
        private int isTrailer;
        /** 挂车信息 */
        private TrailerResVoDTO trailerResVo;

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        public String getCarPlateColorValue() {
            return carPlateColorValue;
        }

        public void setCarPlateColorValue(String carPlateColorValue) {
            this.carPlateColorValue = carPlateColorValue;
        }

        public String getCarEnergyTypValue() {
            return carEnergyTypValue;
        }

        public void setCarEnergyTypValue(String carEnergyTypValue) {
            this.carEnergyTypValue = carEnergyTypValue;
        }

        public String getFrontImage() {
            return frontImage;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }

        public String getBackImage() {
            return backImage;
        }

        public void setBackImage(String backImage) {
            this.backImage = backImage;
        }

        public String getThreeImage() {
            return threeImage;
        }

        public void setThreeImage(String threeImage) {
            this.threeImage = threeImage;
        }

        public String getCarImage() {
            return carImage;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public int getIsTrailer() {
            return isTrailer;
        }

        public void setIsTrailer(int isTrailer) {
            this.isTrailer = isTrailer;
        }

        public TrailerResVoDTO getTrailerResVo() {
            return trailerResVo;
        }

        public void setTrailerResVo(TrailerResVoDTO trailerResVo) {
            this.trailerResVo = trailerResVo;
        }

        /**
         * Shares field names with DataDTO (carNumber, type, owner, vehicleNumber and the three
         * images), so copying between the two can map name for name.
         */
        public static class TrailerResVoDTO {
            /**
             * 0 when unset, which cannot be told apart from a real id of 0.
             */
            private int trailerLicenseId;
            /**
             * The trailer's own plate, held separately from the tractor's carNumber.
             */
            private String carNumber;
            private String type;
            private String owner;
            private String vehicleNumber;
            private String frontImage;
            private String backImage;
            private String threeImage;

            public int getTrailerLicenseId() {
                return trailerLicenseId;
            }

            public void setTrailerLicenseId(int trailerLicenseId) {
                this.trailerLicenseId = trailerLicenseId;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public void setCarNumber(String carNumber) {
                this.carNumber = carNumber;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getVehicleNumber() {
                return vehicleNumber;
            }

            public void setVehicleNumber(String vehicleNumber) {
                this.vehicleNumber = vehicleNumber;
            }

            public String getFrontImage() {
                return frontImage;
            }

            public void setFrontImage(String frontImage) {
                this.frontImage = frontImage;
            }

            public String getBackImage() {
                return backImage;
            }

            public void setBackImage(String backImage) {
                this.backImage = backImage;
            }

            public String getThreeImage() {
                return threeImage;
            }

            public void setThreeImage(String threeImage) {
                this.threeImage = threeImage;
            }
        }
    }
}
