// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** The list of alarms the watch keeps. */
public class ApplicationLayerAlarmsPacket {
    private final List<ApplicationLayerAlarmPacket> alarms = new ArrayList<>();

    public void add(ArrayList<ApplicationLayerAlarmPacket> list) {
        if (list != null) {
            alarms.addAll(list);
        }
    }

    public List<ApplicationLayerAlarmPacket> getAlarms() {
        return new ArrayList<>(alarms);
    }
}
