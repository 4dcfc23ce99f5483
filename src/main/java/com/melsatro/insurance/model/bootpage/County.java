package com.melsatro.insurance.model.bootpage;

/**
 * 地址选择的区县（OnLinkageListener.onAddressPicked 的参数类型）
 */
public class County {
}
