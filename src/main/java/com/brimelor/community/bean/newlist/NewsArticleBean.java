/*
 * Holds one news item, article or video, for list and detail screens. Almost every value,
 * including counts, flags, times and modes, is kept as a String, so callers parse or compare the
 * text themselves. The list layout comes from getItemViewType, which hands newsMode to
 * ConfigUtils.getTypeCode, so changing newsMode changes the row type. Share settings, recommended
 * articles, tags and an image list are nested objects or lists held by reference. isSelect is the
 * only value kept as a primitive with a default.
 */
package com.brimelor.community.bean.newlist;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.bean.newcontent.RecommendBean;
import com.brimelor.community.bean.newcontent.Tag;
import com.brimelor.community.utils.ConfigUtils;

import java.io.Serializable;
import java.util.List;

/**
 * des        热门资讯 首页分类资讯 文章视频
 */
public class NewsArticleBean extends Base_Bean implements Serializable {
    /**
     * 关联文章版本id
     */
    private String articleId;
    /**
     * 待定，资讯类型
     */
    private String author;
    /**
     * 文章标题
     */
    private String articleTitle;
    /**
     * 发布时间
     */
    private String publishTime;
    /**
     * 时间差  xx小时前，xx天前
     */
    private String publishTimeDura;
    /**
     *  资讯发布时间毫秒
     */
    private String publishTimeMs;
    /**
     *文章封面图
     */
    private String coverImg;
    /**
     *文章缩略图
     */
    private String thumbnail;
    /**
     *pv值
     */
    private String pv;
    /**
     *资讯模式 空资讯-0 文章资讯-1 视频资讯-2 直播资讯-3
     */
    private String newsMode;
    /**
     *摘要
     */
    private String summary;
    /**
     *正文 富文本
     */
    private String content;
    /**
     *点赞数
     */
    private String thumbCount;
    /**
     *转发数
     */
    private String shareCount;
    /**
     *收藏状态 0未收藏 1已收藏
     */
    private String favorStatus;
    /**
     *点赞状态 0未点赞 1已点赞
     */
    private String thumbStatus;
    /**
     *短资讯类型 0结构化 1语音 2图片 3视频
     */
    private String shortNewsType;
    /**
     *分享配置
     */
    private ShareContent shareConfig;
    /**
     *推荐文章
     */
    private List<RecommendBean> recommendAticles;
    /**
     *pv显示值
     */
    private String pvShow;
    /**
     *标签段
     */
    private List<Tag> tagList;
    /**
     * Package-private and false by default; classes in this package can change it without calling
     * setSelect. It is not transient, so it is kept when the bean is serialized.
     */
    boolean isSelect=false;
    /**
     *图片数组  文章cd
     */
    private List<String> imagesArr;

    /**
     * Returns the stored list reference, or null when none was set.
     */
    public List<String> getImagesArr() {
        return imagesArr;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter name drops the is prefix: isSelect() reads the flag and setSelect() writes it.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setImagesArr(List<String> imagesArr) {
        this.imagesArr = imagesArr;
    }

    public List<RecommendBean> getRecommendAticles() {
        return recommendAticles;
    }

    public void setRecommendAticles(List<RecommendBean> recommendAticles) {
        this.recommendAticles = recommendAticles;
    }

    /**
     * The milliseconds arrive as a String. A caller needing a number must parse it, for example
     * Long.parseLong("1500") gives 1500, and must handle null or malformed text.
     */
    public String getPublishTimeMs() {
        return publishTimeMs;
    }

    public void setPublishTimeMs(String publishTimeMs) {
        this.publishTimeMs = publishTimeMs;
    }

    /**
     * 根据资讯模式得到列表布局类型
     */
    @Override
    public int getItemViewType() {
        // The list layout depends only on newsMode (0 empty, 1 article, 2 video, 3 live); the
        // codes come from ConfigUtils.getTypeCode, which gives -1 for "0", unknown or null.
        return ConfigUtils.getTypeCode(newsMode);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * Returns the raw mode text, such as "2"; compare it with equals, since the value is a String.
     */
    public String getNewsMode() {
        return newsMode;
    }

    /**
     * Changing the mode also changes what getItemViewType reports, since that method reads this
     * field on each call.
     */
    public void setNewsMode(String newsMode) {
        this.newsMode = newsMode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The count is kept as text. To add one, parse it, so "41" becomes 41 and then 42, and write
     * the result back as a String.
     */
    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * The status is text, "0" or "1", so test it with "1".equals(...) rather than treating it as a
     * boolean.
     */
    public String getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getShortNewsType() {
        return shortNewsType;
    }

    public void setShortNewsType(String shortNewsType) {
        this.shortNewsType = shortNewsType;
    }

    public ShareContent getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareContent shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * pvShow is a separate field from pv; nothing here derives one from the other, so both must be
     * set.
     */
    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * The relative time text is stored as given and is not computed here from publishTime or
     * publishTimeMs.
     */
    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }
}
