/*
 * Builds the request body for saving a driving licence or trailer licence: the car id, front and
 * back image addresses, the plate and basic vehicle facts, and a nested DataDTO under zjObj with
 * the recognised licence details. Every field is a String, including sizes and ids, so numbers
 * travel as text and no parsing or range check happens here. A caller fills it through the setters
 * and passes the whole object on; zjObj stays null if no recognised details were set.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 保存行驶证/挂车行驶证的请求体，zjObj 为行驶证识别明细
 */
public class DriverUpBean {
    /**
     * A text id, while CarZhengBean returns carId as an int, so a value taken from that reply must
     * be turned into text before it is set here.
     */
    private String carId;
    /**
     * Front and back images are separate fields; both are kept as given, with no check that they
     * are present or differ.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String carNumber;
    private String type;
    private String owner;
    private String vehicleNumber;
    /**
     * Plate colour and fuel type are plain text; DicBean entries pair a label with a dictValue,
     * and the caller decides which of the two goes here.
     */
    private String carPlateColor;
    /**
     * The getter and setter use this exact spelling, so code that calls them must match it.
     */
    private String carEnergyTyp;
    /**
     * Length, width and height are Strings, so a value such as "4.2" is kept exactly as typed, and
     * any unit or decimal check must happen before it is set.
     */
    private String carLong;
    private String carWidth;
    private String carHeight;
    /**
     * Stays null until setZjObj is called, so a body can be built without the detail block.
     */
    private DataDTO zjObj;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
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

    public String getCarPlateColor() {
        return carPlateColor;
    }

    public void setCarPlateColor(String carPlateColor) {
        this.carPlateColor = carPlateColor;
    }

    public String getCarEnergyTyp() {
        return carEnergyTyp;
    }

    public void setCarEnergyTyp(String carEnergyTyp) {
        this.carEnergyTyp = carEnergyTyp;
    }

    public String getCarLong() {
        return carLong;
    }

    public void setCarLong(String carLong) {
        this.carLong = carLong;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public DataDTO getZjObj() {
        return zjObj;
    }

    public void setZjObj(DataDTO zjObj) {
        this.zjObj = zjObj;
    }

    /**
     * Holds the recognised licence fields one by one, all as Strings with no conversion, so dates,
     * weights and sizes arrive exactly as recognised.
     */
    public static class DataDTO {
        private String natureOfUsage;
        private String vclN;
        private String vcltype;
        /**
         * ownerName here and owner on the outer class are separate fields; setting one does not
         * fill the other.
         */
        private String ownerName;
        private String vin;
        private String issuingAuthority;
        /**
         * regTime and licensedateOfissue are date texts kept unparsed, so their format is whatever
         * the caller supplies.
         */
        private String regTime;
        private String address;
        private String engine;
        private String licensedateOfissue;
        private String vclBrand;
        /**
         * approveTon and loadTon are kept as text, so no unit or rounding is applied here.
         */
        private String approveTon;
        private String recordId;
        private String note;
        private String passengers;
        private String vclDrwTn;
        /**
         * overallDimen is one text value, while the outer class keeps length, width and height in
         * three fields; nothing here keeps the two forms in step.
         */
        private String overallDimen;
        private String enTn;
        private String loadTon;
        private String inspectionRecord;
        private String barCode;

        public String getNatureOfUsage() {
            return natureOfUsage;
        }

        public void setNatureOfUsage(String natureOfUsage) {
            this.natureOfUsage = natureOfUsage;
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

        public String getApproveTon() {
            return approveTon;
        }

        public void setApproveTon(String approveTon) {
            this.approveTon = approveTon;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPassengers() {
            return passengers;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }

        public String getVclDrwTn() {
            return vclDrwTn;
        }

        public void setVclDrwTn(String vclDrwTn) {
            this.vclDrwTn = vclDrwTn;
        }

        public String getOverallDimen() {
            return overallDimen;
        }

        public void setOverallDimen(String overallDimen) {
            this.overallDimen = overallDimen;
        }

        public String getEnTn() {
            return enTn;
        }

        public void setEnTn(String enTn) {
            this.enTn = enTn;
        }

        public String getLoadTon() {
            return loadTon;
        }

        public void setLoadTon(String loadTon) {
            this.loadTon = loadTon;
        }

        public String getInspectionRecord() {
            return inspectionRecord;
        }

        public void setInspectionRecord(String inspectionRecord) {
            this.inspectionRecord = inspectionRecord;
        }

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }
    }
}
