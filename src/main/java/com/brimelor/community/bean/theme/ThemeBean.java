/*
 * Describes a theme for lists: id, name, short description, head and banner images, follow state
 * and a preformatted follower count.
 */
package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;

/**
 * 主题
 */
public class ThemeBean extends Base_Bean {

    /*主题 id*/
    private String id;
    /*名称*/
    private String name;
    /*简介*/
    private String spec;
    /*头像*/
    private String headImg;
    /*横幅*/
    private String bannerImg;
    /*关注状态 1 已关注*/
    private String checkStatus;
    /*关注人数(已格式化)*/
    private String fansTotalFmt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    /**
     * checkStatus is a string; "1" means followed, per the field comment.
     */
    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
    /**
     * fansTotalFmt is already formatted text and is shown as-is, whereas ThemeDetail keeps an int
     * fansTotal instead.
     */
    public String getFansTotalFmt() {
        return fansTotalFmt;
    }

    public void setFansTotalFmt(String fansTotalFmt) {
        this.fansTotalFmt = fansTotalFmt;
    }

}
