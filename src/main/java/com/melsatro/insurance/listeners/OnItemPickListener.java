/*
 * Receives the position and the value of a single picked item.
 */
package com.melsatro.insurance.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int position, T item);
}
