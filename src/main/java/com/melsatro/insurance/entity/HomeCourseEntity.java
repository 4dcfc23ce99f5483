package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 首页模块（course/queryHomeCourseInfo）；DataBean 由 fastjson 解析
 */
public class HomeCourseEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 1 = 列表，其他 = 宫格
         */
        private int showTemplateType;
        private String courseSortId;
        private String courseSortTitle;
        private List<CourseListBean> courseList;

        public int getShowTemplateType() {
            return showTemplateType;
        }

        public void setShowTemplateType(int showTemplateType) {
            this.showTemplateType = showTemplateType;
        }

        public String getCourseSortId() {
            return courseSortId;
        }

        public void setCourseSortId(String courseSortId) {
            this.courseSortId = courseSortId;
        }

        public String getCourseSortTitle() {
            return courseSortTitle;
        }

        public void setCourseSortTitle(String courseSortTitle) {
            this.courseSortTitle = courseSortTitle;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean {
            private String courseId;
            private String courseName;
            private String courseDesc;
            private String courseThumbnail;
            private String lectorName;
            private String nickname;
            private String learnCount;
            private String uploadedCount;
            private String coursetimeCount;
            /**
             * 0 = 已购买
             */
            private int isBuy;
            private String goodsAmount;
            private String coursePhoto;
            private String courseLabelImgUrl;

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

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public String getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(String goodsAmount) {
                this.goodsAmount = goodsAmount;
            }

            public String getCoursePhoto() {
                return coursePhoto;
            }

            public void setCoursePhoto(String coursePhoto) {
                this.coursePhoto = coursePhoto;
            }

            public String getCourseLabelImgUrl() {
                return courseLabelImgUrl;
            }

            public void setCourseLabelImgUrl(String courseLabelImgUrl) {
                this.courseLabelImgUrl = courseLabelImgUrl;
            }
        }
    }
}
