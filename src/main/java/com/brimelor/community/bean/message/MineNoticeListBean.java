package com.brimelor.community.bean.message;

import com.brimelor.community.bean.PageBean;

/**
 * 我的通知列表
 */
public class MineNoticeListBean extends PageBean<MineNoticeBean> {
}
