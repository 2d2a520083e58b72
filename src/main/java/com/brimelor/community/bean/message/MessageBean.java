/*
 * A system message with a title, a body and a link URL, held in plain fields with no derived
 * values.
 */
package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;

/**
 * 系统消息
 */
public class MessageBean extends Base_Bean {

    /*标题*/
    private String title;
    /*内容*/
    private String content;
    /*链接*/
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * linkUrl stays null unless set, so check it before opening a link.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
