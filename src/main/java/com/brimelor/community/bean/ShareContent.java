/*
 * Carries what a share needs for one item: title, summary, icon address and link, plus flags for
 * the kind of share. It is Serializable through Base_Bean.
 */
package com.brimelor.community.bean;

/**
 * 分享内容
 */
public class ShareContent extends Base_Bean {

    /*标题*/
    private String title;
    /*摘要*/
    private String summary;
    /*图标地址*/
    private String icon;
    /*链接*/
    private String linkUrl;
    /*是否快讯分享*/
    private boolean flashShare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * flashShare has accessors, while the other flag, isShareAPP, is a public field that is set
     * and read directly.
     */
    public boolean isFlashShare() {
        return flashShare;
    }

    public void setFlashShare(boolean flashShare) {
        this.flashShare = flashShare;
    }

    /*是否分享 app 本身*/
    public boolean isShareAPP;
}
