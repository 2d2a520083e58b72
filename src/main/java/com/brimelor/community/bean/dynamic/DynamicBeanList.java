/*
 * A page of DynamicBean items inherited from PageBean, plus two long timestamps, latest and
 * oldest, that bound the page.
 */
package com.brimelor.community.bean.dynamic;

import com.brimelor.community.bean.PageBean;

/**
 * 动态列表
 */
public class DynamicBeanList extends PageBean<DynamicBean> {

    /*最新时间*/
    private long latest;
    /*最早时间*/
    private long oldest;

    /**
     * Both timestamps stay 0 until their setters are called.
     */
    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public long getOldest() {
        return oldest;
    }

    public void setOldest(long oldest) {
        this.oldest = oldest;
    }
}
