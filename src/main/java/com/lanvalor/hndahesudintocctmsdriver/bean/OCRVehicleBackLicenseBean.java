package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 行驶证副页识别
 */
public class OCRVehicleBackLicenseBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so check it before reading any field.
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

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /** 外廓尺寸，如 9000×2500×3500mm */
        private String overallDimen;
        /** 备注，如 检验有效期至：2030年 */
        private String note;
        /**
         * A string, so any unit text in it must be stripped before the number is compared or
         * summed.
         */
        private String approveTon;
        private String recordId;
        /**
         * The passenger count is text, so parse it before comparing. Expect null when it was never
         * set.
         */
        private String passengers;
        private String vclDrwTn;
        private String enTn;
        /**
         * Kept as text. Nothing here relates it to approveTon or any other field.
         */
        private String loadTon;
        /**
         * The inspection history is one string, so any dates within it need parsing by the reader.
         */
        private String inspectionRecord;
        private String barCode;

        public String getOverallDimen() {
            return overallDimen;
        }

        public void setOverallDimen(String overallDimen) {
            this.overallDimen = overallDimen;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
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
