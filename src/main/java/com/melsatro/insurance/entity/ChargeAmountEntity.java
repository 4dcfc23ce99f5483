/*
 * Models the paged list of recharge options; each ListBean pairs a goods id with the credited
 * amount and the selling price.
 */
package com.melsatro.insurance.entity;

/**
 * 充值金额列表
 */
public class ChargeAmountEntity extends DataEntity<ChargeAmountEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            /**
             * Identifies the option; the two amount strings describe it.
             */
            private String goodsId;
            /**
             * 到账保贝
             */
            private String rechargeAmount;
            /**
             * 售价（元）
             */
            private String amount;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            /**
             * Both amounts arrive as strings, so they must be parsed before any arithmetic or
             * comparison, and they stay null if the response omits them.
             */
            public String getRechargeAmount() {
                return rechargeAmount;
            }

            public void setRechargeAmount(String rechargeAmount) {
                this.rechargeAmount = rechargeAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
