/*
 * Formats dates by a raw pattern or a DateStyle, and maps a date to a Week constant that carries
 * its Chinese weekday name. Each formatting call builds a new SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.melsatro.insurance.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化及星期
 */
public class DateUtils {

    /**
     * Pattern strings handed to SimpleDateFormat through DateToString.
     */
    public enum DateStyle {
        YYYY_MM_DD("yyyy-MM-dd"),
        MM_DD_CN("MM月dd日");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sunday must stay first in declaration order, because getWeek indexes values() by DAY_OF_WEEK
     * - 1.
     */
    public enum Week {
        SUNDAY("星期日"),
        MONDAY("星期一"),
        TUESDAY("星期二"),
        WEDNESDAY("星期三"),
        THURSDAY("星期四"),
        FRIDAY("星期五"),
        SATURDAY("星期六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        return DateToString(date, dateStyle.getValue());
    }

    /**
     * 日期是星期几
     */
    public static Week getWeek(Date date) {
        // Calendar.getInstance uses the default time zone, so the weekday follows the device zone.
        // For example, a Monday gives DAY_OF_WEEK 2, index 1, MONDAY.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK 从星期日的 1 开始，与 Week 的顺序一致
        return Week.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
