package com.melsatro.insurance.model.bootpage;

import com.melsatro.insurance.interf.IPickerViewData;

/**
 * 市（地址选择）
 */
public class City implements IPickerViewData {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
