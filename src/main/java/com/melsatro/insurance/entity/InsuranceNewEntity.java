/*
 * Models a paged course list whose rows are CourseBean plus two purchase fields.
 */
package com.melsatro.insurance.entity;

/**
 * 课程列表
 */
public class InsuranceNewEntity extends DataEntity<InsuranceNewEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean extends CourseBean {
            /**
             * 0 = 已购买
             */
            private int isBuy;
            private String goodsAmount;

            /**
             * 0 means bought and is also the int default, so an omitted isBuy reads as bought;
             * goodsAmount next to it is a string price.
             */
            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public String getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(String goodsAmount) {
                this.goodsAmount = goodsAmount;
            }
        }
    }
}
