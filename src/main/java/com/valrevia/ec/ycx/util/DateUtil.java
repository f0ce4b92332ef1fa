/*
 * Converts a Gregorian date to a Chinese lunar date using a table with one packed entry per year,
 * counted from 31 January 1900. It also formats lunar month names, lunar day names and today's
 * weekday. solarToLunar counts whole days from that base, takes away whole lunar years and then
 * months, and what is left is the day of the month.
 */
package com.valrevia.ec.ycx.util;

import java.util.Calendar;

/**
 * Gregorian to Chinese lunar date (1900-2100) and the texts the home page shows.
 */
public class DateUtil {

    /**
     * Month runs 1 to 12, since solarToLunar subtracts 1 for Calendar.
     */
    public static class Solar {
        public int solarYear;
        public int solarMonth;
        public int solarDay;

        public Solar(int year, int month, int day) {
            solarYear = year;
            solarMonth = month;
            solarDay = day;
        }
    }

    /**
     * isleap is true when the date falls in the year's leap month, which shares lunarMonth with
     * the month it follows.
     */
    public static class Lunar {
        public boolean isleap;
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
    }

    /**
     * One entry per lunar year from 1900: bits 4-15 months 12..1 long (30 days), bits 0-3 the leap
     * month (0 = none), bit 16 the leap month long.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** 0 when the lunar year has no leap month. */
    public static int leapMonth(int lunarYear) {
        // Reads the low four bits. The index is year minus 1900, so a year outside the table's
        // range throws ArrayIndexOutOfBoundsException.
        return LUNAR_INFO[lunarYear - 1900] & 0xf;
    }

    private static int leapDays(int y) {
        // Length of the leap month: 30 days when bit 16 is set, 29 otherwise, and 0 when the year
        // has no leap month.
        return leapMonth(y) == 0 ? 0 : (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int y, int m) {
        // Month m is tested at bit 16 - m: month 1 at 0x8000, month 12 at 0x10.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static int yearDays(int y) {
        // 348 is twelve months of 29 days. The loop covers the twelve bits from 0x8000 down to
        // 0x10 and adds a day for each long month, so twelve long months and no leap month give
        // 360.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) sum++;
        }
        return sum + leapDays(y);
    }

    public static Lunar solarToLunar(Solar solar) {
        Calendar base = Calendar.getInstance();
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(solar.solarYear, solar.solarMonth - 1, solar.solarDay);
        // Rounding the millisecond difference to whole days absorbs a daylight-saving hour. Offset
        // 0, the base date, comes out as lunar 1900, month 1, day 1.
        int offset = (int) Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);

        int year = 1900;
        while (year < 2100 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        Lunar lunar = new Lunar();
        lunar.lunarYear = year;
        int leap = leapMonth(year);
        int month = 1;
        // After the month equal to leap, the leap month is checked before moving on. With leap 4,
        // an offset that is still short of the leap month's length after month 4 gives month 4
        // with isleap set.
        while (month <= 12) {
            int days = monthDays(year, month);
            if (offset < days) break;
            offset -= days;
            if (month == leap) {
                if (offset < leapDays(year)) {
                    lunar.isleap = true;
                    break;
                }
                offset -= leapDays(year);
            }
            month++;
        }
        lunar.lunarMonth = month;
        // The offset counts from 0, so an offset of 0 is day 1.
        lunar.lunarDay = offset + 1;
        return lunar;
    }

    /** "正月" ... "腊月", with "闰" in front for a leap month. */
    public static String getLunarFirstDayString(int month, boolean leap) {
        // month runs 1 to 12: 11 gives "冬月", and leap month 4 gives "闰四月".
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月";
    }

    /** "初一" ... "三十". */
    public static String getLunarDayString(int day) {
        // day runs 1 to 30: 1 to 10 give "初一" to "初十", 15 gives "十五", 23 gives "廿三", and 20 and 30
        // have their own forms.
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }

    /** Today as "星期一" ... "星期日". */
    public static String getWeekString() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7. Subtracting 1 indexes WEEK, so Sunday becomes
        // "星期日". It uses the default time zone.
        return "星期" + WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
