package com.melsatro.insurance.entity;

/**
 * course/ifInvite 的返回
 */
public class IfInvideEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 1 = 显示邀请分享
         */
        private int ifInvite;

        public int getIfInvite() {
            return ifInvite;
        }

        public void setIfInvite(int ifInvite) {
            this.ifInvite = ifInvite;
        }
    }
}
