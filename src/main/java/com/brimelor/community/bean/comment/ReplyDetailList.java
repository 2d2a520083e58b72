package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 回复列表
 */
public class ReplyDetailList extends Base_Bean {

    /*回复*/
    private List<Reply> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<Reply> getData() {
        return data;
    }

    public void setData(List<Reply> data) {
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
