/*
 * Holds a driver invoice list as Invoice entries, each with one invoice code. Unlike most replies
 * here it has no code or msg fields, so an unset list is simply null.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 安联发票列表
 */
public class FqBean {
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
