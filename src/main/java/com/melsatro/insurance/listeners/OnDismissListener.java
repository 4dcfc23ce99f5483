package com.melsatro.insurance.listeners;

/**
 * Listener to listen the popup window's dismiss event
 */
public interface OnDismissListener {
    /**
     * Callback method
     *
     * @param picker the picker which dismiss the window
     */
    void onDismiss(Object picker);
}
