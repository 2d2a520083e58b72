package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.PageBean;

/**
 * 回复列表
 */
public class ReplyDetailList extends PageBean<Reply> {
}
