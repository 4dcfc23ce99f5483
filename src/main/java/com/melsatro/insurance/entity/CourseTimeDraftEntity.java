package com.melsatro.insurance.entity;

/**
 * 课时文稿查询的返回
 */
public class CourseTimeDraftEntity extends BaseEntity {
}
