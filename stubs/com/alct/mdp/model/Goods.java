package com.alct.mdp.model;

/**
 * Stand-in for the ALCT MDP SDK's signed-for goods line: a small working replacement, not the
 * library's code.
 */
public class Goods {

    private String goodsName;
    private String unit;
    private String itemNo;
    private int quantity;
    private int receivedQuantity;
    private int damageQuantity;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(int receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public int getDamageQuantity() {
        return damageQuantity;
    }

    public void setDamageQuantity(int damageQuantity) {
        this.damageQuantity = damageQuantity;
    }
}
