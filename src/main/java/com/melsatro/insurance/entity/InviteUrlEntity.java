/*
 * Its data carries a single string, inviteUrl, returned with the shared code and msg.
 */
package com.melsatro.insurance.entity;

/**
 * activity/invited/underway 的返回
 */
public class InviteUrlEntity extends DataEntity<InviteUrlEntity.DataBean> {
    public static class DataBean {
        private String inviteUrl;

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }
    }
}
