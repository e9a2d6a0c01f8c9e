/*
 * Models the driver invoice list as a driverInvoices list of nested Invoice items, each holding
 * only an invoice code; DataManager.getInvoices uses it as the innermost data type when Gson
 * parses the paged reply.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

import java.util.List;

/**
 * 司机发票列表
 */
public class InvoicesBean {
    private List<Invoice> driverInvoices;

    public List<Invoice> getDriverInvoices() {
        return driverInvoices;
    }

    public void setDriverInvoices(List<Invoice> driverInvoices) {
        this.driverInvoices = driverInvoices;
    }

    public static class Invoice {
        private String driverInvoiceCode;

        public String getDriverInvoiceCode() {
            return driverInvoiceCode;
        }

        public void setDriverInvoiceCode(String driverInvoiceCode) {
            this.driverInvoiceCode = driverInvoiceCode;
        }
    }
}
