/*
 * Holds a list of ThemeBean entries and a boolean result flag, exposed only through plain getters
 * and setters.
 */
package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 * 热门特推列表Bean
 */
public class RecommendThemeBeanList extends Base_Bean {
    private List<ThemeBean> recommendThemeList;
    /**
     * result is a primitive, so it reads false until it is set.
     */
    private boolean result;

    public List<ThemeBean> getRecommendThemeList() {
        return recommendThemeList;
    }

    public void setRecommendThemeList(List<ThemeBean> recommendThemeList) {
        this.recommendThemeList = recommendThemeList;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
