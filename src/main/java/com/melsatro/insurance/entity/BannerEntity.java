/*
 * Models a paged banner list. DataEntity adds data to the shared code and msg, data is a PageBean
 * typed by ListBean, and each ListBean is one banner with its image, text and click target. All
 * members are plain accessors with no checks.
 */
package com.melsatro.insurance.entity;

/**
 * banner/list 的返回
 */
public class BannerEntity extends DataEntity<BannerEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String id;
            /**
             * 1-6，决定点击后的跳转
             */
            private int linkType;
            private String content;
            /**
             * 链接地址，或课程/课时 id
             */
            private String forwardUrl;
            private String bannerUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * An int that was never set stays 0, which lies outside the 1-6 range given on the
             * field.
             */
            public int getLinkType() {
                return linkType;
            }

            public void setLinkType(int linkType) {
                this.linkType = linkType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Read linkType first, because the same string holds either a link or a course or
             * lesson id.
             */
            public String getForwardUrl() {
                return forwardUrl;
            }

            public void setForwardUrl(String forwardUrl) {
                this.forwardUrl = forwardUrl;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }

            public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
            }
        }
    }
}
