/*
 * Pairs a shipment code and enterprise code with one GDImage; DataManager serializes it with Gson
 * and posts it to the pickup, unload or pod image path.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean.newlj;

import com.lanvalor.hndahesudintocctmsdriver.bean.GDImage;

/**
 * 运单照片上传
 */
public class UpimgBean {
    private String shipmentCode;
    private String enterpriseCode;
    /**
     * Null fields are omitted from the JSON by the default Gson instance DataManager uses.
     */
    private GDImage image;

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

    public GDImage getImage() {
        return image;
    }

    public void setImage(GDImage image) {
        this.image = image;
    }
}
