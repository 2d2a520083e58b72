/*
 * A page of comments: PageBean holds the paged comments and cursor, and tops holds the pinned
 * comments kept outside that list.
 */
package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.PageBean;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListBean extends PageBean<CommentBean> {

    /*置顶评论*/
    private List<CommentBean> tops;

    public List<CommentBean> getTops() {
        return tops;
    }

    public void setTops(List<CommentBean> tops) {
        this.tops = tops;
    }
}
