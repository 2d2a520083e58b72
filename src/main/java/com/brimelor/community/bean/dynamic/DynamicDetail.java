/*
 * Wraps the detail of one dynamic together with a list of recommended DynamicBean items. Both are
 * plain references that stay null until their setters run.
 */
package com.brimelor.community.bean.dynamic;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 * des        动态详情外层
 */
public class DynamicDetail extends Base_Bean {

    /**
     * 动态详情内容
     */
    private DynamicBean dynamicDetail;
    /**
     * 推荐动态
     */
    private List<DynamicBean> recommendDynamicList;

    public DynamicBean getDynamicDetail() {
        return dynamicDetail;
    }

    public void setDynamicDetail(DynamicBean dynamicDetail) {
        this.dynamicDetail = dynamicDetail;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean.
     * It may be null.
     */
    public List<DynamicBean> getRecommendDynamicList() {
        return recommendDynamicList;
    }

    public void setRecommendDynamicList(List<DynamicBean> recommendDynamicList) {
        this.recommendDynamicList = recommendDynamicList;
    }
}
