/*
 * Holds a multi-alarm operation code together with its alarms, built by converting each protocol
 * alarm setting into an AlarmConfig.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * 多闹钟
 */
public class Alarm {
    private EMultiAlarmOprate oprate;
    private List<AlarmConfig> alarms;

    /**
     * Leaves oprate and alarms null, so callers that iterate getAlarms must set a list first.
     */
    public Alarm() {
    }

    /**
     * Builds a new list and converts the settings in list order, so alarm i here matches setting
     * i; each converted entry gets supportClose true.
     */
    public Alarm(AlarmData2 alarmData) {
        this.oprate = alarmData.getOprate();
        alarms = new ArrayList<>();
        for (Alarm2Setting setting:alarmData.getAlarm2SettingList()){
            AlarmConfig alarmConfig = new AlarmConfig(setting);
            alarms.add(alarmConfig);
        }
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public void setOprate(EMultiAlarmOprate oprate) {
        this.oprate = oprate;
    }

    public List<AlarmConfig> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmConfig> alarms) {
        this.alarms = alarms;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "oprate=" + oprate +
                ", alarms=" + alarms +
                '}';
    }
}
