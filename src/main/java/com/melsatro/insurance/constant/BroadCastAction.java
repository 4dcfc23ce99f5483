/*
 * Defines string keys named as broadcast actions for profile refreshes, balance and course status,
 * payment and authorization results, push registration, banner scrolling and playback events. A
 * sender and a receiver match only when both use the same constant.
 */
package com.melsatro.insurance.constant;

public class BroadCastAction {
    /**
     * Every value is the same prefix, an underscore and the constant's own name, so the twelve
     * keys are all distinct.
     */
    public static String REFRESH_AVATAR = "com.melsatro.insurance_REFRESH_AVATAR";
    public static String REFRESH_NAME = "com.melsatro.insurance_REFRESH_NAME";
    public static String REFRESH_INTEGRAL = "com.melsatro.insurance_REFRESH_INTEGRAL";
    public static String REFRESH_BALANCE = "com.melsatro.insurance_REFRESH_BALANCE";
    public static String REFRESH_BUY_COURSE_STATUS = "com.melsatro.insurance_REFRESH_BUY_COURSE_STATUS";
    public static String WX_PAY_SUCCESS = "com.melsatro.insurance_WX_PAY_SUCCESS";
    public static String WX_AUTHORIZE_SUCCESS = "com.melsatro.insurance_WX_AUTHORIZE_SUCCESS";
    public static String PUSH_REGISTER = "com.melsatro.insurance_PUSH_REGISTER";
    public static String SCROLL_OVER_BANNER = "com.melsatro.insurance_SCROLL_OVER_BANNER";
    public static String SCROLL_IN_BANNER = "com.melsatro.insurance_SCROLL_IN_BANNER";
    public static String PLAY_NEW = "com.melsatro.insurance_PLAY_NEW";
    public static String LAST_STOP = "com.melsatro.insurance_LAST_STOP";
}
