package com.melsatro.insurance.entity;

/**
 * order/pay/alipay 的返回
 */
public class AlipayEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
