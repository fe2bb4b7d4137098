// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

public class JWPulseInfo {
    public int duration;
    public long startTime;

    public JWPulseInfo() {
    }
}
