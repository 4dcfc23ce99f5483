/*
 * Models the paged list of lessons. Each ListBean describes one lesson with its audio address,
 * length in seconds, trial status, two learner counts, the owning course's id and name, the draft
 * text, and the lecturer's name and head field. Because the parent course comes with every row, a
 * row can name its course without a separate lookup. The accessors are plain and do no conversion.
 */
package com.melsatro.insurance.entity;

/**
 * 课时列表
 */
public class CourseTimeEntity extends DataEntity<CourseTimeEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String coursetimeId;
            private String courseTimeName;
            private String coursetimePhoto;
            /**
             * 音频地址
             */
            private String accessUrl;
            /**
             * 时长（秒）
             */
            private int coursetimeLength;
            /**
             * 0 = 可试听
             */
            private int coursetimeStatus;
            private int coursetimeLearnNum;
            private int coursetimeActualLearnNum;
            private String courseId;
            private String courseName;
            private String draftContent;
            private String lectorName;
            private String lectorHead;

            public String getCoursetimeId() {
                return coursetimeId;
            }

            public void setCoursetimeId(String coursetimeId) {
                this.coursetimeId = coursetimeId;
            }

            public String getCourseTimeName() {
                return courseTimeName;
            }

            public void setCourseTimeName(String courseTimeName) {
                this.courseTimeName = courseTimeName;
            }

            public String getCoursetimePhoto() {
                return coursetimePhoto;
            }

            public void setCoursetimePhoto(String coursetimePhoto) {
                this.coursetimePhoto = coursetimePhoto;
            }

            /**
             * accessUrl is a plain string; nothing here checks that it is a valid address.
             */
            public String getAccessUrl() {
                return accessUrl;
            }

            public void setAccessUrl(String accessUrl) {
                this.accessUrl = accessUrl;
            }

            /**
             * Seconds as an int; e.g. 125 gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds,
             * shown as 2:05.
             */
            public int getCoursetimeLength() {
                return coursetimeLength;
            }

            public void setCoursetimeLength(int coursetimeLength) {
                this.coursetimeLength = coursetimeLength;
            }

            /**
             * 0 marks a trial lesson and is also the int default, so a missing status reads as a
             * trial.
             */
            public int getCoursetimeStatus() {
                return coursetimeStatus;
            }

            public void setCoursetimeStatus(int coursetimeStatus) {
                this.coursetimeStatus = coursetimeStatus;
            }

            /**
             * A learn number and an actual learn number are kept as two ints, with no rule here
             * linking them.
             */
            public int getCoursetimeLearnNum() {
                return coursetimeLearnNum;
            }

            public void setCoursetimeLearnNum(int coursetimeLearnNum) {
                this.coursetimeLearnNum = coursetimeLearnNum;
            }

            public int getCoursetimeActualLearnNum() {
                return coursetimeActualLearnNum;
            }

            public void setCoursetimeActualLearnNum(int coursetimeActualLearnNum) {
                this.coursetimeActualLearnNum = coursetimeActualLearnNum;
            }

            /**
             * courseId and courseName let a row identify its course on its own.
             */
            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            /**
             * Carries draft text on each row, under the same name as the HTML field in
             * CourseTimeDraftEntity.
             */
            public String getDraftContent() {
                return draftContent;
            }

            public void setDraftContent(String draftContent) {
                this.draftContent = draftContent;
            }

            public String getLectorName() {
                return lectorName;
            }

            public void setLectorName(String lectorName) {
                this.lectorName = lectorName;
            }

            public String getLectorHead() {
                return lectorHead;
            }

            public void setLectorHead(String lectorHead) {
                this.lectorHead = lectorHead;
            }
        }
    }
}
