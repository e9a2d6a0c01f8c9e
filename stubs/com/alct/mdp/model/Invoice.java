package com.alct.mdp.model;

/**
 * Stand-in for the ALCT MDP SDK's driver freight invoice: a small working replacement, not the
 * library's code. One is raised for a shipment once its receipt (POD) is in.
 */
public class Invoice {

    private String driverInvoiceCode;
    private String shipmentCode;
    private String status;
    private String enterpriseCode;

    public Invoice(String driverInvoiceCode, String shipmentCode) {
        this.driverInvoiceCode = driverInvoiceCode;
        this.shipmentCode = shipmentCode;
        this.status = "待确认";
    }

    public String getDriverInvoiceCode() {
        return driverInvoiceCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
}
