/*
 * Carries an invoice confirmation made of three strings; DataManager.confirmInvoice serializes it
 * with Gson into the JSON body posted to the confirm path.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

/**
 * 发票确认
 */
public class InvoiceBean {
    private String enterpriseCode;
    private String driverInvoiceCode;
    /**
     * Field names are the JSON keys Gson writes, so renaming a field changes the request body.
     */
    private String driverIdentification;

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getDriverInvoiceCode() {
        return driverInvoiceCode;
    }

    public void setDriverInvoiceCode(String driverInvoiceCode) {
        this.driverInvoiceCode = driverInvoiceCode;
    }

    public String getDriverIdentification() {
        return driverIdentification;
    }

    public void setDriverIdentification(String driverIdentification) {
        this.driverIdentification = driverIdentification;
    }
}
