/*
 * Models a single lesson's detail, holding only its name and a file name string; neither is
 * checked or converted.
 */
package com.melsatro.insurance.entity;

/**
 * 课时详情
 */
public class CourseTimeDetailEntity extends DataEntity<CourseTimeDetailEntity.DataBean> {
    public static class DataBean {
        private String courseTimeName;
        /**
         * A file name, not an address like the accessUrl on CourseTimeEntity rows.
         */
        private String fileName;

        public String getCourseTimeName() {
            return courseTimeName;
        }

        public void setCourseTimeName(String courseTimeName) {
            this.courseTimeName = courseTimeName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
