/*
 * Models one course's detail. Its data extends CourseBean, so the shared fields arrive alongside
 * the photo, the long intro, the sales figures, the purchase state, the course status, and the
 * goods id and price used to buy it.
 */
package com.melsatro.insurance.entity;

/**
 * course/queryCourseInfoById 的返回
 */
public class CourseInfoEntity extends DataEntity<CourseInfoEntity.DataBean> {
    public static class DataBean extends CourseBean {
        private String coursePhoto;
        private String courseIntro;
        /**
         * Two sales counts are kept, one shown and one actual, both ints.
         */
        private int showSalesVolume;
        private int actualSalesVolume;
        /**
         * 0 = 已购买
         */
        private int isBuy;
        /**
         * courseStatus is an int with no meanings defined here.
         */
        private int courseStatus;
        private String goodsId;
        private String goodsAmount;
        /**
         * learnNum is its own string, separate from the inherited learnCount.
         */
        private String learnNum;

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

        /**
         * Because 0 means bought and is also the int default, a response that leaves isBuy out
         * reads as bought.
         */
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

        /**
         * goodsAmount is a string; parse it before using it as a number.
         */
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
