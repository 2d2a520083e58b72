/*
 * Holds the full detail of one theme: the same id, name, description, head image and follow state
 * as ThemeBean, but no banner. It adds push status, a post count and a follower count.
 */
package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;

/**
 * 主题详情
 */
public class ThemeDetail extends Base_Bean {

    /*主题 id*/
    private String id;
    /*名称*/
    private String name;
    /*简介*/
    private String spec;
    /*头像*/
    private String headImg;
    /*关注状态 1 已关注*/
    private String checkStatus;
    /*推送状态*/
    private String pushStatus;
    /*动态数*/
    private String dynamicTotal;
    /*粉丝数*/
    private int fansTotal;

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

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * pushStatus is a plain string flag with no conversion here.
     */
    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getDynamicTotal() {
        return dynamicTotal;
    }

    public void setDynamicTotal(String dynamicTotal) {
        this.dynamicTotal = dynamicTotal;
    }

    /**
     * fansTotal is an int that defaults to 0, while dynamicTotal is a String, so the two counts
     * need different handling.
     */
    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }
}
