package com.dalvebex.rider.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static checks and formatting shared by the screens.
 */
public class MethodUtils {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Example: "13812345678" is a mobile number; "12812345678" and "1381234567" are not.
     */
    public static boolean isMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /**
     * 毫秒转时间 "yyyy-MM-dd HH:mm" in the device's time zone. Example: "0" gives
     * "1970-01-01 08:00" in Beijing time.
     */
    public static String strToFormatTime(String milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(Long.parseLong(milliseconds)));
    }
}
