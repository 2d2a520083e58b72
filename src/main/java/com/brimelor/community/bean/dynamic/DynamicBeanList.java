package com.brimelor.community.bean.dynamic;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 动态列表
 */
public class DynamicBeanList extends Base_Bean {

    /*动态*/
    private List<DynamicBean> data;
    /*最新时间*/
    private long latest;
    /*最早时间*/
    private long oldest;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<DynamicBean> getData() {
        return data;
    }

    public void setData(List<DynamicBean> data) {
        this.data = data;
    }

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public long getOldest() {
        return oldest;
    }

    public void setOldest(long oldest) {
        this.oldest = oldest;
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
