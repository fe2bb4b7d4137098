/*
 * Setter-only holder: every field, the positions included, is a String and is stored exactly as
 * given, null included, with no format check. No getter exists, so no shown method reads these
 * values back.
 */
package com.eltavel.fitup.device.model;

/**
 * A device entry sent to the sport-ranking service for authorisation.
 */
public class DeviceInfo {
    private String auth_key;
    private String auth_ver;
    private String ble_simple_protocol;
    private String close_strategy;
    private String conn_strategy;
    private String connect_protocol;
    private String crypt_method;
    private String id;
    private String mac;
    private String manu_mac_pos;
    private String ser_mac_pos;

    /**
     * Like every setter here, this stores its argument unchanged and validates nothing.
     */
    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setAuth_ver(String auth_ver) {
        this.auth_ver = auth_ver;
    }

    public void setBle_simple_protocol(String ble_simple_protocol) {
        this.ble_simple_protocol = ble_simple_protocol;
    }

    public void setClose_strategy(String close_strategy) {
        this.close_strategy = close_strategy;
    }

    public void setConn_strategy(String conn_strategy) {
        this.conn_strategy = conn_strategy;
    }

    public void setConnect_protocol(String connect_protocol) {
        this.connect_protocol = connect_protocol;
    }

    public void setCrypt_method(String crypt_method) {
        this.crypt_method = crypt_method;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Kept as the caller's text, so its case and separators are not normalised.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManu_mac_pos(String manu_mac_pos) {
        this.manu_mac_pos = manu_mac_pos;
    }

    public void setSer_mac_pos(String ser_mac_pos) {
        this.ser_mac_pos = ser_mac_pos;
    }
}
