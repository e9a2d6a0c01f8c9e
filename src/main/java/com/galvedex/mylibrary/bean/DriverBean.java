/*
 * Carries a driver's code and tax registration state as four independent strings: a registered
 * marker, a status, and that status's description.
 */
package com.galvedex.mylibrary.bean;

import java.io.Serializable;

public class DriverBean implements Serializable {
    /**
     * This is a String rather than a boolean, so callers must compare it as text; nothing here
     * checks its value.
     */
    private String isTaxRegistered;
    private String driverCode;
    private String taxRegisterStatus;
    /**
     * It is stored separately from taxRegisterStatus, and nothing here keeps the two consistent.
     */
    private String taxRegisterStatusDescription;

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getIsTaxRegistered() {
        return isTaxRegistered;
    }

    public void setIsTaxRegistered(String isTaxRegistered) {
        this.isTaxRegistered = isTaxRegistered;
    }

    public String getTaxRegisterStatus() {
        return taxRegisterStatus;
    }

    public void setTaxRegisterStatus(String taxRegisterStatus) {
        this.taxRegisterStatus = taxRegisterStatus;
    }

    public String getTaxRegisterStatusDescription() {
        return taxRegisterStatusDescription;
    }

    public void setTaxRegisterStatusDescription(String taxRegisterStatusDescription) {
        this.taxRegisterStatusDescription = taxRegisterStatusDescription;
    }
}
