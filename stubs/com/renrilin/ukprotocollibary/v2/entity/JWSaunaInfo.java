// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

public class JWSaunaInfo {
    public int heartRateValue;
    public int label;
    public int movement;
    public int temperature;
    public long time;
    public String userID;

    public JWSaunaInfo() {
    }
}
