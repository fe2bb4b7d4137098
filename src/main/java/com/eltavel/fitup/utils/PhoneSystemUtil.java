/*
 * Reads two phone settings for the screens: whether the clock is in 24-hour format, and the system
 * language, taken from the first locale of the context's configuration. All the Chinese checks go
 * through that one locale, so a phone whose preferred-language list starts with another language
 * counts as not Chinese.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Phone settings the screens follow: the 24-hour clock and the system language.
 */
public class PhoneSystemUtil {

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** The system language is Chinese (any script or region). */
    public static boolean isChineseSystem(Context context) {
        return "zh".equals(locale(context).getLanguage());
    }

    /** Same as isChineseSystem. */
    public static boolean isChinese(Context context) {
        return isChineseSystem(context);
    }

    /** The system language is Simplified Chinese (script Hans, or mainland China / Singapore). */
    public static boolean isSampleChinese(Context context) {
        Locale l = locale(context);
        if (!"zh".equals(l.getLanguage())) {
            return false;
        }
        // An explicit script decides on its own, so zh-Hant-CN is not Simplified even though its
        // region is CN.
        if (!l.getScript().isEmpty()) {
            return "Hans".equals(l.getScript());
        }
        String country = l.getCountry();
        // Without a script, a bare "zh" counts as Simplified, as do regions CN and SG; zh-TW or
        // zh-HK returns false.
        return country.isEmpty() || "CN".equals(country) || "SG".equals(country);
    }
}
