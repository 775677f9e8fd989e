package com.ralsatix.jiuyuan.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and number formatting.
 */
public class StringUtils {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True for an 11-digit mainland mobile number (1, then 3-9, then nine digits).
     */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Amount with at most two decimals and no trailing zeros: 99.0 gives "99", 99.5 gives "99.5".
     */
    public static String doubleTransString(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
