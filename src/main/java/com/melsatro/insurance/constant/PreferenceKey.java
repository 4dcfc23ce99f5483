/*
 * Holds the preference key under which the current play index is stored.
 */
package com.melsatro.insurance.constant;

public class PreferenceKey {
    public static final String CURRENT_PLAY_INDEX = "CURRENT_PLAY_INDEX";
}
