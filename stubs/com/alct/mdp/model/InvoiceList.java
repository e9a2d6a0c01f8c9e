package com.alct.mdp.model;

import java.util.List;

/**
 * Stand-in for the ALCT MDP SDK's invoice query result: a small working replacement, not the
 * library's code. One page of the driver's unconfirmed invoices.
 */
public class InvoiceList {

    private int totalCount;
    private int pageSize;
    private int pageIndex;
    private List<Invoice> driverInvoices;

    public InvoiceList(int totalCount, int pageSize, int pageIndex, List<Invoice> driverInvoices) {
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.driverInvoices = driverInvoices;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<Invoice> getDriverInvoices() {
        return driverInvoices;
    }
}
