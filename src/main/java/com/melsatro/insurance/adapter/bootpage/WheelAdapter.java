/*
 * Gives indexed access to a wheel's items: count, item at index, index of item.
 */
package com.melsatro.insurance.adapter.bootpage;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
