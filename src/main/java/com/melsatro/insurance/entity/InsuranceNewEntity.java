package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 课程列表
 */
public class InsuranceNewEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int totalRecords;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        public static class ListBean {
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
        }
    }
}
