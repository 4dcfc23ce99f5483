/*
 * Generic holder for one page of a paged list result: the page's items of type T plus the record
 * count the server reports, so one class serves every paged response.
 */
package com.melsatro.insurance.entity;

import java.util.List;

/**
 * 分页列表的返回：data.list 与 data.totalRecords
 */
public class PageBean<T> {
    private List<T> list;
    private int totalRecords;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
