/*
 * Wraps a list of ArticlePage under a data field, stored and returned by reference and null until
 * set.
 */
package com.brimelor.community.bean.newlist;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 *  artiche 其他延伸列表
 */
public class NewsOtherListBean extends Base_Bean {

    private List<ArticlePage> data;

    public List<ArticlePage> getData() {
        return data;
    }

    public void setData(List<ArticlePage> data) {
        this.data = data;
    }
}
