/*
 * Wraps android.util.Log behind the ENABLE switch, turning any tag into a string and any message
 * into text.
 */
package com.melsatro.insurance.utils.bootpage;

import android.util.Log;

import com.melsatro.insurance.widget.bootpage.AppConfig;

/**
 * 调试日志，ENABLE 为 false 时不输出。
 * tag 可传字符串、Class 或对象（取其类名）；msg 可传任意对象，异常输出堆栈。
 */
public class Logger {

    /**
     * Non-final, so it can be switched at runtime; it starts from AppConfig.DEBUG_ENABLE.
     */
    public static boolean ENABLE = AppConfig.DEBUG_ENABLE;

    public static void v(Object tag, Object msg) {
        if (ENABLE) {
            Log.v(tagOf(tag), textOf(msg));
        }
    }

    public static void d(Object tag, Object msg) {
        if (ENABLE) {
            Log.d(tagOf(tag), textOf(msg));
        }
    }

    public static void i(Object tag, Object msg) {
        if (ENABLE) {
            Log.i(tagOf(tag), textOf(msg));
        }
    }

    public static void e(Object tag, Object msg) {
        if (ENABLE) {
            Log.e(tagOf(tag), textOf(msg));
        }
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // A null tag falls back to AppConfig.DEBUG_TAG. Any other object is named by its class, so
        // an Activity passed as tag logs under its simple class name.
        return tag == null ? AppConfig.DEBUG_TAG : tag.getClass().getSimpleName();
    }

    private static String textOf(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        // String.valueOf turns a null message into "null" instead of throwing.
        return String.valueOf(msg);
    }
}
