/*
 * Groups a banner URL string with two ThemeListBean values, hots and themeList, exposed through
 * getters and setters with no other logic.
 */
package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;

public class ThemeSquareListBean extends Base_Bean {
    /**
     * bannerUrl and both lists stay null until they are set, and the getters return them as stored
     * with no default value.
     */
    private String bannerUrl;
    private com.brimelor.community.bean.theme.ThemeListBean hots;//热门推荐列表
    private com.brimelor.community.bean.theme.ThemeListBean themeList;//热门广场列表

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public com.brimelor.community.bean.theme.ThemeListBean getHots() {
        return hots;
    }

    public void setHots(com.brimelor.community.bean.theme.ThemeListBean hots) {
        this.hots = hots;
    }

    public com.brimelor.community.bean.theme.ThemeListBean getThemeList() {
        return themeList;
    }

    public void setThemeList(com.brimelor.community.bean.theme.ThemeListBean themeList) {
        this.themeList = themeList;
    }
}
