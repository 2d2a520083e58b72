/*
 * Search results: the matched DynamicBean posts in data and pageTotal, the total page count.
 */
package com.brimelor.community.bean.search;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.dynamic.DynamicBean;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchListBean extends Base_Bean {

    /*总页数*/
    private int pageTotal;
    /*搜索到的动态*/
    private List<DynamicBean> data;

    /**
     * pageTotal defaults to 0; for example, when the current page is 2 and pageTotal is 2, no
     * further page exists.
     */
    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
    public List<DynamicBean> getData() {
        return data;
    }

    public void setData(List<DynamicBean> data) {
        this.data = data;
    }

}
