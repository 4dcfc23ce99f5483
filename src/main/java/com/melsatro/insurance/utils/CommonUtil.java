/*
 * Static helpers that turn millisecond or second counts, and millisecond timestamp strings, into
 * display text in the default locale.
 */
package com.melsatro.insurance.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的时间格式化方法
 */
public class CommonUtil {

    /**
     * 播放进度，毫秒转为 mm:ss，例如 185000 得到 "03:05"
     */
    public static String formatTime(long ms) {
        // The sub-second remainder is dropped and minutes are not capped: 185999 ms gives 185 s,
        // "03:05", and 3725000 ms gives "62:05".
        long totalSeconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * 时长，秒转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secToTime(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        // For example, 3725 s gives hour 1, minute 2, second 5, "01:02:05"; 125 s has hour 0 and
        // gives "02:05".
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * 毫秒时间戳转为日期文本，format 为空时用 yyyy-MM-dd HH:mm:ss；时间戳为空时返回 ""
     */
    public static String timeStamp2Date(String millis, String format) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // millis must be decimal digits, otherwise Long.parseLong throws NumberFormatException.
        // The date is formatted in the default time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
