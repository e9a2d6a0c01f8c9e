/*
 * Holds one waybill node with no logic or defaults, so every field is null until its setter runs.
 */
package com.galvedex.mylibrary.bean;

/**
 * 运单节点：节点名、对接人及电话、货主；isSelect 为 "1" 表示已勾选。
 */
public class NodeBean {
    private String node;
    private String docking;
    private String dockingPhone;
    private String freighter;
    private String isSelect;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getDocking() {
        return docking;
    }

    public void setDocking(String docking) {
        this.docking = docking;
    }

    public String getDockingPhone() {
        return dockingPhone;
    }

    public void setDockingPhone(String dockingPhone) {
        this.dockingPhone = dockingPhone;
    }

    public String getFreighter() {
        return freighter;
    }

    public void setFreighter(String freighter) {
        this.freighter = freighter;
    }

    /**
     * Returns the raw string, not a boolean. Compare it to "1" and expect null when unset.
     */
    public String isSelect() {
        return isSelect;
    }

    public void setSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
