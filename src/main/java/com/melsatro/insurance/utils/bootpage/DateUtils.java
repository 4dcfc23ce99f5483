package com.melsatro.insurance.utils.bootpage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换
 */
public class DateUtils {

    /**
     * 按 format 把日期转为文本，如 "yyyy-MM-dd"
     */
    public static String ConverDateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
