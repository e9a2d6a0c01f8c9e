package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 当前运单（运单详情）返回
 */
public class StartOrderBean {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so check it before reading the waybill.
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
        /**
         * The numeric id is held apart from the text shippingNoteNumber, and nothing here derives
         * one from the other.
         */
        private int waybillId;
        /** 运单号 */
        private String shippingNoteNumber;
        /** 运单状态文字，如 待装货、已装货、已取消 */
        private String waybillStatus;
        /**
         * The plate number is kept as text with no format check.
         */
        private String carNumber;
        /** 1 上报安联 */
        private int reportAlct;
        /** 1 上报交通厅 */
        private int report;
        /**
         * Null when never set, and no check on its form is made here.
         */
        private String nfcId;
        /** 电子合同地址 */
        private String contractUrl;
        /**
         * The start and end region codes are independent strings. Nothing here checks that they
         * are set or that they differ.
         */
        private String startCountrySubdivisionCode;
        private String endCountrySubdivisionCode;
        /** 装卸货地 */
        private List<WayChildrenDTO> wayChildren;

        public int getWaybillId() {
            return waybillId;
        }

        public void setWaybillId(int waybillId) {
            this.waybillId = waybillId;
        }

        public String getShippingNoteNumber() {
            return shippingNoteNumber;
        }

        public void setShippingNoteNumber(String shippingNoteNumber) {
            this.shippingNoteNumber = shippingNoteNumber;
        }

        /**
         * Returns display text rather than a code, so logic keyed on it depends on the exact
         * wording. OrderListBean carries its status as an int instead.
         */
        public String getWaybillStatus() {
            return waybillStatus;
        }

        public void setWaybillStatus(String waybillStatus) {
            this.waybillStatus = waybillStatus;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        /**
         * Returns the raw int. Test it against 1 rather than treating any non-zero value as set,
         * since only 1 is documented.
         */
        public int getReportAlct() {
            return reportAlct;
        }

        public void setReportAlct(int reportAlct) {
            this.reportAlct = reportAlct;
        }

        /**
         * Follows the same rule as reportAlct: compare it with 1, and an unset flag reads 0.
         */
        public int getReport() {
            return report;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public String getNfcId() {
            return nfcId;
        }

        public void setNfcId(String nfcId) {
            this.nfcId = nfcId;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public void setContractUrl(String contractUrl) {
            this.contractUrl = contractUrl;
        }

        public String getStartCountrySubdivisionCode() {
            return startCountrySubdivisionCode;
        }

        public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
            this.startCountrySubdivisionCode = startCountrySubdivisionCode;
        }

        public String getEndCountrySubdivisionCode() {
            return endCountrySubdivisionCode;
        }

        public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
            this.endCountrySubdivisionCode = endCountrySubdivisionCode;
        }

        /**
         * Returns the same list instance passed to setWayChildren, not a copy, and null when never
         * set. Stops appear in whatever order the list holds, so loading and unloading stops are
         * told apart by type, not position.
         */
        public List<WayChildrenDTO> getWayChildren() {
            return wayChildren;
        }

        public void setWayChildren(List<WayChildrenDTO> wayChildren) {
            this.wayChildren = wayChildren;
        }

        /**
         * One stop of the waybill. type chooses loading or unloading, and status tracks progress.
         * Both are ints, so an unset status reads 0, the documented waiting state, and a missing
         * value cannot be told apart from a pending stop.
         */
        public static class WayChildrenDTO {
            /**
             * The stop's own numeric id, separate from the parent's waybillId.
             */
            private int id;
            /** 1 装货 2 卸货 */
            private int type;
            /** 0 待装卸 1 待传出货单 2 待传收货单 3 已完成 4 待确认卸货 */
            private int status;
            private String address;
            /**
             * Longitude and latitude are strings, so convert them, for example with
             * Double.parseDouble, before any distance maths. That call throws a
             * NullPointerException on a null value, and these fields are null when unset.
             */
            private String longitude;
            private String latitude;
            /** 计划时间 */
            private String deadline;
            /** 实际装卸时间 */
            private String updateTime;
            /**
             * The date the image was taken, kept as text. No link to updateTime or receiptTime is
             * enforced.
             */
            private String imageTakenDate;
            /**
             * Kept apart from receiptLocationAddress, so the two upload addresses can differ for
             * the same stop.
             */
            private String sendPutLocationAddress;
            private String receiptLocationAddress;
            private String receiptTime;
            /**
             * Both image address lists are stored by reference, not copied, and each may be null
             * or empty on its own. Check both cases before reading the first element with get(0).
             */
            private List<String> sendPutImagesUrl;
            private List<String> receiptUrl;
            /**
             * The goods handled at this stop; null when never set.
             */
            private List<GoodsDTO> goods;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getDeadline() {
                return deadline;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getImageTakenDate() {
                return imageTakenDate;
            }

            public void setImageTakenDate(String imageTakenDate) {
                this.imageTakenDate = imageTakenDate;
            }

            public String getSendPutLocationAddress() {
                return sendPutLocationAddress;
            }

            public void setSendPutLocationAddress(String sendPutLocationAddress) {
                this.sendPutLocationAddress = sendPutLocationAddress;
            }

            public String getReceiptLocationAddress() {
                return receiptLocationAddress;
            }

            public void setReceiptLocationAddress(String receiptLocationAddress) {
                this.receiptLocationAddress = receiptLocationAddress;
            }

            public String getReceiptTime() {
                return receiptTime;
            }

            public void setReceiptTime(String receiptTime) {
                this.receiptTime = receiptTime;
            }

            public List<String> getSendPutImagesUrl() {
                return sendPutImagesUrl;
            }

            public void setSendPutImagesUrl(List<String> sendPutImagesUrl) {
                this.sendPutImagesUrl = sendPutImagesUrl;
            }

            public List<String> getReceiptUrl() {
                return receiptUrl;
            }

            public void setReceiptUrl(List<String> receiptUrl) {
                this.receiptUrl = receiptUrl;
            }

            public List<GoodsDTO> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsDTO> goods) {
                this.goods = goods;
            }

            /**
             * One goods line, in which every field, including the quantity, is a string.
             */
            public static class GoodsDTO {
                /**
                 * This id is a String, unlike the int ids of the stop and the waybill, so compare
                 * it with equals rather than ==.
                 */
                private String id;
                private String goodName;
                /**
                 * The quantity is text, so summing across stops needs parsing, for example new
                 * BigDecimal(goodNum). goodUnit should match before two values are added.
                 */
                private String goodNum;
                private String goodUnit;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoodName() {
                    return goodName;
                }

                public void setGoodName(String goodName) {
                    this.goodName = goodName;
                }

                public String getGoodNum() {
                    return goodNum;
                }

                public void setGoodNum(String goodNum) {
                    this.goodNum = goodNum;
                }

                public String getGoodUnit() {
                    return goodUnit;
                }

                public void setGoodUnit(String goodUnit) {
                    this.goodUnit = goodUnit;
                }
            }
        }
    }
}
