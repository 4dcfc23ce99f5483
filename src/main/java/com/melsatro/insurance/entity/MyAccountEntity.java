/*
 * Models the current user's account. The same DataBean is the data of LoginEntity, so login and
 * account queries fill one shape. It holds identity, contact, profile, company, interests, balance
 * and points, the WeChat binding state and the invite share fields.
 */
package com.melsatro.insurance.entity;

/**
 * user/queryUserInfoByAccount 的返回；DataBean 即本地保存的用户信息（Gson 存取）
 */
public class MyAccountEntity extends DataEntity<MyAccountEntity.DataBean> {
    public static class DataBean {
        private String account;
        /**
         * account and userId are separate strings, and neither is derived from the other.
         */
        private String userId;
        private String name;
        private String cellPhone;
        /**
         * 0 男，1 女
         */
        private int sex;
        /**
         * 入行年份
         */
        private String entryTime;
        private String headPhoto;
        private String company;
        private String companyId;
        /**
         * 兴趣标签，逗号分隔
         */
        private String interestContent;
        /**
         * 余额（保贝）
         */
        private double balance;
        /**
         * 积分
         */
        private int integral;
        private boolean wechatBindState;
        private String inviteTitle;
        private String inviteDes;
        private String inviteImgUrl;
        private String inviteUrl;
        private String inviteActivityMark;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * cellPhone is stored as given, with no format check.
         */
        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        /**
         * 0 is both male and the int default, so a missing sex reads as male.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * A year kept as a string; parse it with Integer.parseInt before any arithmetic.
         */
        public String getEntryTime() {
            return entryTime;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * companyId and company are separate strings; setting one does not change the other.
         */
        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        /**
         * Split on commas to get the tags, e.g. "a,b,c".split(",") gives three entries; a null
         * value needs a check before splitting.
         */
        public String getInterestContent() {
            return interestContent;
        }

        public void setInterestContent(String interestContent) {
            this.interestContent = interestContent;
        }

        /**
         * Stored as a double, so sums can carry binary rounding; e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        /**
         * Points are an int, unlike the double balance.
         */
        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        /**
         * A boolean defaults to false, so a response without the field reads as not bound.
         */
        public boolean isWechatBindState() {
            return wechatBindState;
        }

        public void setWechatBindState(boolean wechatBindState) {
            this.wechatBindState = wechatBindState;
        }

        /**
         * The five invite fields are plain strings set and read independently; nothing here keeps
         * them consistent.
         */
        public String getInviteTitle() {
            return inviteTitle;
        }

        public void setInviteTitle(String inviteTitle) {
            this.inviteTitle = inviteTitle;
        }

        public String getInviteDes() {
            return inviteDes;
        }

        public void setInviteDes(String inviteDes) {
            this.inviteDes = inviteDes;
        }

        public String getInviteImgUrl() {
            return inviteImgUrl;
        }

        public void setInviteImgUrl(String inviteImgUrl) {
            this.inviteImgUrl = inviteImgUrl;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public String getInviteActivityMark() {
            return inviteActivityMark;
        }

        public void setInviteActivityMark(String inviteActivityMark) {
            this.inviteActivityMark = inviteActivityMark;
        }
    }
}
