/*
 * Holds three references, one for each of the keys UK, VEP and ZH, each of its own type. There are
 * plain getters and setters, and toString prints all three, including nulls.
 */
package com.eltavel.fitup.common;

public class DeviceTypeInfo {
    private UkDeviceTypeInfo UK;
    private VEPDeviceTypeInfo VEP;

    private ZHDeviceTypeInfo ZH;

    public UkDeviceTypeInfo getUK() {
        return UK;
    }

    public void setUK(UkDeviceTypeInfo UK) {
        this.UK = UK;
    }

    public VEPDeviceTypeInfo getVEP() {
        return VEP;
    }

    public void setVEP(VEPDeviceTypeInfo VEP) {
        this.VEP = VEP;
    }

    public ZHDeviceTypeInfo getZH() {
        return ZH;
    }

    public void setZH(ZHDeviceTypeInfo ZH) {
        this.ZH = ZH;
    }

    @Override
    public String toString() {
        return "DeviceTypeInfo{" +
                "UK=" + UK +
                ", VEP=" + VEP +
                ", ZH=" + ZH +
                '}';
    }
}
