/*
 * Stores a drink-water reminder in public fields and is Serializable. defaultInstance builds a
 * fresh, switched-off reminder from 09:00 to 18:00 with interval 60, keeping hours and minutes as
 * two-digit strings.
 */
package com.eltavel.fitup.device.model;

import java.io.Serializable;

public class DrinkWaterReminderInfo implements Serializable {
    public boolean isOpen;
    public String startHour;
    public String startMin;
    public String endHour;
    public String endMin;
    public int interval;


    public static DrinkWaterReminderInfo defaultInstance() {
        DrinkWaterReminderInfo reminderInfo = new DrinkWaterReminderInfo();
        reminderInfo.isOpen = false;
        reminderInfo.startHour = "09";
        reminderInfo.startMin = "00";
        reminderInfo.endHour = "18";
        reminderInfo.endMin = "00";
        reminderInfo.interval = 60;
        return reminderInfo;
    }
}
