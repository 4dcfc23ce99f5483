/*
 * Models the response carrying one lesson's name and its written draft.
 */
package com.melsatro.insurance.entity;

/**
 * 课时文稿查询的返回
 */
public class CourseTimeDraftEntity extends DataEntity<CourseTimeDraftEntity.DataBean> {
    public static class DataBean {
        private String courseTimeName;
        /**
         * 文稿（html）
         */
        private String draftContent;

        public String getCourseTimeName() {
            return courseTimeName;
        }

        public void setCourseTimeName(String courseTimeName) {
            this.courseTimeName = courseTimeName;
        }

        /**
         * Being HTML, the content needs an HTML-aware view or parser; set as plain text it would
         * show the tags.
         */
        public String getDraftContent() {
            return draftContent;
        }

        public void setDraftContent(String draftContent) {
            this.draftContent = draftContent;
        }
    }
}
