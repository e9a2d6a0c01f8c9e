package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 我的运单（分页）
 */
public class OrderListBean {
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
         * Null until set, and stored as the same reference passed in, so readers should handle
         * both null and an empty list.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Every numeric field here is a primitive int, so a value that is never set reads 0. That
         * value matches none of the documented codes for status, evaluation or dispatch type.
         */
        public static class ListDTO {
            /** 运单 id */
            private int orderId;
            /** yyyy-MM-dd HH:mm:ss */
            private String orderTime;
            /** 200003 已装货 200004/200005 已卸货 200006 已结算 */
            private int waybillStatus;
            /** 1 已评价 */
            private int evaluation;
            /** 1 派单 2 抢单 */
            private int dispatchType;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            /**
             * Returned as text. The documented format is fixed-width with the largest unit first,
             * so for example "2024-01-02 09:00:00" sorts before "2024-01-10 08:00:00" and string
             * order matches time order.
             */
            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public int getWaybillStatus() {
                return waybillStatus;
            }

            public void setWaybillStatus(int waybillStatus) {
                this.waybillStatus = waybillStatus;
            }

            public int getEvaluation() {
                return evaluation;
            }

            public void setEvaluation(int evaluation) {
                this.evaluation = evaluation;
            }

            public int getDispatchType() {
                return dispatchType;
            }

            public void setDispatchType(int dispatchType) {
                this.dispatchType = dispatchType;
            }
        }
    }
}
