/*
 * Identifies one shipment by shipment code and enterprise code; DataManager posts it as JSON both
 * for the status query and for the pod image name query.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

/**
 * 按运单号查询
 */
public class ShipmentStatusBean {
    private String shipmentCode;
    private String enterpriseCode;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
}
