/*
 * Receives three picked items of the same type T in one call.
 */
package com.melsatro.insurance.listeners;

public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
