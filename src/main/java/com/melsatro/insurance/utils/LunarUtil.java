/*
 * Converts a Gregorian calendar day into a lunar month and day. It counts the days since
 * 1900-01-31, the first lunar day of 1900, and walks that count through LUNAR_INFO, first year by
 * year and then month by month. Every helper reads one packed entry per year at index year - 1900,
 * so the date must lie within the table's years. The constructor stores month, day and the leap
 * flag, and toString renders them in Chinese.
 */
package com.melsatro.insurance.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日期转农历，toString() 得到如 "正月初一"、"闰四月十五" 的农历月日
 * 支持 1900-01-31（农历 1900 年正月初一）至 2100 年底
 */
public class LunarUtil {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 1900-2100 每年一项：低 4 位为闰月月份（0 为无闰月）；第 4-15 位依次为 12 月到正月，1 为大月 30 天；
     * 第 16 位为闰月是否 30 天
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
            0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x18da3,0x095b0,0x14977,
            0x04970,0x0a4b0,0x1b0b6,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
            0x06566,0x0d4a0,0x0ea50,0x16a95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
            0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
            0x06ca0,0x0b550,0x15355,0x04db0,0x025b0,0x18573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
            0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
            0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
            0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x1ad47,0x0ab60,0x09570,
            0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096e5,0x092e0,
            0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
            0x0a950,0x0b4a0,0x0bca4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x05270,0x0a930,
            0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4f0,0x05260,0x0ea65,0x0d520,
            0x0daa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
            0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
            0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
            0x092e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
            0x092d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
            0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
            0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
            0x0d520
    };

    private int month;
    private int day;
    private boolean leap;

    /**
     * Both ends are built in UTC by utcMillis, so the difference is a whole number of days with no
     * daylight-saving shift. For example, 1900-02-01 gives offset 1 and ends as day 2, 正月初二.
     */
    public LunarUtil(Calendar cal) {
        // 按日历上的年月日计算，与时区和钟点无关
        long days = (utcMillis(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                - utcMillis(1900, Calendar.JANUARY, 31)) / 86400000L;
        int offset = (int) days;

        int year = 1900;
        // Subtracts whole lunar years; afterwards year is the lunar year and offset is the 0-based
        // day within it.
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }

        int leapMonth = leapMonth(year);
        month = 1;
        leap = false;
        // A leap month follows the regular month of the same number: with leapMonth 4 the order is
        // 1, 2, 3, 4, leap 4, 5. leap marks which of the two is being tested, and leapMonth 0
        // never matches because month starts at 1.
        while (true) {
            int monthDays = leap ? leapDays(year) : monthDays(year, month);
            if (offset < monthDays) {
                break;
            }
            offset -= monthDays;
            if (!leap && month == leapMonth) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        // offset is 0-based within the month, so adding 1 gives the day of the month.
        day = offset + 1;
    }

    private static long utcMillis(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private static int yearDays(int y) {
        // Starts from 12 months of 29 days, adds one day for each set bit from 0x8000 (month 1)
        // down to 0x10 (month 12), then adds the leap month's days.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapMonth(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    private static int leapDays(int y) {
        if (leapMonth(y) == 0) {
            return 0;
        }
        // Bit 16 is read only when the low four bits name a leap month; otherwise the leap month
        // has 0 days.
        return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int y, int m) {
        // Month m is bit 16 - m: month 1 reads 0x8000 and month 12 reads 0x10, the same bits
        // yearDays counts.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static String dayName(int d) {
        // Round tens are handled first because the general rule would give 十十 for 10 and 廿十 for
        // 20.
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三"};
        // For example, 15 gives tens[1] 十 + DAY_NUMBERS[4] 五 = 十五; 21 gives 廿一; 1 gives 初一.
        return tens[d / 10] + DAY_NUMBERS[(d - 1) % 10];
    }

    @Override
    public String toString() {
        // MONTH_NAMES is 0-based, so month 1 reads 正 and a leap month gets the 闰 prefix.
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }
}
