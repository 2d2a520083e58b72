/*
 * One recommended article: id, title, author name, publish time text, view count text and cover
 * image URL, all stored as Strings.
 */
package com.brimelor.community.bean.newcontent;

import com.brimelor.community.bean.Base_Bean;

/**
 * 推荐文章
 */
public class RecommendBean extends Base_Bean {

    /*文章 id*/
    private String articleId;
    /*标题*/
    private String articleTitle;
    /*作者*/
    private String author;
    /*发布时间*/
    private String publishTimeDura;
    /*阅读数*/
    private String pvShow;
    /*封面*/
    private String thumbnail;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * author here is a plain String, unlike DynamicBean's author, which is a UserInfoBean.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    /**
     * pvShow is the read count held as display text (per the field comment); nothing here converts
     * it to a number.
     */
    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
