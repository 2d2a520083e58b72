/*
 * Models one feed post as it is received, plus three fields the field comments mark as local:
 * click position, play flag and playing state. Its one piece of logic is getItemViewType, which
 * maps the string type code to a list layout code through ConfigUtils.getTypeCode, so a list
 * adapter can pick a row layout for each post. The nested Theme class carries the theme the post
 * belongs to and implements Serializable on its own.
 */
package com.brimelor.community.bean.dynamic;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.utils.ConfigUtils;

/**
 * 动态
 */
public class DynamicBean extends Base_Bean {

    /*动态 id*/
    private String id;
    /*类型 1/4 图片 2 文章 3 纯文本 5 视频*/
    private String type;
    /*标题*/
    private String title;
    /*内容*/
    private String content;
    /*封面*/
    private String thumbnail;
    /*文章链接*/
    private String linkUrl;
    /*地址*/
    private String address;
    /*发布时间*/
    private String publishTimeDura;
    /*主题信息*/
    private String themeInfo;
    /*作者*/
    private UserInfoBean author;
    /*图片/视频*/
    private DynamicInfo dynamicInfo;
    /*心情*/
    private MoodDynamicBean mood;
    /*主题*/
    private Theme theme;
    /*热评*/
    private CommentBean topComment;
    /*分享*/
    private ShareContent shareConfig;
    /*点赞数*/
    private String thumbCount;
    /*点赞状态 1 已赞*/
    private String thumbStatus;
    /*收藏状态 1 已收藏*/
    private String favorStatus;
    /*评论数*/
    private int commentCount;
    /*点击位置(本地)*/
    private int isClick = -1;
    /*播放标记(本地)*/
    private int playFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The type is a string code, and getItemViewType reads this field, so changing the type also
     * changes the layout that method returns.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    public String getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(String themeInfo) {
        this.themeInfo = themeInfo;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public MoodDynamicBean getMood() {
        return mood;
    }

    public void setMood(MoodDynamicBean mood) {
        this.mood = mood;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public CommentBean getTopComment() {
        return topComment;
    }

    public void setTopComment(CommentBean topComment) {
        this.topComment = topComment;
    }

    public ShareContent getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareContent shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * thumbCount is a String while commentCount is an int, so code that increments either one
     * after a like or a comment must handle them differently.
     */
    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    /**
     * Like favorStatus, this is a string flag where "1" means set, so compare it with "1".equals
     * rather than parsing it.
     */
    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns -1 until setIsClick is called, because the field starts at -1 rather than 0. Callers
     * can therefore tell an unset position (-1) apart from position 0.
     */
    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    /**
     * The shareCount field is declared further down, next to playing, which Java allows. Like
     * thumbCount, it is a String.
     */
    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /*是否正在播放(本地)*/
    private boolean playing;
    /*分享数*/
    private String shareCount;

    /**
     * A boolean playback state kept separate from the int playFlag. Each one changes only through
     * its own setter.
     */
    public boolean is_playing() {
        return playing;
    }

    public void set_playing(boolean playing) {
        this.playing = playing;
    }

    /**
     * 列表布局类型: 1/4 图片, 2 文章, 5 视频, 其他纯文本
     */
    @Override
    public int getItemViewType() {
        // Types "1" and "4" share the image layout. equals is called on the literal, so a null
        // type falls through to the default instead of throwing.
        if ("1".equals(type) || "4".equals(type)) {
            return ConfigUtils.getTypeCode(ConfigUtils.DYNAMIC_IMAGE_TAG);
        } else if ("2".equals(type)) {
            // Type "2" selects the layout registered under WENZHANG_TAG, which the field comment
            // lists as an article.
            return ConfigUtils.getTypeCode(ConfigUtils.WENZHANG_TAG);
        } else if ("5".equals(type)) {
            // Type "5" selects the video layout.
            return ConfigUtils.getTypeCode(ConfigUtils.DYNAMIC_VIDEO_TAG);
        }
        // Every other value falls back to the DYNAMIC_ARTICLE_TAG layout, including "3", null and
        // unknown codes; for example, type "7" renders with this layout rather than failing.
        return ConfigUtils.getTypeCode(ConfigUtils.DYNAMIC_ARTICLE_TAG);
    }

    /**
     * 动态所属主题
     */
    public static class Theme implements java.io.Serializable {

        /*主题 id*/
        private String themeId;
        /*名称*/
        private String themeName;
        /*头像*/
        private String headImg;
        /*关注状态 1 已关注*/
        private String themeCheckStatus;

        /**
         * Theme does not extend Base_Bean, so it inherits none of that class's members, such as
         * getItemViewType.
         */
        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * The follow state is a string; per the field comment, "1" means followed.
         */
        public String getThemeCheckStatus() {
            return themeCheckStatus;
        }

        public void setThemeCheckStatus(String themeCheckStatus) {
            this.themeCheckStatus = themeCheckStatus;
        }
    }
}
