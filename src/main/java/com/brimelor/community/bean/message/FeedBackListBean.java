package com.brimelor.community.bean.message;

import com.brimelor.community.bean.PageBean;

/**
 * 反馈列表
 */
public class FeedBackListBean extends PageBean<FeedBackBean> {
}
