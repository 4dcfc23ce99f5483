/*
 * Models a paged history that mixes recharges and spending. consumeType tells the two apart, and
 * each row also carries the channel text, the time, the order total and the balance stored with
 * it.
 */
package com.melsatro.insurance.entity;

/**
 * 充值 / 消费记录
 */
public class ChargeHistoryEntity extends DataEntity<ChargeHistoryEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String payChannelDesc;
            /**
             * 毫秒时间戳
             */
            private String payTime;
            /**
             * 1 充值，2 消费
             */
            private int consumeType;
            private String orderAmountTotal;
            private String balance;

            public String getPayChannelDesc() {
                return payChannelDesc;
            }

            public void setPayChannelDesc(String payChannelDesc) {
                this.payChannelDesc = payChannelDesc;
            }

            /**
             * payTime is milliseconds held as a string, so it needs Long.parseLong before new
             * Date(long), which throws NumberFormatException on null or non-digit text; e.g.
             * "86400000" is one day after the epoch.
             */
            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public int getConsumeType() {
                return consumeType;
            }

            public void setConsumeType(int consumeType) {
                this.consumeType = consumeType;
            }

            /**
             * The order total and balance are strings, kept exactly as received.
             */
            public String getOrderAmountTotal() {
                return orderAmountTotal;
            }

            public void setOrderAmountTotal(String orderAmountTotal) {
                this.orderAmountTotal = orderAmountTotal;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }
        }
    }
}
