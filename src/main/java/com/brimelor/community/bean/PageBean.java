/*
 * One page of a list: its items, the cursor for the next request and the page number, plus the
 * code from Base_Bean.
 */
package com.brimelor.community.bean;

import java.util.List;

/**
 * 分页列表: 一页的条目和翻页游标
 */
public class PageBean<T> extends Base_Bean {

    /*条目*/
    private List<T> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
