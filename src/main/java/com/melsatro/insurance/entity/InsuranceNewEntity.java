package com.melsatro.insurance.entity;

/**
 * 课程列表
 */
public class InsuranceNewEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean extends CourseBean {
            /**
             * 0 = 已购买
             */
            private int isBuy;
            private String goodsAmount;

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
