package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 反馈列表
 */
public class FeedBackListBean extends Base_Bean {

    /*反馈*/
    private List<FeedBackBean> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<FeedBackBean> getData() {
        return data;
    }

    public void setData(List<FeedBackBean> data) {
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
