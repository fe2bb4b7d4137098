/*
 * Wraps a device date-format code and reports whether it is one of the two known codes.
 */
package com.eltavel.fitup.deviceopt.model;

public class DeviceDateFormat {

    public static final int DATE_FORMAT_MM_DD = 0;//日期格式为 月-日（美国风格）
    public static final int DATE_FORMAT_DD_MM = 1;//日期格式为 日-月

    private int dateFormat;

    public DeviceDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    /**
     * Any other value counts as an error: 2 or -1 returns true.
     */
    public boolean isErrorFormat(){
        return !(dateFormat == DATE_FORMAT_MM_DD || dateFormat == DATE_FORMAT_DD_MM);
    }
}
