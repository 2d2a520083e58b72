package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 我的通知列表
 */
public class MineNoticeListBean extends Base_Bean {

    /*通知*/
    private List<MineNoticeBean> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<MineNoticeBean> getData() {
        return data;
    }

    public void setData(List<MineNoticeBean> data) {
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
