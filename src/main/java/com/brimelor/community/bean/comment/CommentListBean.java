package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListBean extends Base_Bean {

    /*评论*/
    private List<CommentBean> data;
    /*置顶评论*/
    private List<CommentBean> tops;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    public List<CommentBean> getTops() {
        return tops;
    }

    public void setTops(List<CommentBean> tops) {
        this.tops = tops;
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
