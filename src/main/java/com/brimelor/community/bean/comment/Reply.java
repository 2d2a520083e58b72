/*
 * Holds one reply under a comment: its text, the replying user and the user answered, images
 * through CommentInfo, a time text, and like count and state, with Base_Bean's code. It mirrors
 * CommentBean but has no images string, no nested replies and no title type.
 */
package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.login.UserInfoBean;

/**
 * 回复
 */
public class Reply extends Base_Bean {

    /*回复 id*/
    private String id;
    /*内容*/
    private String content;
    /*回复人*/
    private UserInfoBean author;
    /*被回复人*/
    private UserInfoBean replyUser;
    /*图片信息*/
    private CommentInfo commentInfo;
    /*发布时间*/
    private String publishTimeDura;
    /*点赞数*/
    private String thumbCount;
    /*点赞状态*/
    private String thumbStatus;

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

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    /**
     * The user being answered, separate from author. Like every field here, it is null until set.
     */
    public UserInfoBean getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserInfoBean replyUser) {
        this.replyUser = replyUser;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    /**
     * As in CommentBean, state and count are strings and are returned exactly as set.
     */
    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    /**
     * 是否带图片
     */
    public boolean hasImage() {
        // For example, a commentInfo whose list is null gives false, and a list of one image gives
        // true.
        return commentInfo != null && commentInfo.getImage() != null && !commentInfo.getImage().isEmpty();
    }
}
