/*
 * Names a shipment by shipment code and enterprise code and attaches a GDLocation; DataManager
 * serializes it with Gson for its pickup, unload, sign and pod posts.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

import com.lanvalor.hndahesudintocctmsdriver.bean.GDLocation;

/**
 * 提货/卸货/签收/回单
 */
public class PickupBean {
    private String shipmentCode;
    private String enterpriseCode;
    /**
     * location is written as a nested JSON object, and a null location is left out under the
     * default Gson settings DataManager uses.
     */
    private GDLocation location;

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

    public GDLocation getLocation() {
        return location;
    }

    public void setLocation(GDLocation location) {
        this.location = location;
    }
}
