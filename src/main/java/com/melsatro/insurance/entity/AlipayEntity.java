/*
 * Its data carries a single string, orderSignInfo, alongside the code and msg inherited from
 * BaseEntity.
 */
package com.melsatro.insurance.entity;

/**
 * order/pay/alipay 的返回
 */
public class AlipayEntity extends DataEntity<AlipayEntity.DataBean> {
    public static class DataBean {
        private String orderSignInfo;

        public String getOrderSignInfo() {
            return orderSignInfo;
        }

        public void setOrderSignInfo(String orderSignInfo) {
            this.orderSignInfo = orderSignInfo;
        }
    }
}
