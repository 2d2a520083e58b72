/*
 * Carries two lists of SearchWordBean, hot words and history. The fields are package-private, so
 * classes in this package can reach them without the getters.
 */
package com.brimelor.community.bean.hotword;

import com.brimelor.community.bean.Base_Bean;

import java.io.Serializable;
import java.util.List;

/**
 * des        查找  根据输入关键字，匹配搜索历史
 * 附加搜索推荐热词
 */
public class SearchWordListBean extends Base_Bean implements Serializable{

    /**
     * 热门搜索
     */
    List<SearchWordBean> hots;
    /**
     * 历史搜索
     */
    List<SearchWordBean> history;

    public List<SearchWordBean> getHots() {
        return hots;
    }

    /**
     * Stores the given reference; passing null makes getHots return null.
     */
    public void setHots(List<SearchWordBean> hots) {
        this.hots = hots;
    }

    public List<SearchWordBean> getHistory() {
        return history;
    }

    public void setHistory(List<SearchWordBean> history) {
        this.history = history;
    }
}
