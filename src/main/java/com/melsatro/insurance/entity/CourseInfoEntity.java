package com.melsatro.insurance.entity;

/**
 * course/queryCourseInfoById 的返回
 */
public class CourseInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String courseId;
        private String courseName;
        private String courseDesc;
        private String courseThumbnail;
        private String lectorName;
        private String nickname;
        private String learnCount;
        private String uploadedCount;
        private String coursetimeCount;
        private String coursePhoto;
        private String courseIntro;
        private int showSalesVolume;
        private int actualSalesVolume;
        /**
         * 0 = 已购买
         */
        private int isBuy;
        private int courseStatus;
        private String goodsId;
        private String goodsAmount;
        private String learnNum;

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

        public String getCoursePhoto() {
            return coursePhoto;
        }

        public void setCoursePhoto(String coursePhoto) {
            this.coursePhoto = coursePhoto;
        }

        public String getCourseIntro() {
            return courseIntro;
        }

        public void setCourseIntro(String courseIntro) {
            this.courseIntro = courseIntro;
        }

        public int getShowSalesVolume() {
            return showSalesVolume;
        }

        public void setShowSalesVolume(int showSalesVolume) {
            this.showSalesVolume = showSalesVolume;
        }

        public int getActualSalesVolume() {
            return actualSalesVolume;
        }

        public void setActualSalesVolume(int actualSalesVolume) {
            this.actualSalesVolume = actualSalesVolume;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(int courseStatus) {
            this.courseStatus = courseStatus;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getLearnNum() {
            return learnNum;
        }

        public void setLearnNum(String learnNum) {
            this.learnNum = learnNum;
        }
    }
}
