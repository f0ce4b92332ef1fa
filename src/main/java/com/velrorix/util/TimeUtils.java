/*
 * Formats the current time or a millisecond timestamp with SimpleDateFormat in the default time
 * zone. A new formatter is created per call, so none is shared between calls.
 */
package com.velrorix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getCurrentTimeString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getTimeString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getTimeString(long time) {
        return getTimeString(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTimeString(){
        return getCurrentTimeString("yyyyMMddHHmmss");
    }
}
