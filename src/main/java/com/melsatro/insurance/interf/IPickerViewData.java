/*
 * Supplies the text that a picker view shows for an item.
 */
package com.melsatro.insurance.interf;

public interface IPickerViewData {
    String getPickerViewText();
}
