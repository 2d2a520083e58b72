/*
 * Holds the video attached to a post: frame size, cover image URL, stream URL, and seekToLong, a
 * playback position the field comment marks as local.
 */
package com.brimelor.community.bean.dynamic;

import com.brimelor.community.bean.Base_Bean;

/**
 * 动态视频
 */
public class DynamicMedia extends Base_Bean {

    /*宽*/
    private int width;
    /*高*/
    private int height;
    /*封面*/
    private String imageUrl;
    /*播放地址*/
    private String streamUrl;
    /*播放进度(本地)*/
    private long seekToLong;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Starts at 0, so playback begins from the start until a position is stored with
     * setSeekToLong.
     */
    public long getSeekToLong() {
        return seekToLong;
    }

    public void setSeekToLong(long seekToLong) {
        this.seekToLong = seekToLong;
    }
}
