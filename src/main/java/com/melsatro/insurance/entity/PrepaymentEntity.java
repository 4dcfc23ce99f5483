/*
 * Response of the prepayment request, whose data holds only the order number string, null if the
 * server omits it.
 */
package com.melsatro.insurance.entity;

/**
 * order/prepayment 的返回
 */
public class PrepaymentEntity extends DataEntity<PrepaymentEntity.DataBean> {
    public static class DataBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
