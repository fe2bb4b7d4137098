// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

/** The long-sit reminder: from start to end time, after period minutes of sitting, when enabled. */
public class SitInfo {
    public final int startHour;
    public final int startMinute;
    public final int endHour;
    public final int endMinute;
    public final int period;
    public final boolean enable;

    public SitInfo(int startHour, int startMinute, int endHour, int endMinute, int period, boolean enable) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.period = period;
        this.enable = enable;
    }
}
