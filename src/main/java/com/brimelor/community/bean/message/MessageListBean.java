/*
 * A page of MessageBean items inherited from PageBean, plus latest, a long timestamp that defaults
 * to 0 until set.
 */
package com.brimelor.community.bean.message;

import com.brimelor.community.bean.PageBean;

/**
 * 系统消息列表
 */
public class MessageListBean extends PageBean<MessageBean> {

    /*最新时间*/
    private long latest;

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }
}
