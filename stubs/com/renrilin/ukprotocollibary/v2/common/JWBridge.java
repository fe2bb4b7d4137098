// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.common;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.Calendar;

public class JWBridge {

    public static JWMedicationReminderInfo convertToJWMedicationReminderInfo(ApplicationLayerAlarmPacket packet) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(packet.getYear() + 2000, packet.getmMonth() - 1, packet.getDay(), packet.getHour(), packet.getMinute(), 0);
        return new JWMedicationReminderInfo(packet.getId(), c.getTimeInMillis(), packet.getDayFlags());
    }
}
