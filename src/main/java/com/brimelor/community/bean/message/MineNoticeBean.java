/*
 * Models one entry in the user's notification list. It can carry the related comment, post,
 * commenting user, following user and list of liking users, along with text and a time string.
 * getItemViewType sends the type string to ConfigUtils.getTypeCode to pick the row layout. This
 * class shares its simple name with notice.MineNoticeBean, so imports must name the right package.
 */
package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.utils.ConfigUtils;
import java.util.List;

/**
 * 我的通知
 */
public class MineNoticeBean extends Base_Bean {

    /*通知类型*/
    private String type;
    /*评论*/
    private CommentBean comment;
    /*动态*/
    private DynamicBean dynamic;
    /*评论人*/
    private UserInfoBean commentUser;
    /*关注人*/
    private UserInfoBean concernUser;
    /*点赞人*/
    private List<UserInfoBean> thumbUserList;
    /*内容*/
    private String content;
    /*时间*/
    private String createTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
    }

    public UserInfoBean getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(UserInfoBean commentUser) {
        this.commentUser = commentUser;
    }

    public UserInfoBean getConcernUser() {
        return concernUser;
    }

    public void setConcernUser(UserInfoBean concernUser) {
        this.concernUser = concernUser;
    }

    /**
     * Returns the stored list reference itself, not a copy, and it is null until set, so check
     * before iterating.
     */
    public List<UserInfoBean> getThumbUserList() {
        return thumbUserList;
    }

    public void setThumbUserList(List<UserInfoBean> thumbUserList) {
        this.thumbUserList = thumbUserList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 列表布局类型: 按通知类型
     */
    @Override
    public int getItemViewType() {
        // The raw type string is the lookup key, so two notices with the same type always get the
        // same layout code.
        return ConfigUtils.getTypeCode(type);
    }
}
