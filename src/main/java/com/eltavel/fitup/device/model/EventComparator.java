/*
 * Orders Alarm2Setting entries by time of day using hour*60+minute. For example, 23:59 (1439)
 * sorts after 00:00 (0), and equal times compare as 0.
 */
package com.eltavel.fitup.device.model;

import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.Comparator;

public class EventComparator implements Comparator<Alarm2Setting> {

            @Override
            public int compare(Alarm2Setting o1, Alarm2Setting o2) {

                int minuteo1 = o1.getAlarmHour()*60+o1.getAlarmMinute();
                int minuteo2 = o2.getAlarmHour()*60+o2.getAlarmMinute();

            return Integer.compare(minuteo1, minuteo2);

            }
        }
