// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

public class JWFemaleHealthInfo {
    public int day;
    public boolean isOpen;
    public int menstrualPeriodTime;
    public int mode;
    public int month;
    public int periodTime;
    public int year;

    public JWFemaleHealthInfo() {
    }
}
