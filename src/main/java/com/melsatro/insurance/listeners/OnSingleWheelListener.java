/*
 * Reports the index and text of the item that a single wheel lands on.
 */
package com.melsatro.insurance.listeners;

public interface OnSingleWheelListener {

    void onWheeled(int index, String item);

}
