/*
 * Adds one typed data payload to the code and msg from BaseEntity; T is the response's own shape.
 */
package com.melsatro.insurance.entity;

/**
 * 带 data 的接口返回
 */
public class DataEntity<T> extends BaseEntity {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
