/*
 * Models a paged message list in which each ListBean holds the writer's nickname and head photo,
 * the message text and when it was written.
 */
package com.melsatro.insurance.entity;

/**
 * 留言列表
 */
public class LeaveWordEntity extends DataEntity<LeaveWordEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String nickname;
            private String headPhoto;
            private String msgContent;
            /**
             * 毫秒时间戳
             */
            private String createTime;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public void setHeadPhoto(String headPhoto) {
                this.headPhoto = headPhoto;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            /**
             * createTime is milliseconds held as a string, so Long.parseLong is needed before new
             * Date(long); e.g. "60000" is one minute after the epoch.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
