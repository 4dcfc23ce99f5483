/*
 * Course list response whose data is a plain array of course items, each taking CourseBean's
 * fields unchanged.
 */
package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 我的课程：data 直接是数组
 */
public class MyCourseEntity extends DataEntity<List<MyCourseEntity.DataBean>> {
    public static class DataBean extends CourseBean {
    }
}
