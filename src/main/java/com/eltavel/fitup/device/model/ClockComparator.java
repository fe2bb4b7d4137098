/*
 * Orders AlarmConfig entries by time of day. Each entry becomes minutes since midnight
 * (hour*60+minute), so 07:30 (450) sorts before 08:05 (485), and equal times compare as 0.
 */
package com.eltavel.fitup.device.model;

import com.eltavel.fitup.deviceopt.model.AlarmConfig;

import java.util.Comparator;

public class ClockComparator implements Comparator<AlarmConfig> {

        @Override
        public int compare(AlarmConfig o1, AlarmConfig o2) {

            int minuteo1 = o1.getAlarmHour()*60+o1.getAlarmMinute();
            int minuteo2 = o2.getAlarmHour()*60+o2.getAlarmMinute();

            return Integer.compare(minuteo1, minuteo2);
        }
    }
