package com.melsatro.insurance.model.bootpage;

import com.melsatro.insurance.interf.IPickerViewData;

/**
 * 区/县（地址选择）
 */
public class County implements IPickerViewData {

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
