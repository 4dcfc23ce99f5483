package com.melsatro.insurance.model.bootpage;

/**
 * 地址选择的省（OnLinkageListener.onAddressPicked 的参数类型）
 */
public class Province {
}
