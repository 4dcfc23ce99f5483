/*
 * Push message body parsed by Gson: two titles, a pushType that chooses the kind of content it
 * points to, that content's id and a message text.
 */
package com.melsatro.insurance.entity;

/**
 * 推送消息（Gson 解析）
 */
public class PushMsg {
    private String title;
    private String contentTitle;
    /**
     * 0 课程，1 音频，2 网页，3 首页，4 外部链接，5 文稿
     */
    private int pushType;
    /**
     * Kept as a string, so it holds the target's id as text whatever pushType is set.
     */
    private String contentId;
    private String contentMsg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }
}
