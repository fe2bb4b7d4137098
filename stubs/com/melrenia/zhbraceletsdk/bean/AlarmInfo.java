// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class AlarmInfo {
    public int alarmId;
    public int alarmtData;
    public int alarmtHour;
    public int alarmtMin;
    public boolean repeat;

    public AlarmInfo() {
    }

    public void setAlarmId(int value) {
        this.alarmId = value;
    }

    public void setAlarmtData(int value) {
        this.alarmtData = value;
    }

    public void setAlarmtHour(int value) {
        this.alarmtHour = value;
    }

    public void setAlarmtMin(int value) {
        this.alarmtMin = value;
    }

    public void setRepeat(boolean value) {
        this.repeat = value;
    }
}
