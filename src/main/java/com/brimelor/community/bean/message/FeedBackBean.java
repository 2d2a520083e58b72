/*
 * Represents one message in a feedback conversation, either the user's feedback or a service
 * reply. It holds text or image content with an avatar and a millisecond timestamp.
 * getItemViewType passes feedbackType straight to ConfigUtils.getTypeCode, so the row layout
 * follows the sender side.
 */
package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.utils.ConfigUtils;

/**
 * 反馈消息
 */
public class FeedBackBean extends Base_Bean {

    /*feed 用户反馈 response 客服回复*/
    private String feedbackType;
    /*text 文字 image 图片*/
    private String msgType;
    /*图片地址*/
    private String images;
    /*头像*/
    private String avatar;
    /*时间*/
    private long createTimeMs;
    /*文字内容*/
    private String content;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    /**
     * msgType is "text" or "image" per the field comment and decides whether content or images
     * holds the payload.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTimeMs() {
        return createTimeMs;
    }

    public void setCreateTimeMs(long createTimeMs) {
        this.createTimeMs = createTimeMs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 列表布局类型: 反馈 / 回复
     */
    @Override
    public int getItemViewType() {
        // There is no local mapping: the raw string, such as "feed" or "response", is the lookup
        // key, so an unknown value gets whatever getTypeCode returns for it.
        return ConfigUtils.getTypeCode(feedbackType);
    }
}
