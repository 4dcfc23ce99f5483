/*
 * Models the paged sayings response, each ListBean holding one saying's id, text, background image
 * address and start time. InsuranceSayingListAdapter reads caluseContent for the row body and
 * validBeginDate for the dated title.
 */
package com.melsatro.insurance.entity;

/**
 * 保险金句
 */
public class BaoXianJinJuEntity extends DataEntity<BaoXianJinJuEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String caluseId;
            private String caluseContent;
            /**
             * Carried with each saying but not read by the list adapter.
             */
            private String bgImgUrl;
            /**
             * 毫秒时间戳
             */
            private long validBeginDate;

            public String getCaluseId() {
                return caluseId;
            }

            public void setCaluseId(String caluseId) {
                this.caluseId = caluseId;
            }

            public String getCaluseContent() {
                return caluseContent;
            }

            public void setCaluseContent(String caluseContent) {
                this.caluseContent = caluseContent;
            }

            public String getBgImgUrl() {
                return bgImgUrl;
            }

            public void setBgImgUrl(String bgImgUrl) {
                this.bgImgUrl = bgImgUrl;
            }

            /**
             * The adapter passes this straight to new Date(long), so it must be milliseconds; e.g.
             * 86400000 is one day after the epoch.
             */
            public long getValidBeginDate() {
                return validBeginDate;
            }

            public void setValidBeginDate(long validBeginDate) {
                this.validBeginDate = validBeginDate;
            }
        }
    }
}
