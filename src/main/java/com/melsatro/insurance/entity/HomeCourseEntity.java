/*
 * Models the home page. Its data is a plain list of sections rather than a page, and each section
 * has an id, a title, a layout type and its own list of courses. Each course is a CourseBean
 * extended with purchase state, a price, a photo and a label image.
 */
package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 首页模块（course/queryHomeCourseInfo）；DataBean 由 fastjson 解析
 */
public class HomeCourseEntity extends DataEntity<List<HomeCourseEntity.DataBean>> {
    public static class DataBean {
        /**
         * 1 = 列表，其他 = 宫格
         */
        private int showTemplateType;
        private String courseSortId;
        private String courseSortTitle;
        private List<CourseListBean> courseList;

        /**
         * Since only 1 selects the list, a section missing this field keeps the int default 0 and
         * gets the grid.
         */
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

        /**
         * Returns the stored list as is, or null if none was set, so callers should check before
         * iterating.
         */
        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean extends CourseBean {
            /**
             * 0 = 已购买
             */
            private int isBuy;
            private String goodsAmount;
            private String coursePhoto;
            private String courseLabelImgUrl;

            /**
             * 0 means bought and is also the int default, so a course that omits the field reads
             * as bought.
             */
            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            /**
             * goodsAmount is a string and must be parsed before use as a number.
             */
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
