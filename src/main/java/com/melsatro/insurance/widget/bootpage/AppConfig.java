/*
 * Compile-time constants: a debug switch, off here, and a debug log tag.
 */
package com.melsatro.insurance.widget.bootpage;

public class AppConfig {

    public static final boolean DEBUG_ENABLE = false;

    //调试时TAG
    public static final String DEBUG_TAG = "AndroidPicker";
}
