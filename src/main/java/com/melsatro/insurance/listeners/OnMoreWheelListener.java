/*
 * Reports index and text changes for each of three wheels through separate callbacks.
 */
package com.melsatro.insurance.listeners;

public interface OnMoreWheelListener {
    void onFirstWheeled(int index, String item);

    void onSecondWheeled(int index, String item);

    void onThirdWheeled(int index, String item);
}
