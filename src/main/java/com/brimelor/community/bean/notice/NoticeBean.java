/*
 * One row of the message center: an int category (1 notice, 2 announcement, 3 message, 4 follow,
 * per the field comment), an unread count, and the latest content with its time text.
 */
package com.brimelor.community.bean.notice;

import com.brimelor.community.bean.Base_Bean;

/**
 * 消息中心统计
 */
public class NoticeBean extends Base_Bean {

    /*类型 1 通知 2 公告 3 消息 4 关注*/
    private int type;
    /*未读数*/
    private int num;
    /*最新内容*/
    private String content;
    /*时间*/
    private String publishTimeDura;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * num defaults to 0, so a count that was never set reads as no unread items.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

}
