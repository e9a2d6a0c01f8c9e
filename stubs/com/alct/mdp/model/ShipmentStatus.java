package com.alct.mdp.model;

/**
 * Stand-in for the ALCT MDP SDK's shipment states: a small working replacement, not the library's
 * code. In the order a shipment goes through them.
 */
public enum ShipmentStatus {
    /** 已提货 */
    PICKUP,
    /** 已卸货 */
    UNLOAD,
    /** 已签收 */
    SIGN,
    /** 已回单 */
    POD
}
