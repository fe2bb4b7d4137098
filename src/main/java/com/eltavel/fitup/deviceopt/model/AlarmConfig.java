/*
 * Describes one alarm or reminder as plain fields: hour and minute, a seven-character repeat mask,
 * a one-off date string, an on/off flag, a label and a closable flag. Constructors fill it from
 * raw values, from a protocol Alarm2Setting, or from a medication reminder. For a medication
 * reminder, only the month is read from its time in milliseconds, and its flag bits become the
 * repeat mask through parseRepeat. Only the Alarm2Setting path copies scene and marks the alarm
 * closable, while MAFlag, BluetoothAddress and type are set only through their setters.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.Calendar;

/**
 * 闹钟，任务提醒
 */
public class AlarmConfig {
    private String MAFlag;
    private String BluetoothAddress;
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private int scene;
    private String repeatStatus;
    private String unRepeatDate;
    private boolean isOpen;
    private int type; // 任务
    private String label; // 备注
    private boolean supportClose; // 支持删除的情况下用这个区分

    /**
     * Leaves label, repeatStatus and unRepeatDate null and supportClose false, whereas the other
     * constructors default label to an empty string.
     */
    public AlarmConfig() {
    }

    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = "";
        supportClose = false;
    }

    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        supportClose = false;
    }

    /**
     * Without an id parameter alarmId stays 0, so callers that need a distinct id must call
     * setAlarmId.
     */
    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = "";
        supportClose = false;
    }

    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        supportClose = false;
    }

    /**
     * The only constructor that copies scene and sets supportClose true; label is set to an empty
     * string rather than read from the setting.
     */
    public AlarmConfig(Alarm2Setting alarm) {
        this.alarmId = alarm.getAlarmId();
        this.alarmHour = alarm.getAlarmHour();
        this.alarmMinute = alarm.getAlarmMinute();
        this.repeatStatus = alarm.getRepeatStatus();
        this.unRepeatDate = alarm.getUnRepeatDate();
        this.scene = alarm.getScene();
        this.isOpen = alarm.isOpen();
        this.label = "";
        supportClose = true;
    }

    /**
     * Reads the reminder's time through a Calendar in the default time zone, and only its month is
     * used below; alarmHour and alarmMinute are fixed here and do not come from the reminder.
     */
    public AlarmConfig(JWMedicationReminderInfo info){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(info.getTime());
        alarmId = info.getId() ;
        alarmHour = 11;
        alarmMinute = 12;
        // With no flags the reminder is treated as one-off: the repeat mask is all zeros and a
        // date string is built instead.
        if(info.getFlags() == JWMedicationReminderInfo.FLAG_NONE) {
            repeatStatus = "0000000";
            // Calendar.MONTH counts from 0, so the +1 gives the calendar month; March gives 2 + 1
            // = 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            StringBuilder formatDate = new StringBuilder();
            formatDate.append(2001).append("-");
            // Pads the month to two digits: 3 becomes "03", while 11 stays "11".
            if (month > 9) {
                formatDate.append(month).append("-");
            } else {
                formatDate.append("0").append(month).append("-");
            }
            formatDate.append("0").append(5);
            unRepeatDate =  formatDate.toString();
        } else {
            unRepeatDate = "0000-00-00";
            // The cast to byte keeps only the low eight bits, and parseRepeat reads just bits 6 to
            // 0.
            repeatStatus = parseRepeat((byte)info.getFlags());
        }
        this.supportClose = false;
    }


    // 低 7 位按从高到低转成 "0"/"1" 重复字符串
    private String parseRepeat(byte repeat) {
        StringBuilder sb = new StringBuilder();
        // Bit 6 becomes the first character and bit 0 the last; flags 0x15 (binary 0010101) give
        // "0010101". Bit 7 is never read, so sign extension from a negative byte does not change
        // the result.
        for (int i = 6; i >= 0; --i) {
            // Shift binds tighter than &, so this tests bit i of repeat.
            if ((repeat >> i & 1) == 1) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String MAFlag) {
        this.MAFlag = MAFlag;
    }

    public String getBluetoothAddress() {
        return BluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        BluetoothAddress = bluetoothAddress;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSupportClose() {
        return supportClose;
    }

    public void setSupportClose(boolean supportClose) {
        this.supportClose = supportClose;
    }

    @Override
    public String toString() {
        return "AlarmConfig{" +
                "MAFlag='" + MAFlag + '\'' +
                ", BluetoothAddress='" + BluetoothAddress + '\'' +
                ", alarmId=" + alarmId +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus='" + repeatStatus + '\'' +
                ", unRepeatDate='" + unRepeatDate + '\'' +
                ", scene=" + scene +
                ", isOpen=" + isOpen +
                ", label='" + label + '\'' +
                ", type=" + type +
                ", supportClose=" + supportClose +
                '}';
    }
}
