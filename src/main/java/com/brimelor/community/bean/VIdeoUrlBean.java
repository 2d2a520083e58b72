/*
 * Wraps one video play address, with the code inherited from Base_Bean.
 */
package com.brimelor.community.bean;

/**
 * 视频播放地址
 */
public class VIdeoUrlBean extends Base_Bean {

    /*播放地址*/
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
