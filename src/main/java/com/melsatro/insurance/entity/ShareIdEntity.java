/*
 * Response of a share-id request: the share id plus distributionType and distributionLimit, which
 * tell whether sharing carries a reward.
 */
package com.melsatro.insurance.entity;

/**
 * 分享 id
 */
public class ShareIdEntity extends DataEntity<ShareIdEntity.DataBean> {
    public static class DataBean {
        private String shareId;
        /**
         * 非 0 = 有分享奖励
         */
        private int distributionType;
        /**
         * Kept as a string exactly as sent; nothing here parses or checks it.
         */
        private String distributionLimit;

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public int getDistributionType() {
            return distributionType;
        }

        public void setDistributionType(int distributionType) {
            this.distributionType = distributionType;
        }

        public String getDistributionLimit() {
            return distributionLimit;
        }

        public void setDistributionLimit(String distributionLimit) {
            this.distributionLimit = distributionLimit;
        }
    }
}
