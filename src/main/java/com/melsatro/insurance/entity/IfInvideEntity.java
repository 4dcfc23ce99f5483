/*
 * Holds one int flag in data; only 1 is documented, so the default 0 and any other value do not
 * mean show.
 */
package com.melsatro.insurance.entity;

/**
 * course/ifInvite 的返回
 */
public class IfInvideEntity extends DataEntity<IfInvideEntity.DataBean> {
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
