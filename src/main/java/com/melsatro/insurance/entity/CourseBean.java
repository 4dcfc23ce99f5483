/*
 * Gathers the course fields that several responses share. CourseInfoEntity.DataBean,
 * HomeCourseEntity.DataBean.CourseListBean and InsuranceNewEntity.DataBean.ListBean extend it and
 * add purchase data. Every field is a string with a plain getter and setter.
 */
package com.melsatro.insurance.entity;

/**
 * 课程的公共字段：首页、更多课程、我的课程和课程详情的返回都带这些
 */
public class CourseBean {
    private String courseId;
    private String courseName;
    private String courseDesc;
    private String courseThumbnail;
    /**
     * lectorName and nickname are separate fields, each filled on its own.
     */
    private String lectorName;
    private String nickname;
    private String learnCount;
    private String uploadedCount;
    private String coursetimeCount;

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

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    /**
     * courseThumbnail is separate from the coursePhoto that some subclasses add.
     */
    public String getCourseThumbnail() {
        return courseThumbnail;
    }

    public void setCourseThumbnail(String courseThumbnail) {
        this.courseThumbnail = courseThumbnail;
    }

    public String getLectorName() {
        return lectorName;
    }

    public void setLectorName(String lectorName) {
        this.lectorName = lectorName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The three counts are strings, so numeric use needs Integer.parseInt, which throws
     * NumberFormatException on null, empty or non-numeric text; e.g. "12" parses to 12.
     */
    public String getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(String learnCount) {
        this.learnCount = learnCount;
    }

    public String getUploadedCount() {
        return uploadedCount;
    }

    public void setUploadedCount(String uploadedCount) {
        this.uploadedCount = uploadedCount;
    }

    public String getCoursetimeCount() {
        return coursetimeCount;
    }

    public void setCoursetimeCount(String coursetimeCount) {
        this.coursetimeCount = coursetimeCount;
    }
}
