/*
 * Matches the sign-in account text against two precompiled patterns after trimming surrounding
 * whitespace. A null account is never valid.
 */
package com.eltavel.fitup.utils;

import java.util.regex.Pattern;

/**
 * Checks of the account entered at sign-in: a mobile number or an e-mail address.
 */
public class RegexValidateUtil {
    /** Mainland China mobile number: 11 digits starting with 1 and a second digit of 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean checkMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
