/*
 * Formats a Date by a pattern by delegating to DateUtils.DateToString in the utils package, which
 * uses the default locale.
 */
package com.melsatro.insurance.utils.bootpage;

import java.util.Date;

/**
 * 日期转换
 */
public class DateUtils {

    /**
     * 按 format 把日期转为文本，如 "yyyy-MM-dd"
     */
    public static String ConverDateToString(Date date, String format) {
        return com.melsatro.insurance.utils.DateUtils.DateToString(date, format);
    }
}
