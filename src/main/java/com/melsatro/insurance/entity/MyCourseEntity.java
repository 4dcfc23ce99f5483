package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 我的课程：data 直接是数组
 */
public class MyCourseEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends CourseBean {
    }
}
