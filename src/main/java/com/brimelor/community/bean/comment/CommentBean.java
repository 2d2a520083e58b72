/*
 * Holds one comment as the comment screens receive it: its id and text, author, images, a preview
 * of its replies, like count and state, a title type and a time text. Images arrive two ways, as
 * an images string and as a CommentInfo list, and hasImage checks only the list. Replys holds the
 * replies shown plus a hint text about more.
 */
package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.login.UserInfoBean;

import java.util.List;

/**
 * 评论
 */
public class CommentBean extends Base_Bean {

    /*评论 id*/
    private String id;
    /*内容*/
    private String content;
    /*图片*/
    private String images;
    /*作者*/
    private UserInfoBean author;
    /*图片信息*/
    private CommentInfo commentInfo;
    /*回复*/
    private Replys replys;
    /*点赞数*/
    private String thumbCount;
    /*点赞状态 1 已赞*/
    private String thumbStatus;
    /*标题类型 0 热门 1 最新 2 无*/
    private int titletype;
    /*发布时间*/
    private String publishTimeDura;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public Replys getReplys() {
        return replys;
    }

    public void setReplys(Replys replys) {
        this.replys = replys;
    }

    /**
     * Count and state are strings, so a caller comparing the state with "1" or doing arithmetic on
     * the count works on text and must parse it first.
     */
    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public int getTitletype() {
        return titletype;
    }

    public void setTitletype(int titletype) {
        this.titletype = titletype;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    /**
     * 是否带图片
     */
    public boolean hasImage() {
        // Each step guards the next. No CommentInfo, a null list or an empty list each give false;
        // one image in the list gives true, whatever the images string holds.
        return commentInfo != null && commentInfo.getImage() != null && !commentInfo.getImage().isEmpty();
    }

    /**
     * 评论下的回复
     */
    public static class Replys implements java.io.Serializable {

        /*回复*/
        private List<Reply> data;
        /*更多回复的提示*/
        private String descripMsg;

        /**
         * Returns the stored list itself, which may be null. Replys implements Serializable
         * directly because it does not extend Base_Bean, so it carries no code.
         */
        public List<Reply> getData() {
            return data;
        }

        public void setData(List<Reply> data) {
            this.data = data;
        }

        public String getDescripMsg() {
            return descripMsg;
        }

        public void setDescripMsg(String descripMsg) {
            this.descripMsg = descripMsg;
        }
    }
}
